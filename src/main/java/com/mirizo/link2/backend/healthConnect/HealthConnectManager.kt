/*
 * Links the app's recorded trips to Android Health Connect. It tracks whether the user has linked
 * the service, asks for write permissions through an activity-result launcher, and writes each
 * trip as an exercise session with aggregate and time-series records. initialize must run first:
 * it sets the context, repository and preferences, and subscribes to auto-sync setting changes and
 * to finished device syncs. setActivity registers the permission launcher, and connectService
 * creates the client and confirms that permissions still exist. Auto sharing runs
 * validateTripsObserver, then doAutoSharing, then insertRecords for each eligible trip on an IO
 * coroutine, with shared state in Prefs, SharedPreferences timestamps, isServiceConnected and an
 * in-flight guid set.
 */
package com.mirizo.link2.backend.healthConnect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ElevationGainedRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.PowerRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SpeedRecord
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import io.reactivex.rxjava3.disposables.Disposable
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A process-wide singleton. Its context, repository and client stay null until initialize or
 * connectService run, and onDestroy clears them again, so every use goes through safe calls.
 */
object HealthConnectManager {
    const val TAG = "HealthConnectManager"

    private const val PREFERENCES = "HealthConnectPreferences"
    /**
     * Stored under TAG plus this key. An absent value reads as -1 (never set), 0 means auto sync
     * is off, and a positive value is the moment it was turned on, which also serves as the cutoff
     * for eligible trips.
     */
    private const val AUTO_SYNC_TIMESTAMP = "auto_sync_time_stamp"
    private const val LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp"

    private var applicationContext: Context? = null
    /**
     * A weak reference, so the singleton does not keep a finished activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    var isInitialized = false
        private set

    internal var dataRepository: DataRepository? = null
    internal var healthConnectClient: HealthConnectClient? = null
    internal var connectionCallback: HealthConnectConnectionCallback? = null
    private var requestPermissions: ActivityResultLauncher<Set<String>>? = null
    internal var prefs: Prefs? = null
    private var sharedPrefs: SharedPreferences? = null
    /**
     * Becomes true only after connectService confirms that permissions still exist, and false
     * again once disconnect has revoked them. doAutoSharing does nothing while it is false.
     */
    internal var isServiceConnected: Boolean = false
    /**
     * Replaced on each auto-sharing run with the trips the repository returns.
     */
    internal var tripsToShare: List<Trip> = listOf()
    /**
     * Holds the guids of trips an auto-sharing run is inserting right now. It is synchronized
     * because runs launched on IO threads can overlap. add returns false for a guid already
     * present, so the second run skips that trip.
     */
    private val autoSharingInFlight = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Each of these four permissions yields at most one record from the mapper, and they are
     * written together in a single insert call.
     */
    private val MAIN_AND_AGGREGATE_PERMISSIONS = setOf(
        HealthPermission.getWritePermission(ExerciseSessionRecord::class),
        HealthPermission.getWritePermission(ActiveCaloriesBurnedRecord::class),
        HealthPermission.getWritePermission(DistanceRecord::class),
        HealthPermission.getWritePermission(ElevationGainedRecord::class),
    )
    /**
     * These permissions cover per-entry data, which is written separately for each 1000-entry
     * chunk.
     */
    private val TIME_SERIES_DATA_PERMISSIONS = setOf(
        HealthPermission.getWritePermission(HeartRateRecord::class),
        HealthPermission.getWritePermission(SpeedRecord::class),
        HealthPermission.getWritePermission(PowerRecord::class)
    )
    /**
     * The full set the launcher requests: four main, three time-series and the route permission,
     * eight in total. hasAllPermissions needs all eight, while hasAnyPermission is satisfied by
     * any one of them.
     */
    internal val REQUIRED_PERMISSIONS = buildSet {
        addAll(MAIN_AND_AGGREGATE_PERMISSIONS)
        addAll(TIME_SERIES_DATA_PERMISSIONS)
        add("android.permission.health.WRITE_EXERCISE_ROUTE")
    }

    private const val HEALTH_CONNECT_PACKAGE_NAME = "com.google.android.apps.healthdata"
    /**
     * Health Connect's contract; its result is the set of permission strings the user granted.
     */
    private val requestPermissionActivityContract = PermissionController.createRequestPermissionResultContract()
    /**
     * Ignores the posted Boolean and always re-runs validateTripsObserver, which reads the stored
     * setting itself.
     */
    private val autoSharingObserver = Observer<Boolean> { validateTripsObserver() }
    private var deviceSyncStateDisposable: Disposable? =  null
    /**
     * Written only by the autoSync setter through postValue, and observed forever from initialize.
     */
    private val autoSyncEnabled = MediatorLiveData<Boolean>()
    /**
     * An IO scope that is not cancelled in this object. It runs the permission check, the
     * revocation and the auto-sharing loop.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Starts true. It turns false only when connectService finds permissions still granted, and
     * true again on logout.
     */
    val isLoggedOut = MediatorLiveData<Boolean>().apply { value = true }

    //region init
    fun initialize(context: Context, dataRepository: DataRepository): HealthConnectManager {
        // Registers the observer and the EventBus subscription only once. Repeated calls still
        // update the analytics property and reconnect below.
        if (!isInitialized) {
            this.applicationContext = context.applicationContext
            this.dataRepository = dataRepository // Lokal initialisieren
            this.prefs = Prefs(context)
            this.sharedPrefs = applicationContext?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

            // observeForever is used because a singleton has no lifecycle owner. onDestroy removes
            // the observer again.
            autoSyncEnabled.observeForever(autoSharingObserver)

            // A finished or failed device sync may have stored new trips, so both states trigger a
            // new eligibility check.
            this.deviceSyncStateDisposable =
                EventBus.getPublisher()
                    .filter { it is SyncStateChangedEvent }
                    .map { it as SyncStateChangedEvent }
                    .subscribe {
                        if (it.syncState == DeviceSyncState.SYNC_COMPLETE || it.syncState == DeviceSyncState.SYNC_ERROR)
                            validateTripsObserver()
                    }

            isInitialized = true
        } // Nur einmal registrieren

        // Set on every call to the stored linked flag, written as text.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setUserProperty("usesGoogleHealth", prefs?.isHealthConnectConnected.toString())

        // Reconnects only users who linked before. New users first go through requestPermissions.
        if (prefs?.isHealthConnectConnected == true) {
            connectService()
        }
        return this
    }
    //endregion

    //region Activity Handling
    /**
     * Sets the current activity reference and registers the permission request callback.
     * @param activity The activity that will handle permissions.
     * @return The HealthConnectManager instance.
     */
    fun setActivity(activity: AppCompatActivity): HealthConnectManager {
        this.activityRef = WeakReference(activity)
        // AndroidX only accepts activity-result registration before the activity reaches STARTED,
        // so setActivity has to be called early in the activity's lifecycle.
        registerForResult(this.activityRef?.get() as? AppCompatActivity)
        Log.d(TAG, "Activity set in HealthConnectManager")
        return this
    }

    /**
     * Unregister the activity associated with this manager and release local references.
     */
    fun unregisterActivity() {
        this.activityRef = null
        // After this, requestPermissions() does nothing until setActivity is called again.
        requestPermissions = null
    }

    /**
     * Registers a callback for handling permission requests.
     * @param activity The activity that will handle permissions.
     */
    private fun registerForResult(activity: AppCompatActivity?) {
        // Unregisters the launcher from an earlier setActivity before creating a new one.
        requestPermissions?.apply { unregister() }
        requestPermissions =
            activity?.registerForActivityResult(requestPermissionActivityContract) { granted ->
                if (granted.isNotEmpty() ) {
                    prefs?.isHealthConnectConnected = true
                    connectionCallback?.onPermissionGranted()
                } else {
                    // An empty result means every permission was denied or the screen was
                    // dismissed. The user is unlinked and any grants are revoked.
                    Log.e(TAG, "All permissions denied")
                    logOutFromHealthConnect()
                    connectionCallback?.onPermissionDenied()
                }
            }
    }
    //endregion

    //region connect and disconnect
        fun connectService() {
            // Does nothing until initialize has set the context.
            applicationContext?.let { context ->
                when (healthConnectStatus) {
                    HealthConnectStatus.AVAILABLE -> {
                        Log.d(TAG, "Health connect client is created.")
                        // The client must exist before the check below, because every permission
                        // query goes through it.
                        healthConnectClient = HealthConnectClient.getOrCreate(context)
                        // The user can revoke permissions in Health Connect's settings while the
                        // app still counts as linked, so they are rechecked off the main thread.
                        scope.launch {
                            val hasUserRevokePermissions = hasUserRevokePermissions()
                            withContext(Dispatchers.Main) {
                                // When permissions were revoked, hasUserRevokePermissions has
                                // already logged out and reported the denial, so success is not
                                // reported.
                                if (hasUserRevokePermissions) return@withContext
                                isServiceConnected = true
                                // Set on the main thread, as LiveData.value requires.
                                isLoggedOut.value = false
                                connectionCallback?.onConnectionSuccess()
                            }
                        }
                    }
                    // The linked flag is kept. The callback decides whether to offer
                    // showUpdateDialog.
                    HealthConnectStatus.UPDATE_REQUIRED -> connectionCallback?.onUpdateRequired()
                    else -> {
                        // Any status other than available or update-required unlinks the user.
                        logOutFromHealthConnect()
                        connectionCallback?.onNotAvailable()
                    }
                }
            }
        }

        /**
         * Removes the connection callback and clears its reference.
         */
        fun removeConnectionCallback() {
            this.connectionCallback = null
        }

        /**
         * Sets the callback that is informed about connection and permission changes.
         * @param callback The callback to inform.
         * @return The HealthConnectManager instance.
         */
        fun setConnectionCallback(callback: HealthConnectConnectionCallback): HealthConnectManager {
            this.connectionCallback = callback
            return this
        }

        //region permission handling
        /**
         * Checks if the specified permission is granted.
         * @param permission The permission to check.
         * @return True if the permission is granted, false otherwise.
         */
        private suspend fun hasPermission(permission: String): Boolean {
            // Fetches the whole granted set on every call. The insert helpers ask once per
            // permission, so a 2500-entry trip (3 chunks) makes 4 + 3×3 = 13 queries. A missing
            // client yields false.
            return withContext(Dispatchers.IO) {
                try {
                    healthConnectClient?.permissionController?.getGrantedPermissions()?.contains(permission) == true
                } catch (e: SecurityException) {
                    false
                }
            }
        }

        /**
         * Checks if any permission is granted.
         * @return True if any permission is granted, false otherwise.
         */
        suspend fun hasAnyPermission(): Boolean {
            // Used as the test for whether a link still exists. Only strings in
            // REQUIRED_PERMISSIONS count, and a missing client gives false.
            return withContext(Dispatchers.IO) {
                try {
                    return@withContext healthConnectClient?.permissionController?.getGrantedPermissions()?.any {
                        REQUIRED_PERMISSIONS.contains(it)
                    } == true // If any permission is granted, returns true
                } catch (e: SecurityException) {
                    Log.e(TAG, "Permission check failed: ${e.localizedMessage}")
                    return@withContext false
                }
            }
        }

        /**
         * Checks if all required permissions are granted.
         * @return True if every required permission is granted, false otherwise.
         */
        suspend fun hasAllPermissions(): Boolean {
            // Unlike hasAnyPermission, a single missing permission, the route permission included,
            // makes this false.
            return withContext(Dispatchers.IO) {
                try {
                    healthConnectClient?.permissionController?.getGrantedPermissions()?.containsAll(REQUIRED_PERMISSIONS) == true
                } catch (e: SecurityException) {
                    Log.e(TAG, "Permission check failed: ${e.localizedMessage}")
                    false
                }
            }
        }
        //endregion
        //endregion

        /**
         * Checks if any of the required permissions are granted.
         * If permission is revoked, re-log out the user.
         * @return True if the permissions were revoked and the user was logged out, false otherwise.
         */
        internal suspend fun hasUserRevokePermissions(): Boolean {
            return withContext(Dispatchers.IO) {
                // Users who never linked are not treated as having revoked anything.
                if (prefs?.isHealthConnectConnected != true) return@withContext false
                if (!hasAnyPermission()) {
                    // Logs out on the main thread because logOutFromHealthConnect sets
                    // LiveData.value.
                    withContext(Dispatchers.Main) {
                        logOutFromHealthConnect()
                        connectionCallback?.onPermissionDenied()
                    }
                    return@withContext true
                }
                return@withContext false
            }
        }

        /**
         * Requests the required permissions for Health Connect.
         */
        fun requestPermissions() {
            // Opens Health Connect's permission screen. The result arrives in the callback set up
            // by registerForResult.
            requestPermissions?.launch(REQUIRED_PERMISSIONS)
        }

        /**
         * Cleans up references and unregisters observers when no longer needed.
         */
        fun onDestroy() {
            // After this call, initialize registers everything anew. prefs and sharedPrefs are
            // kept, so stored settings can still be read.
            Log.d(TAG, "onDestroy()")
            autoSyncEnabled.removeObserver(autoSharingObserver)
            deviceSyncStateDisposable?.dispose()
            activityRef = null
            applicationContext = null
            dataRepository = null
            healthConnectClient = null
            connectionCallback = null
            unregisterActivity()
            isInitialized = false
        }

        private fun disconnect() {
            scope.launch {
                // Revokes all of this app's grants. isServiceConnected only flips after this call
                // returns, and it also flips when the client is null.
                healthConnectClient?.permissionController?.revokeAllPermissions()
                isServiceConnected = false
            }
        }

        /**
         * The preference and isLoggedOut change at once, while the revocation finishes in the
         * background.
         */
        fun logOutFromHealthConnect() {
            disconnect()
            prefs?.isHealthConnectConnected = false
            isLoggedOut.value = true
        }
        //endregion

        //region helper
        val healthConnectStatus: HealthConnectStatus
            get() = when (applicationContext?.let {
                HealthConnectClient.getSdkStatus(
                    it,
                    HEALTH_CONNECT_PACKAGE_NAME
                )
            }) {
                HealthConnectClient.SDK_AVAILABLE -> HealthConnectStatus.AVAILABLE
                HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> HealthConnectStatus.UPDATE_REQUIRED
                else -> HealthConnectStatus.NOT_AVAILABLE
            }

        var autoSync: Boolean
            get() {
                val timeStamp = sharedPrefs?.getLong(TAG + AUTO_SYNC_TIMESTAMP, -1) ?: -1

                // The first read after install stores the current time and returns true. Auto sync
                // therefore starts switched on, and only trips that start after that moment are
                // eligible.
                if (timeStamp == -1L) { // app first start after install
                    sharedPrefs?.edit {
                        putLong(TAG + AUTO_SYNC_TIMESTAMP, Date().time)
                    }
                    return true
                }

                // A stored 0 means the user turned auto sync off.
                return timeStamp > 0L
            }
            set(value) {
                // Turning auto sync on stores the current time as the new cutoff, so trips
                // recorded while it was off are never auto-shared. For example, off at 10:00 and
                // on again at 12:00: a trip that started at 11:00 is skipped, because its
                // startDate is not greater than 12:00.
                val timeStamp = if (value) Date().time else 0L
                sharedPrefs?.edit {
                    putLong(TAG + AUTO_SYNC_TIMESTAMP, timeStamp)
                }
                // Uses postValue because doAutoSharing calls this setter from an IO coroutine. The
                // observer then runs validateTripsObserver on the main thread.
                autoSyncEnabled.postValue(value)
            }

        /**
         * Returns the timestamp of the last auto-sync from SharedPreferences.
         * @return The timestamp as Long, or 0L if not set.
         */
        internal val autoSyncTimeStamp: Long
            get() = sharedPrefs?.getLong(TAG + AUTO_SYNC_TIMESTAMP, 0L) ?: 0L

        /**
         * Updated after every successful insertRecords, whether it came from auto sharing or from
         * writeTrip.
         */
        var lastUpload: Long
            get() = sharedPrefs?.getLong(TAG + LAST_UPLOAD_TIMESTAMP, 0L) ?: 0L
            set(value) = sharedPrefs?.edit {
                putLong(TAG + LAST_UPLOAD_TIMESTAMP, value)
            }!!
        //endregion

        //region view
        fun showUpdateDialog(activity: Activity, onPositiveClick: (() -> Unit)? = null, onNegativeClick: (() -> Unit)? = null) {
            // The positive button runs the optional callback first and then opens the store page.
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.connections_healthconnect_update_title)
                setMessage(R.string.connections_healthconnect_update_msg)
                setPositiveButton(R.string.connections_healthconnect_update_positive_btn) { _, _ ->
                    onPositiveClick?.invoke()  // Invoke optional callback if provided
                    openInGooglePlayStore(activity)
                }
                setNegativeButton(R.string.all_cancel) { _, _ ->
                    onNegativeClick?.invoke()  // Invoke optional callback if provided
                }
            }.create().show()
        }

        fun showNotAvailableDialog(activity: Activity, onPositiveClick: (() -> Unit)? = null) {
            // Only informs the user; no store link is offered.
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.connections_healthconnect_not_available_title)
                setMessage(R.string.connections_healthconnect_not_available_msg)
                setPositiveButton(R.string.all_ok) { _, _ ->
                    onPositiveClick?.invoke()  // Invoke optional callback if provided
                }
            }.create().show()
        }

        private fun openInGooglePlayStore(activity: Activity) {
            // Targets Health Connect's store listing. The extra query parameter and the overlay
            // extras are read by the store app.
            val uriString = "market://details?id=$HEALTH_CONNECT_PACKAGE_NAME&url=healthconnect%3A%2F%2Fonboarding"
            activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                // Limits the intent to the store app instead of letting the system choose a
                // handler.
                setPackage("com.android.vending")
                data = Uri.parse(uriString)
                putExtra("overlay", true)
                putExtra("callerId", activity.packageName)
            })
        }
    //endregion

    //region observer
        internal fun validateTripsObserver() {
            // The repository gets the cutoff even when auto sync is off or unlinked, in which case
            // it is 0.
            dataRepository?.updateAutoSharingToHealthConnectActiveDate(autoSyncTimeStamp)

            // Reading autoSync here may store the first-start timestamp as a side effect.
            if (prefs?.isHealthConnectConnected == true && autoSync) {
                doAutoSharing()
            }
        }
        //region auto sync process
            private fun doAutoSharing() {
                // Each guard ends the run quietly. A running device sync triggers a new check
                // through EventBus when it finishes.
                if (!isServiceConnected) return
                if (DeviceSyncHandler.syncRunning) return
                // A set training GUID means a recording is in progress, and sharing waits until it
                // is cleared.
                if (prefs?.trainingEventGUID != null) {
                    Log.d(TAG, "trip sharing request stopped: recording state")
                    return
                }
                if (!autoSync) return

                scope.launch {
                    // Loads the candidates from the repository. The loop below filters them
                    // further.
                    tripsToShare = dataRepository?.loadTripsForSharingToHealthConnect() ?: emptyList()

                    if (tripsToShare.isEmpty()) {
                        Log.d(TAG, "trip sharing request stopped: no trips to share found")
                        return@launch
                    }

                    Log.d(TAG, "trip share request started, trips found: ${tripsToShare.size}")
                    var allInserted = true
                    for ((index, trip) in tripsToShare.withIndex()) {
                        // Trips that already have a Health Connect id, that started before the
                        // auto-sync cutoff, or that another run is inserting, are skipped.
                        if (trip.sharingInformations.healthConnectId.isNullOrEmpty() && trip.startDate > autoSyncTimeStamp && autoSharingInFlight.add(trip.guid)) {
                            // insertRecords returns FAILURE for trips that isTripShareable
                            // rejects, so such a trip also keeps the cutoff from moving.
                            val result = insertRecords(trip)
                            // Removed whatever the result, so a failed trip is tried again on the
                            // next run.
                            autoSharingInFlight.remove(trip.guid)
                            // Example: with three trips where the second fails, allInserted
                            // becomes false and the cutoff stays put even if the third succeeds,
                            // so the next run retries the second. If the last trip is filtered
                            // out, the cutoff does not move either.
                            if (result != HealthConnectInsertState.SUCCESS) allInserted = false
                            if (result == HealthConnectInsertState.SUCCESS) {
                                Log.d(TAG, "Auto sync insertRecord complete")
                                // Only a successful insert of the last trip in the list, with no
                                // earlier failure, moves the cutoff to now. Posting the value also
                                // triggers validateTripsObserver() again.
                                if (index == tripsToShare.lastIndex && allInserted) autoSync = true
                            }
                        }
                    }
                }
            }
        //endregion

        /**
         * Marks the trip as shared report it on cloud.
         * @param trip Trip that should be shared on cloud.
         * @param healthConnectId health connect SessionId
         */
        private fun setSharedToHealthConnect(trip: Trip, healthConnectId: String?) {
            // A null id (no session in the insert response) leaves the trip without a Health
            // Connect id, and nothing is saved or posted.
            if (healthConnectId != null) {
                trip.sharingInformations.healthConnectId = healthConnectId
                // The modification date is updated and a trip-changed event is posted, so
                // listeners for cloud trip sync see the new id.
                trip.modificationDate = System.currentTimeMillis()
                dataRepository?.updateTrip(trip)
                EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
                Log.d(TAG, "Trip refreshed with Health Connect ExerciseSessionId $healthConnectId")
            }
        }

        /**
         * Writes the trip to Health Connect.
         * @return True if all its records were inserted.
         */
        suspend fun writeTrip(trip: Trip): Boolean {
            // Calls insertRecords directly, without the filters doAutoSharing applies: existing
            // id, cutoff and in-flight set.
            return insertRecords(trip) == HealthConnectInsertState.SUCCESS
        }

        //region insert data
            /**
             * Inserts records for the given trip into Health Connect.
             * @param trip The trip to insert records for.
             * @return SUCCESS if the records were successfully inserted, FAILURE otherwise.
             */
            suspend fun insertRecords(trip: Trip): HealthConnectInsertState {

                // Rejected trips are not counted in analytics.
                if (!isTripShareable(trip)) return HealthConnectInsertState.FAILURE

                // Requires initialize to have set applicationContext.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(applicationContext!!)
                val params = Bundle().apply {
                    putString("sharing_oauth", "Health Connect")
                    putString("sharing_type", "trip")
                }
                firebaseAnalytics.logEvent("sharing", params)

                try {
                    val mapper = HealthConnectMapper(trip)
                    // Entries are loaded synchronously on the caller's dispatcher; doAutoSharing
                    // calls from IO.
                    val tripEntries = dataRepository?.loadTripEntriesSync(trip.id)  ?: emptyList()
                    var sessionId: String? = null

                    // Phase 1: Main-Data and AggregatedData instert (Permission already check in the function)
                    var mainSessionSuccess = false

                    // The lambda runs before insertMainSessionAndAggregatedData returns, so both
                    // variables are set by the check below.
                    insertMainSessionAndAggregatedData(mapper, tripEntries) { extractedSessionId, success ->
                        sessionId = extractedSessionId
                        mainSessionSuccess = success
                    }

                    // If the main session or aggregate have a FAILURE than stop and return FAILURE
                    if (!mainSessionSuccess) {
                        // If the main phase fails, no time-series data is written, no id is stored
                        // and the trip stays eligible.
                        return HealthConnectInsertState.FAILURE
                    }

                    // Phase 2: Time-Series-Data split in chunks (Permission already check in the function)
                    val success = insertRecordsInChunks(mapper, tripEntries)

                    // Return SUCCESS only when all chunks are inert successfully
                    return if (success) {
                        // The trip is marked and lastUpload is set only when every chunk
                        // succeeded.
                        setSharedToHealthConnect(trip, sessionId)
                        lastUpload = Date().time
                        HealthConnectInsertState.SUCCESS
                    } else
                        HealthConnectInsertState.FAILURE
                } catch (e: RemoteException) {
                    Log.d(TAG, "Kommunikationsfehler: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e: SecurityException) {
                    Log.d(TAG, "Sicherheitsfehler: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e: IOException) {
                    Log.d(TAG, "I/O-Fehler: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                return HealthConnectInsertState.FAILURE
            }

            /**
             * mainly session data is loaded and inserted here
             */
            private suspend fun insertMainSessionAndAggregatedData(
                mapper: HealthConnectMapper,
                tripEntries: List<TripEntry>,
                onResult: (sessionId: String?, success: Boolean) -> Unit
            ) {
                // Collects one record per granted permission where the mapper returns one, then
                // writes them in a single call.
                val records = mutableListOf<Record>()
                MAIN_AND_AGGREGATE_PERMISSIONS.forEach { permission ->
                    if (hasPermission(permission)) {
                        when (permission) {
                            HealthPermission.getWritePermission(ExerciseSessionRecord::class) -> {
                                mapper.getExerciseSession(tripEntries)?.let { records += it }
                            }
                            HealthPermission.getWritePermission(ActiveCaloriesBurnedRecord::class) -> {
                                mapper.getActiveCaloriesBurned()?.let { records += it }
                            }
                            HealthPermission.getWritePermission(DistanceRecord::class) -> {
                                mapper.getDistance()?.let { records += it }
                            }
                            HealthPermission.getWritePermission(ElevationGainedRecord::class) -> {
                                mapper.getElevationGained()?.let { records += it }
                            }
                        }
                    }
                }
                if (records.isEmpty()) {
                    Log.w(TAG, "No records to insert in main session")
                    onResult(null, false)
                    return
                }

                try {
                    val response = healthConnectClient?.insertRecords(records)
                    if (response != null && response.recordIdsList.isNotEmpty()) {
                        // Relies on the response listing ids in the same order as the input
                        // records. Example: without the session permission, records hold only
                        // calories and distance, the index is -1, and the result is success with a
                        // null id.
                        val sessionIndex = records.indexOfFirst { it is ExerciseSessionRecord }
                        if (sessionIndex >= 0 && sessionIndex < response.recordIdsList.size) {
                            val sessionId = response.recordIdsList[sessionIndex]
                            Log.d(TAG, "Found Health Connect Session ID: $sessionId")
                            onResult(sessionId, true)
                        } else {
                            Log.w(TAG, "Session record not found in response")
                            onResult(null, true)
                        }
                    } else {
                        Log.e(TAG, "Empty or null response from Health Connect")
                        onResult(null, false)
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error inserting main session: ${e.message}", e)
                    onResult(null, false)
                }
            }

            /**
             * Inserts the time series data of the trip in chunks of 1000 entries.
             */
            private suspend fun insertRecordsInChunks(mapper: HealthConnectMapper, tripEntries: List<TripEntry>): Boolean {
                try {
                    Log.d(TAG, "Trip with ${tripEntries.size} tripEntries")

                    // Example: 2500 entries give chunks of 1000, 1000 and 500. Zero entries give
                    // no chunks, and the result is success.
                    val chunks = tripEntries.chunked(1000)
                    Log.d(TAG, "Trip split in ${chunks.size} chunks")
                    var success = true

                    // Process and insert each chunk
                    chunks.forEachIndexed { index, chunk ->
                        if (!insertTimeSeriesDataForChunk(mapper, chunk, index)) success = false
                    }

                    return success
                } catch (e: Exception) {
                    Log.e(TAG, "Error by adding chunk: ${e.message}")
                    FirebaseCrashlytics.getInstance().recordException(e)
                    return false
                }
            }

            /**
             * Each record is built only from this chunk's entries, so one trip can produce several
             * heart rate, speed or power records, one per chunk.
             */
            private suspend fun insertTimeSeriesDataForChunk(mapper: HealthConnectMapper, chunkTripEntries: List<TripEntry>, chunkIndex: Int): Boolean {
                val records = mutableListOf<Record>()
                TIME_SERIES_DATA_PERMISSIONS.forEach { permission ->
                    if (hasPermission(permission)) {
                        when (permission) {
                            HealthPermission.getWritePermission(HeartRateRecord::class) -> {
                                mapper.getHeartRate(chunkTripEntries)?.let { records += it }
                            }
                            HealthPermission.getWritePermission(SpeedRecord::class) -> {
                                mapper.getSpeed(chunkTripEntries, )?.let { records += it }
                            }
                            HealthPermission.getWritePermission(PowerRecord::class) -> {
                                mapper.getPower(chunkTripEntries)?.let { records += it }
                            }
                        }
                    }
                }

                // When no time-series permission is granted or the chunk has no such data, records
                // is empty, there is nothing to insert, and the chunk counts as done.
                if (records.isEmpty()) return true
                // A missing client or an empty id list counts as a failed chunk.
                val isSuccessful = healthConnectClient?.insertRecords(records)?.recordIdsList?.isNotEmpty() == true
                if (isSuccessful) {
                    Log.d(TAG, "Chunk $chunkIndex successfully inserted")
                } else {
                    Log.e(TAG, "Chunk $chunkIndex failed to insert")
                }
                return isSuccessful
            }
            //endregion

        private fun isTripShareable(trip: Trip): Boolean {
            // A missing unitId is looked up as product id 0. An unknown product gives null, which
            // makes the trip not shareable.
            val isSupportedDevice = SigmaDeviceType.fromFitProductId(
                trip.unitId ?: 0.toShort()
            )?.link2Compatibel ?: false
            // A missing or zero training time also excludes the trip.
            val hasValidTrainingTime = (trip.trainingTime ?: 0)  != 0
            return isSupportedDevice && hasValidTrainingTime
        }
    //endregion

    interface HealthConnectConnectionCallback {
        fun onConnectionSuccess()
        fun onPermissionGranted()
        fun onPermissionDenied()
        fun onUpdateRequired()
        fun onNotAvailable()
    }
}

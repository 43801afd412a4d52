/*
 * Connects the app to Samsung Health through one process-wide object, asks for write permission on
 * the exercise data type, and writes recorded trips there as exercise records. initialize must run
 * first: it stores the context and repository, opens both preference stores, observes
 * autoSyncEnabled and listens on EventBus for the end of a device sync, then reconnects if the
 * user was connected before. Both triggers lead through validateTripsObserver to doAutoSharing,
 * which loads unshared trips and passes each one to writeToSamsungHealth. A successful insert
 * marks the trip through setSharedToSamsungHealth. Connection, permission and insert outcomes
 * reach callers through the two callback interfaces and the isLoggedOut and errorResult LiveData.
 */
package com.mirizo.link2.backend.samsungHealth

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataResolver
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.samsung.android.sdk.healthdata.HealthDevice
import com.samsung.android.sdk.healthdata.HealthDeviceManager
import com.samsung.android.sdk.healthdata.HealthPermissionManager
import com.samsung.android.sdk.healthdata.HealthResultHolder
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.util.Date

/**
 * All state lives in the object, so every caller in the process shares it until onDestroy clears
 * it.
 */
object SamsungHealthManager {

    const val TAG = "SamsungHealthManager"
    /**
     * Stored keys are TAG plus the constant, for example "SamsungHealthManager" followed by
     * "auto_sync_time_stamp".
     */
    private const val PREFERENCES = "SamsungHealthPreferences"
    private const val LAST_UPLOAD_TIMESTAMP = "last_upload_timestamp"
    private const val AUTO_SYNC_TIMESTAMP = "auto_sync_time_stamp"

    /**
     * Used only as the host passed to requestPermissions; if the activity has been collected,
     * get() yields null there.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Holds a single listener; setConnectionCallback replaces any earlier one.
     */
    internal var connectionCallback: SamsungHealthConnectionCallback? = null
    internal var link2ApplicationContext: Context? = null
    internal var dataRepository: DataRepository? = null
    private var prefs: Prefs? = null
    private var sharedPrefs: SharedPreferences? = null
    private var deviceSyncStateDisposable: Disposable? = null

    internal var healthDataStore: WeakReference<HealthDataStore>? = null
    /**
     * One write key for the exercise type; every check below treats "any granted" as success,
     * which with one key means this key.
     */
    private val permissionsKeys: Set<HealthPermissionManager.PermissionKey> = setOf(
        HealthPermissionManager.PermissionKey(
            "com.samsung.health.exercise",
            HealthPermissionManager.PermissionType.WRITE
        ))
    /**
     * Runs after the permission dialog opened by requestPermission. A grant persists the connected
     * flag, so later initialize calls reconnect; a refusal logs out.
     */
    private val permissionListener =
        HealthResultHolder.ResultListener<HealthPermissionManager.PermissionResult> { result ->
            Log.d(TAG, "Permission callback received.")
            // Check if any permission is granted
            val isAnyPermissionGranted = result.resultMap.values.any { it }
            if (isAnyPermissionGranted) {
                Log.d(TAG, "At least one permission granted.")
                prefs?.setSamsungHealthConnected(true)
                connectionCallback?.onPermissionGranted()
            } else {
                Log.e(TAG, "No permissions were granted.")
                logOutFromSamsungHealth()
                connectionCallback?.onPermissionDenied()
            }
        }

    /**
     * Set at the end of the first initialize and cleared by onDestroy; it keeps the observer and
     * the EventBus subscription from being added twice.
     */
    var isInitialized = false
        private set

    /**
     * Becomes true only in onConnected after the permission check passes; doAutoSharing and
     * writeToSamsungHealth refuse to work while it is false.
     */
    private var isServiceConnected: Boolean = false
    /**
     * Starts true, turns false on a successful connection and true again on logout.
     */
    val isLoggedOut: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply { value = true }

    /**
     * Fires for each value posted to autoSyncEnabled, which happens on every autoSync assignment.
     */
    private val autoSharingObserver = Observer<Boolean> {
        validateTripsObserver()
    }
    private val autoSyncEnabled = MediatorLiveData<Boolean>()
    /**
     * Replaced on the main thread with the list from the latest doAutoSharing run that found
     * trips.
     */
    internal var tripsToShare = listOf<Trip>()
    /**
     * GUIDs of trips whose insert is pending. add returns false for a GUID already present, so an
     * overlapping run skips that trip; the callback removes it whatever the result.
     */
    private val autoSharingInFlight = mutableSetOf<String?>()
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The sharing cutoff: only trips starting after it are auto-shared. A missing key or disabled
     * auto-sync both give 0.
     */
    internal val autoSyncTimeStamp: Long
        get() = sharedPrefs?.getLong("${TAG}${AUTO_SYNC_TIMESTAMP}", 0L) ?: 0L

    var autoSync: Boolean
        get() {
            // The stored value has three states: missing (read as -1), 0 for off, and a positive
            // time for on since that moment.
            val value = sharedPrefs?.getLong("${TAG}${AUTO_SYNC_TIMESTAMP}", -1L) ?: -1L
            // The first read stores the current time and reports true, so auto-sync is on by
            // default. Example: a first read at 1_000 stores 1_000, and a trip starting at 900 is
            // never auto-shared.
            if (value == -1L) {
                sharedPrefs
                    ?.edit()
                    ?.putLong("${TAG}${AUTO_SYNC_TIMESTAMP}", Date().time)
                    ?.apply()
                return true
            }
            return value > 0L
        }
        set(value) {
            // Example: setting true at 5_000 stores 5_000 and moves the cutoff there; setting
            // false stores 0, which also turns the cutoff to 0.
            val timestamp = if (value) Date().time else 0L
            sharedPrefs
                ?.edit()
                ?.putLong("${TAG}${AUTO_SYNC_TIMESTAMP}", timestamp)
                ?.apply()
            // The posted value reaches autoSharingObserver later on the main thread and re-runs
            // validateTripsObserver.
            autoSyncEnabled.postValue(value)
        }


    var lastUpload: Long
        get() = sharedPrefs?.getLong("${TAG}${LAST_UPLOAD_TIMESTAMP}", 0L) ?: 0L
        set(value) {
            // Needs sharedPrefs from initialize; before that the safe-call chain yields null and
            // the !! throws.
            sharedPrefs?.edit()?.putLong("${TAG}${LAST_UPLOAD_TIMESTAMP}", value)?.apply()!!
        }

    /**
     * Written by onConnectionFailed and read back by handleConnectionError.
     */
    internal val _errorResult = MutableLiveData<HealthConnectionErrorResult>()

    val errorResult: LiveData<HealthConnectionErrorResult> = _errorResult

    val isAvailableForDevice: Boolean
        get() {
            return Build.VERSION.SDK_INT >= 29 // Ensure the version is >= 29 (Android 10)
        }

    /**
     * Builds a new HealthDeviceManager from the current store on each call.
     */
    fun getLocalDevice(): HealthDevice {
        return HealthDeviceManager(healthDataStore?.get()).localDevice
    }

    val hasPermissions: Boolean
        get() {
            // Queried afresh on every read through a new manager; any exception counts as no
            // permission.
            val permissionManager = HealthPermissionManager(healthDataStore?.get())
            return try {
                // Check if permissions are granted
                val resultMap = permissionManager.isPermissionAcquired(permissionsKeys)
                return resultMap.values.any { it } // Returns true if any permission is granted
            } catch (e: Exception) {
                Log.e(TAG, "Permission check failed: ${e.localizedMessage}")
                false // Return false if an error occurs
            }
        }

    /**
     * If a permission is already held, this reports success at once, as permissionListener would.
     * Otherwise it shows the request over the stored activity, and permissionListener handles the
     * answer later. An exception is treated as a denial and logs out.
     */
    fun requestPermission() {
        val permissionManager = HealthPermissionManager(healthDataStore?.get())
        try {
            val resultMap = permissionManager.isPermissionAcquired(permissionsKeys)
            // Check if any permission is already granted
            val isAnyPermissionGranted = resultMap.values.any { it }
            if (isAnyPermissionGranted) {
                Log.d(TAG, "At least one permission is granted.")
                prefs?.setSamsungHealthConnected(true)
                connectionCallback?.onPermissionGranted()
            } else {
                val pendingResult = permissionManager.requestPermissions(
                    permissionsKeys, activityRef?.get()
                )
                pendingResult.setResultListener(permissionListener)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Permission check failed: ${e.localizedMessage}")
            logOutFromSamsungHealth()
            connectionCallback?.onPermissionDenied()
        }
    }

    /**
     * Shows the last stored connection error; with none stored, nothing happens.
     */
    fun handleConnectionError(
        activity: Activity,
        onPositiveClick: (() -> Unit)? = null,
        onNegativeClick: (() -> Unit)? = null
    ) {
        val connectionErrorResult = errorResult.value ?: return

        // Resolvable errors get a specific message. OK runs resolve(activity) before
        // onPositiveClick, and Cancel only runs onNegativeClick.
        if (connectionErrorResult.hasResolution()) {
            val message = when (connectionErrorResult.errorCode) {
                HealthConnectionErrorResult.PLATFORM_NOT_INSTALLED ->
                    activity.getString(R.string.samsung_health_error_platform_not_installed)

                HealthConnectionErrorResult.OLD_VERSION_PLATFORM ->
                    activity.getString(R.string.samsung_health_error_old_version_of_platform)

                HealthConnectionErrorResult.PLATFORM_DISABLED ->
                    activity.getString(R.string.samsung_health_error_platform_disabled)

                HealthConnectionErrorResult.USER_AGREEMENT_NEEDED ->
                    activity.getString(R.string.samsung_health_error_user_agreement_needed)

                else -> activity.getString(R.string.samsung_health_error_platform_not_available)
            }

            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.all_ok)) { _, _ ->
                    connectionErrorResult.resolve(activity)
                    onPositiveClick?.invoke()
                }
                .setNegativeButton(activity.getString(R.string.all_cancel)) { _, _ ->
                    onNegativeClick?.invoke()
                }
                .show()
        } else {
            // Errors without a resolution get the generic message and only an OK button.
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.samsung_health_error_platform_not_available))
                .setPositiveButton(activity.getString(R.string.all_ok)) { _, _ ->
                    onPositiveClick?.invoke()
                }
                .show()
        }
    }

    /**
     * Passes the cutoff to the repository on every call, even when sharing does not run. Reading
     * autoSync here can store the first timestamp.
     */
    internal fun validateTripsObserver() {
        dataRepository?.updateAutoSharingToSamsungHealthActiveDate(autoSyncTimeStamp)
        if (prefs?.isSamsungHealthConnected == true && autoSync) {
            doAutoSharing()
        }
    }

    /**
     * The guards run in order: service connected, no device sync running, no training event
     * recording, auto-sync on. A device sync skipped here is retried when EventBus reports its
     * end.
     */
    private fun doAutoSharing() {
        if (!isServiceConnected) {
            Log.e(TAG, "trip sharing request stopped: service not connected")
            return
        }
        if (DeviceSyncHandler.syncRunning) {
            return
        }
        if (prefs?.getTrainingEventGUID() != null) {
            Log.e(TAG, "trip sharing request stopped: recording state")
            return
        }
        if (!autoSync) {
            return
        }
        // Trips load on the IO scope, and the loop runs on the main thread, so the in-flight set
        // and the counters are only touched there.
        scope.launch {
            val trips = dataRepository?.loadTripsForSharingToSamsungHealth() ?: emptyList()
            if (trips.isEmpty()) {
                Log.d(TAG, "trip sharing request stopped: no trips to share found")
                return@launch
            } else {
                withContext(Dispatchers.Main) {
                    tripsToShare = trips
                    Log.d(TAG, "trip share request started, trips found: ${trips.size}")
                    // These counters belong to one run. Example: three eligible trips give started
                    // = 3, and the cutoff moves only when the third callback arrives and all three
                    // succeeded.
                    var started = 0
                    var finished = 0
                    var anyFailed = false
                    trips.forEach { trip ->
                        val samsungHealthId = trip.sharingInformations.samsungHealthId
                        // Only trips with no Samsung Health id that started after the cutoff and
                        // are not already being written are sent. A trip that already has an id
                        // is never re-sent from here.
                        if (samsungHealthId.isNullOrEmpty() && trip.startDate > autoSyncTimeStamp &&
                            autoSharingInFlight.add(trip.guid)
                        ) {
                            // The NOT_CONNECTED result comes back synchronously inside
                            // writeToSamsungHealth, so that callback runs during this loop.
                            started++
                            writeToSamsungHealth(trip, object : SamsungHealthInsertCallback {
                                override fun onResult(code: SamsungInsertCode, message: String?) {
                                    autoSharingInFlight.remove(trip.guid)
                                    finished++
                                    when (code) {
                                        SamsungInsertCode.SUCCESS -> {
                                            Log.d(TAG, "Auto sync insertRecord complete")
                                            // Only when every trip of this run succeeded does the
                                            // cutoff move to now, through the setter. That setter
                                            // also posts to autoSyncEnabled and re-runs this check.
                                            if (finished == started && !anyFailed) {
                                                autoSync = true
                                            }
                                        }

                                        else -> {
                                            // A failure keeps the cutoff where it is, so the
                                            // failed trip stays eligible at the next trigger.
                                            // Trips that did succeed already carry an id and are
                                            // filtered out.
                                            anyFailed = true
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }

    /**
     * The first call does the full setup. Later calls only refresh the analytics property and
     * reconnect. It returns this so setActivity and setConnectionCallback can be chained.
     */
    fun initialize(
        context: Context, dataRepository: DataRepository
    ): SamsungHealthManager {
        if (!isInitialized) {
            this.link2ApplicationContext = context
            this.dataRepository = dataRepository
            prefs = Prefs(context)
            sharedPrefs =
                context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
            // Observes without a lifecycle; onDestroy removes the observer.
            autoSyncEnabled.observeForever(autoSharingObserver)

            deviceSyncStateDisposable = EventBus.getPublisher()
                .filter { change -> change is SyncStateChangedEvent }
                .map { change -> change as SyncStateChangedEvent }
                .subscribe {
                    // Only the end states trigger a check, which resumes sharing that
                    // doAutoSharing skipped while DeviceSyncHandler.syncRunning was set.
                    if (it.syncState == DeviceSyncState.SYNC_COMPLETE || it.syncState == DeviceSyncState.SYNC_ERROR) {
                        validateTripsObserver()
                    }
                }
            isInitialized = true
        }
        // Runs on every call, recording the persisted connected flag as a string.
        FirebaseAnalytics.getInstance(context)
            .setUserProperty(
                "usesSamsungHealth", ("${prefs?.isSamsungHealthConnected}"),
            )
        // Reconnects only when a grant was persisted earlier and no logout cleared it.
        if (prefs?.isSamsungHealthConnected == true) {
            connectService()
        }
        return this
    }

    fun setActivity(activity: Activity): SamsungHealthManager {
        this.activityRef = WeakReference(activity)
        Log.d(TAG, "Activity set in SamsungHealthManager")
        return this
    }

    /**
     * Builds the store with the context saved by initialize; all outcomes arrive through the
     * listener below.
     */
    fun connectService(): SamsungHealthManager {
        val connectionListener: HealthDataStore.ConnectionListener =
            object : HealthDataStore.ConnectionListener {
                override fun onConnected() {
                    Log.d(TAG, "Health data service is connected.")
                    // If the flag says connected but the permission is gone, the user is logged
                    // out, isServiceConnected stays false and onConnectionSuccess is not called.
                    if (hasUserRevokePermission()) {
                        return
                    }
                    isServiceConnected = true
                    isLoggedOut.value = false
                    connectionCallback?.onConnectionSuccess()
                }

                override fun onConnectionFailed(error: HealthConnectionErrorResult) {
                    Log.d(TAG, "Health data service connection failed.")
                    // Saved so handleConnectionError can show it later.
                    _errorResult.value = error
                    connectionCallback?.onConnectionFailed(error)
                }

                override fun onDisconnected() {
                    Log.d(TAG, "Health data service is disconnected.")
                    // Logging out clears the persisted flag, so a later initialize will not
                    // reconnect on its own.
                    logOutFromSamsungHealth()
                    connectionCallback?.onDisconnected()
                }
            }
        // Each call builds a new HealthDataStore and listener. The previous store is disconnected
        // first.
        disconnect()
        healthDataStore =
            WeakReference(HealthDataStore(link2ApplicationContext, connectionListener))
        healthDataStore?.get()?.connectService()
        return this
    }

    /**
     * Returns true only when the persisted flag says connected and hasPermissions is false. On a
     * first connection the flag is still false, so this returns false and the permission request
     * can follow.
     */
    internal fun hasUserRevokePermission(): Boolean {
        if (prefs?.isSamsungHealthConnected == true && !hasPermissions) {
            logOutFromSamsungHealth()
            connectionCallback?.onPermissionDenied()
            return true
        }
        return false
    }

    /**
     * Undoes initialize. Because isInitialized becomes false, the next initialize repeats the full
     * setup. prefs and sharedPrefs are kept.
     */
    fun onDestroy() {
        autoSyncEnabled.removeObserver(autoSharingObserver)
        deviceSyncStateDisposable?.dispose()
        activityRef = null
        link2ApplicationContext = null
        dataRepository = null
        disconnect()
        healthDataStore = null
        connectionCallback = null
        isInitialized = false
    }

    /**
     * disconnectService is called only while connected, but the flag is cleared either way.
     */
    private fun disconnect() {
        if (isServiceConnected) {
            healthDataStore?.get()?.disconnectService()
        }
        isServiceConnected = false
    }

    /**
     * Clears the persisted connected flag and posts the logged-out state.
     */
    fun logOutFromSamsungHealth() {
        disconnect()
        prefs?.setSamsungHealthConnected(false)
        isLoggedOut.value = true
    }

    /**
     * Replaces any earlier callback and returns this for chaining.
     */
    fun setConnectionCallback(callback: SamsungHealthConnectionCallback): SamsungHealthManager {
        this.connectionCallback = callback
        return this
    }

    fun removeConnectionCallback() {
        connectionCallback = null
    }

    /**
     * When the service is down or the permission is missing, NOT_CONNECTED is reported at once,
     * before any analytics. Otherwise the callback runs later on the main thread.
     */
    fun writeToSamsungHealth(
        trip: Trip,
        callback: SamsungHealthInsertCallback
    ) {
        // Validate service and permissions
        if (!isServiceConnected || !hasPermissions) {
            Log.e(TAG, "Samsung Health is not connected or permissions are missing.")
            callback.onResult(SamsungInsertCode.NOT_CONNECTED)
            return
        }

        // Runs in its own scope, not the shared scope field.
        CoroutineScope(Dispatchers.IO).launch {
            // Needs the context set by initialize. The event is logged before the insert, so it
            // counts attempts, not successes.
            val firebaseAnalytics = FirebaseAnalytics.getInstance(link2ApplicationContext!!)
            val bundle = Bundle()
            bundle.putString("sharing_oauth", "Samsung Health")
            bundle.putString("sharing_type", "trip")
            firebaseAnalytics.logEvent("sharing", bundle)
            try {
                // Fetch trip entries synchronously
                val tripEntries = dataRepository?.loadTripEntriesSync(trip.id) ?: emptyList()

                // Switch to main thread for health data handling
                withContext(Dispatchers.Main) {
                    // Map trip data to exercise health data
                    val exerciseData =
                        SamsungHealthMapper().mapTripToExerciseHealthData(trip, tripEntries)
                    // The insert request below carries this single exercise record.
                    Log.d(TAG, "Exercise data: ${exerciseData.contentValues}")

                    // Configure Health Data Resolver and Insert Request
                    val healthDataResolver = HealthDataResolver(healthDataStore?.get(), null)
                    val insertRequest = HealthDataResolver.InsertRequest.Builder()
                        .setDataType("com.samsung.health.exercise")
                        .build()
                    insertRequest.addHealthData(exerciseData)

                    // Perform insert operation and handle results
                    val result = healthDataResolver.insert(insertRequest)
                    // The raw status is turned into a SamsungInsertCode through fromStatus.
                    result.setResultListener { insertResult ->
                        val resultCode = SamsungInsertCode.fromStatus(insertResult.status)
                        when (resultCode) {
                            SamsungInsertCode.SUCCESS -> {
                                Log.d(TAG, "Exercise data successfully written to Samsung Health.")
                                // The trip is marked before the callback runs, so doAutoSharing's
                                // callback sees a trip that already carries its id.
                                setSharedToSamsungHealth(trip)
                                callback.onResult(resultCode)
                            }

                            SamsungInsertCode.FAILED -> {
                                // A failure on a trip that already has an id is reported as
                                // ALREADY_EXISTS. Trips sent by doAutoSharing have no id, so they
                                // get FAILED.
                                val samsungHealthId = trip.sharingInformations.samsungHealthId
                                if (!samsungHealthId.isNullOrEmpty()) {
                                    Log.d(
                                        TAG,
                                        "Trip may already exist in Samsung Health despite error."
                                    )
                                    callback.onResult(SamsungInsertCode.ALREADY_EXISTS)
                                } else {
                                    Log.e(
                                        TAG,
                                        "Insert operation failed due to an unspecified error."
                                    )
                                    callback.onResult(resultCode)
                                }
                            }

                            SamsungInsertCode.INVALID_INPUT -> {
                                Log.e(
                                    TAG,
                                    "Insert operation failed due to invalid input data. Please check the data format."
                                )
                                callback.onResult(resultCode, "Invalid input data: $insertResult")
                            }

                            SamsungInsertCode.OUT_OF_SPACE -> {
                                Log.e(
                                    TAG,
                                    "Insert operation failed because Samsung Health ran out of storage space."
                                )
                                callback.onResult(
                                    resultCode,
                                    "Out of storage space: $insertResult"
                                )
                            }

                            SamsungInsertCode.UNKNOWN -> {
                                Log.e(
                                    TAG,
                                    "Insert operation failed due to an unknown error."
                                )
                                callback.onResult(resultCode, "Unknown error: $insertResult")
                            }

                            else -> {
                                // Reached only for ALREADY_EXISTS or NOT_CONNECTED, which
                                // fromStatus returns when the status equals 1001 or 1003.
                                Log.e(
                                    TAG,
                                    "Unexpected result status: ${insertResult.status}."
                                )
                                callback.onResult(resultCode)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Handle exceptions on the main thread and notify callback
                withContext(Dispatchers.Main) {
                    // Covers loading the entries, mapping them and issuing the insert; any
                    // exception there is reported as UNKNOWN with its message.
                    Log.e(
                        TAG,
                        "Error writing exercise data: ${e.localizedMessage}"
                    )
                    callback.onResult(
                        SamsungInsertCode.UNKNOWN,
                        e.localizedMessage
                    ) // Default error
                }
            }
        }
    }

    /**
     * The trip's own guid becomes its Samsung Health id. That non-empty id is what doAutoSharing's
     * filter and the FAILED branch test. The trip is then saved with a new modificationDate, and
     * SigmaCloudManager.SyncTripChangedEvent is posted on EventBus.
     */
    internal fun setSharedToSamsungHealth(trip: Trip) {
        trip.sharingInformations.samsungHealthId = trip.guid
        trip.modificationDate = System.currentTimeMillis()
        dataRepository?.updateTrip(trip)
        EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        Log.d(TAG, "Trip refreshed with Samsung Health ID: ${trip.guid}")
    }

    /**
     * Each code is compared with the raw insert status in fromStatus. This object also returns
     * ALREADY_EXISTS and NOT_CONNECTED directly.
     */
    enum class SamsungInsertCode(val code: Int, val description: String) {
        SUCCESS(1, "Data successfully inserted"),
        ALREADY_EXISTS(1001, "Data already exists in Samsung Health"),
        INVALID_INPUT(8, "Invalid input data format"),
        OUT_OF_SPACE(16, "Samsung Health storage is full"),
        NOT_CONNECTED(1003, "Samsung Health service not connected"),
        FAILED(4, "Operation failed due to an unspecified error"),
        UNKNOWN(0, "An unknown error occurred");

        companion object {
            /**
             * Example: status 16 gives OUT_OF_SPACE, and an unlisted status such as 2 falls back
             * to UNKNOWN, as does 0.
             */
            fun fromStatus(status: Int): SamsungInsertCode {
                return entries.find { it.code == status } ?: UNKNOWN
            }
        }
    }

    // Callback interface for connection and permission events
    interface SamsungHealthConnectionCallback {
        /**
         * Called only from onConnected, after the revoked-permission check has passed.
         */
        fun onConnectionSuccess()
        fun onConnectionFailed(error: HealthConnectionErrorResult)
        fun onPermissionGranted()
        /**
         * Called from permissionListener, from a failed requestPermission and from
         * hasUserRevokePermission.
         */
        fun onPermissionDenied()
        fun onDisconnected()
    }

    // Callback interface for insert operations
    interface SamsungHealthInsertCallback {
        /**
         * message stays null for SUCCESS, NOT_CONNECTED, ALREADY_EXISTS and FAILED. The other
         * results carry text describing the insert result or the exception.
         */
        fun onResult(code: SamsungInsertCode, message: String? = null)
    }
}

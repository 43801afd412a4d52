/*
 * Uploads recorded trips to Strava, Komoot and TrainingPeaks automatically, according to each
 * service's login and auto-sync settings. Changes to those settings arrive as LiveData, and
 * finished device syncs arrive as EventBus events; all of them lead to validateTripsObserver,
 * which records activation timestamps and then stops or calls doAutoSharing. doAutoSharing checks
 * its preconditions, loads the pending trips on an IO coroutine and hands over to startSharing on
 * the main thread. shareNextTrip then works through the trips list one upload at a time, and each
 * upload's callback calls shareNextTrip again. The trips list, the three test flags and
 * sharingStarted are the state that links these steps.
 */
package com.mirizo.link2.backend.sharing

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.CommonOAuth
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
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

/**
 * Holds one run of automatic sharing at a time: a queue of trips and a set of per-service flags
 * for the trip at the head of that queue.
 */
class SharingManager(val context: Context, internal val dataRepository: DataRepository) {

    /**
     * The OAuth instances come from the application object, so context.applicationContext must be
     * a Link2Application or construction throws a ClassCastException.
     */
    internal var stravaOAuth: StravaOAuth = (context.applicationContext as Link2Application).stravaOAuth
    internal var komootOAuth: KomootOAuth = (context.applicationContext as Link2Application).komootOAuth
    internal var trainingPeaksOAuth: TrainingPeaksOAuth = (context.applicationContext as Link2Application).trainingPeaksOAuth
    /**
     * Replaced on every shareTripAuto call, so it only refers to the callbacks of the latest
     * enqueued upload.
     */
    private var listener: ISharingStatusListener? = null
    private var sharingStarted = false
    private var prefs: Prefs = Prefs(context)
    /**
     * Queue of trips still to process; the head is the current trip, and it is removed only after
     * all three services have been tested for it.
     */
    internal var trips: List<Trip> = listOf()
    /**
     * Each test flag is true while its service has not yet been considered for the head trip;
     * startSharing and the move to the next trip set all three back to true.
     */
    private var testStrava = true
    private var testKomoot = true
    private var testTrainingPeaks = true

    /**
     * A single observer shared by all six LiveData sources, so a change to any login or auto-sync
     * flag re-runs the full validation.
     */
    private val autoSharingObserver: Observer<Boolean?> = Observer { validateTripsObserver() }
    private var deviceSyncStateDisposable: Disposable? = null

    // Distinct LiveData instances the observer is actually attached to
    private val distinctLiveData = mutableListOf<LiveData<out Boolean?>>()


    /**
     * Maps stable integer ids to services, for example fromValue(1) gives STRAVA and fromValue(4)
     * throws IllegalArgumentException.
     */
    enum class OAuthId(val id: Int) {
        KOMOOT(0),
        STRAVA(1),
        TRAININGPEAKS(2),
        SIGMASTATISTICS(3);

        companion object {
            private val map = OAuthId.values().associateBy(OAuthId::id)
            fun fromValue(value: Int) = map[value] ?: throw IllegalArgumentException("Not valid $value")
        }
    }

    /**
     * Each LiveData is wrapped with distinctUntilChanged, so repeating the same value does not
     * trigger again; the wrappers are kept so onDestroy can detach from the instances that are
     * actually observed. observeForever has no lifecycle owner, so the observer stays attached
     * until it is removed explicitly.
     */
    init {
        stravaOAuth.loggedOutLiveData.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)
        komootOAuth.loggedOutLiveData.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)
        trainingPeaksOAuth.loggedOutLiveData.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)
        stravaOAuth.autoSyncEnabled.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)
        komootOAuth.autoSyncEnabled.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)
        trainingPeaksOAuth.autoSyncEnabled.distinctUntilChanged().also { distinctLiveData.add(it) }.observeForever(autoSharingObserver)

        val observable = EventBus.publisher.filter { it is SyncStateChangedEvent }.map { it as SyncStateChangedEvent }
        deviceSyncStateDisposable = observable.subscribe {
            // Only terminal sync states trigger a check, so trips that were just synced from a
            // device are looked at once the sync has ended, whether it succeeded or failed.
            if(it.syncState == DeviceSyncState.SYNC_COMPLETE || it.syncState == DeviceSyncState.SYNC_ERROR ) {
                validateTripsObserver()
            }
        }
    }

    /**
     * The guards run in order, and each one ends the request without starting anything.
     */
    private fun doAutoSharing() {
        // sharingStarted is set before trips are loaded and cleared only by stopSharing(). While it is
        // set, further triggers from the observers or the sync events are ignored.
        if (sharingStarted) {
            Log.d(TAG, "trip sharing request stopped: sharing is running")
            return
        }
        // Returns without logging; the SYNC_COMPLETE or SYNC_ERROR event at the end of the device
        // sync triggers the check again.
        if (DeviceSyncHandler.syncRunning) {
            return
        }
        if (!NetworkInfo.isConnected()) {
            Log.d(TAG, "trip sharing request stopped: need internet")
            return
        }
        // A stored training event GUID is treated as a recording in progress.
        if (prefs.getTrainingEventGUID() != null) {
            Log.d(TAG, "trip sharing request stopped: recording state")
            return
        }
        if (!komootOAuth.autoSync && !stravaOAuth.autoSync && !trainingPeaksOAuth.autoSync) {
            Log.d(TAG, "trip sharing request stopped: autosharing not enabled")
            return
        }

        // Set before the coroutine starts, so triggers that arrive while trips are still loading
        // are rejected by the first guard.
        sharingStarted = true
        // A new scope is created for each request and is not tied to any lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            trips = dataRepository.loadTripsToShare()

            if (trips.isEmpty()) {
                Log.d(TAG, "trip sharing request stopped: no trips to share found")
                stopSharing()
                return@launch
            }

            Log.d(TAG, "trip share request started, trips found: ${trips.size}")

            // startSharing and the callback chain that follows it run on the main thread.
            withContext(Dispatchers.Main)
            {
                startSharing()
            }
        }
    }

    fun onDestroy() {
        Log.d(TAG, "[FS] - SharingManager onDestroy() remove Observer - $this")
        stravaOAuth.loggedOutLiveData.removeObserver(autoSharingObserver)
        komootOAuth.loggedOutLiveData.removeObserver(autoSharingObserver)
        trainingPeaksOAuth.loggedOutLiveData.removeObserver(autoSharingObserver)
        stravaOAuth.autoSyncEnabled.removeObserver(autoSharingObserver)
        komootOAuth.autoSyncEnabled.removeObserver(autoSharingObserver)
        trainingPeaksOAuth.autoSyncEnabled.removeObserver(autoSharingObserver)
        // The observer was attached to the distinctUntilChanged wrappers, so detaching it here is
        // what actually stops the callbacks.
        distinctLiveData.forEach { it.removeObserver(autoSharingObserver) }
        deviceSyncStateDisposable?.dispose()
    }

    /**
     * Sharing takes only place from the time there was an autoSync option enabled.
     * Here we set the timestamp of the autoSync options to make sure it is not triggered for older trips.
     */
    private fun validateTripsObserver() {
        // The activation timestamps are written to the repository on every trigger, even when
        // sharing does not start.
        dataRepository.updateAutoSharingToStravaActiveDate(stravaOAuth.autoSyncEnabledTimestamp)
        dataRepository.updateAutoSharingToKomootActiveDate(komootOAuth.autoSyncEnabledTimestamp)
        dataRepository.updateAutoSharingToTrainingPeaksActiveDate(trainingPeaksOAuth.autoSyncEnabledTimestamp)

        // When every service is logged out or none has auto-sync enabled, the run is ended;
        // stopSharing only clears the flag, so a later trigger can start a new run.
        if (komootOAuth.loggedOut && stravaOAuth.loggedOut && trainingPeaksOAuth.loggedOut) {
            stopSharing()
        } else if (!komootOAuth.autoSync && !stravaOAuth.autoSync && !trainingPeaksOAuth.autoSync) {
            stopSharing()
        } else {
            doAutoSharing()
        }
    }

    /**
     * Resets the per-trip flags and chains the three login checks in the order Strava, Komoot,
     * TrainingPeaks. Their results are ignored; shareNextTrip runs once the innermost callback
     * fires and checks loggedOut itself.
     */
    internal fun startSharing() {
        sharingStarted = true
        testStrava = true
        testKomoot = true
        testTrainingPeaks = true
        stravaOAuth.checkLogin { _ ->
            komootOAuth.checkLogin { _ ->
                trainingPeaksOAuth.checkLogin { _ ->
                    shareNextTrip()
                }
            }
        }
    }

    private fun stopSharing() {
        sharingStarted = false
    }

    /**
     * Checks device compatibility, training time and GPS data of the trip for the given service
     */
    private fun isTripSharable(trip: Trip, oAuth: CommonOAuth): Boolean {
        // A null unitId is looked up as product id 0; an unknown product or one that is not
        // link2Compatibel is never shared.
        val product = SigmaDeviceType.fromFitProductId(trip.unitId?:0)
        if (product == null || !product.link2Compatibel)
            return false

        // A null or zero training time rejects the trip.
        if ((trip.trainingTime?: 0) == 0)
            return false

        //check if activity has GPS data or is allowed to upload without
        if ((trip.latitudeStart == null || trip.longitudeStart == null) &&
                (!oAuth.sharingNoGPSAllowed)
        )
            return false

        return true
    }


    /**
     * Helper function to shared trips
     * Clean up the list and make sure interface get called appropriate
     */
    internal fun shareNextTrip() {
        // An empty queue is the normal end of a run.
        if (trips.isEmpty()) {
            stopSharing()
            return
        }

        // Share on next platform
        var trip = trips.first()

        // The flag is cleared before testing, so when the upload callback calls shareNextTrip
        // again this service is skipped for the same trip. The comparison with the timestamp is
        // strict, for example a startDate of 1000 against a timestamp of 1000 is not shared.
        if (testStrava) {
            testStrava = false
            if (isTripSharable(trip, stravaOAuth)) {
                // Check if not logged out
                if (!stravaOAuth.loggedOut) {
                    // check if auto sharing is enabled
                    if (stravaOAuth.autoSync) {
                        // check if trip was not shared before
                        if ((trip.sharingInformations.stravaId == null || trip.sharingInformations.stravaId!!.isEmpty())) {
                            // check if Trip was after the autoSync option was set to true
                            if (trip.startDate > stravaOAuth.autoSyncEnabledTimestamp) {
                                shareTripAuto(trip, OAuthId.STRAVA)
                                return
                            }
                        }
                    }
                }
            }
        }


        // Komoot goes through the same chain of checks, and only after Strava has been tested for
        // this trip.
        if (testKomoot) {
            testKomoot = false
            if (isTripSharable(trip, komootOAuth)) {
                // Check if not logged out
                if (!komootOAuth.loggedOut) {
                    // check if auto sharing is enabled
                    if (komootOAuth.autoSync) {
                        // check if trip was not shared before
                        if (trip.sharingInformations.komootId == null || trip.sharingInformations.komootId!!.isEmpty()) {
                            // check if Trip was after the autoSync option was set to true
                            if (trip.startDate > komootOAuth.autoSyncEnabledTimestamp) {
                                shareTripAuto(trip, OAuthId.KOMOOT)
                                return
                            }
                        }
                    }
                }
            }
        }

        // TrainingPeaks is tested last for the head trip.
        if (testTrainingPeaks) {
            testTrainingPeaks = false
            if (isTripSharable(trip, trainingPeaksOAuth)) {
                // Check if not logged out
                if (!trainingPeaksOAuth.loggedOut) {
                    // check if auto sharing is enabled
                    if (trainingPeaksOAuth.autoSync) {
                        // check if trip was not shared before
                        if (trip.sharingInformations.trainingPeaksId == null || trip.sharingInformations.trainingPeaksId!!.isEmpty()) {
                            // check if Trip was after the autoSync option was set to true
                            if (trip.startDate > trainingPeaksOAuth.autoSyncEnabledTimestamp) {
                                shareTripAuto(trip, OAuthId.TRAININGPEAKS)
                                return
                            }
                        }
                    }
                }
            }
        }

        // Reached once no service is left to upload the head trip. For example, with trips [A, B]
        // where only Strava applies to A, the first call enqueues Strava, its callback tests
        // Komoot and TrainingPeaks, and then A is dropped and B starts with fresh flags.
        trips = trips.drop(1)
        testStrava = true
        testKomoot = true
        testTrainingPeaks = true
        shareNextTrip()
    }


    /**
     * Builds callbacks bound to this trip and service, then enqueues a single upload; an error or
     * completion with an id moves on through shareNextTrip.
     */
    private fun shareTripAuto(trip: Trip, oAuthId: OAuthId) {
        listener = object : ISharingStatusListener {
            override fun onSharingComplete(sportActivityId: Long?) = sportActivityId?.let { completeSharing(it) } as Unit
            override fun onSharingComplete(url: String) {
                Log.d(TAG, "[SHARING] - onSharingComplete(url): Trip ID: ${trip.id} ")
            }
            override fun onSharingError(msg: String, sharingError: SharingError) {
                Log.d(TAG, "[SHARING] - onSharingError: Trip ID: ${trip.id} Message: $msg")
                FirebaseCrashlytics.getInstance().setCustomKey("network", NetworkInfo.isConnected())
                FirebaseCrashlytics.getInstance().setCustomKey("wifi", NetworkInfo.isWiFiConnected())
                FirebaseCrashlytics.getInstance().setCustomKey("mobile", NetworkInfo.isMobileConnected())
                FirebaseCrashlytics.getInstance().setCustomKey("oAuth", oAuthId.toString())
                FirebaseCrashlytics.getInstance().recordException(java.lang.Exception("onSharingError"))
                shareNextTrip()
            }

            /**
             * Store the informations gathered from the webservice into trip.sharingInformations and
             * update the trip in database
             */
            private fun completeSharing(id: Long) {
                Log.d(TAG, "[SHARING] - onSharingComplete: Trip ID: ${trip.id} ")

                // The current trip is still in trips at this point, so a size of 1 means this is
                // the last trip in the queue.
                val enableAutoSharingInfo:Boolean  = trips.size == 1
                when (oAuthId) {
                    OAuthId.STRAVA -> {
                        trip.sharingInformations.stravaId = id.toString()

                        // Make sure if this is only trip which needs to share, autosharing is enabled
                        if (enableAutoSharingInfo) {
                            stravaOAuth.autoSync = true
                        }
                    }
                    OAuthId.KOMOOT -> {
                        trip.sharingInformations.komootId = id.toString()

                        // Make sure if this is only trip which needs to share, autosharing is enabled
                        if (enableAutoSharingInfo) {
                            komootOAuth.autoSync = true
                        }
                    }
                    OAuthId.TRAININGPEAKS -> {
                        trip.sharingInformations.trainingPeaksId = id.toString()

                        // Make sure if this is only trip which needs to share, autosharing is enabled
                        if (enableAutoSharingInfo) {
                            trainingPeaksOAuth.autoSync = true
                        }
                    }
                    else -> {}
                }

                // The new modification date is persisted with the sharing id, and
                // SyncTripChangedEvent lets other components react to the changed trip.
                trip.modificationDate = System.currentTimeMillis()

                dataRepository.updateTrip(trip)
                EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
                shareNextTrip()
            }
        }
        // When createWorkRequest returns null, nothing is enqueued.
        val workRequest = SharingWorkManager(listener!!, oAuthId, dataRepository, context).createWorkRequest(trip)
        if (workRequest != null) {
            // REPLACE under a single unique name means any pending or running sharing work with
            // that name is cancelled in favour of this request.
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_WORKER_NAME, ExistingWorkPolicy.REPLACE, workRequest)
        }
    }

    companion object {
        const val UNIQUE_WORKER_NAME = "SHW"
        const val TAG = "SharingManager"
    }
}

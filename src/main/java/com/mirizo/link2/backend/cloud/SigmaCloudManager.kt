/*
 * Runs cloud sync as a chain of one-time WorkManager jobs, one per data type, and publishes the
 * sync state through syncStateLiveData. Login changes, network changes, upload timestamp resets
 * and change events from the event bus all lead to doSyncIfNeeded. That method checks its
 * preconditions, then either requests the device GUID with an APP job or fills the queue of data
 * types. startRequest enqueues each job under one unique name and observes its WorkInfo.
 * validateSyncInformations reads each job's output, stores the GUID or checks the counts, and
 * calls syncNext until the queue is empty. syncRunning and deviceGUID are shared by all these
 * paths, and onDestroy must be called to release the forever-observers and subscriptions
 * registered in init.
 */
package com.mirizo.link2.backend.cloud

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.oauth2.SigmaCloudOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.DeviceSyncState
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncStateChangedEvent
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.settings.devices.productInfo.DeviceProductInfoFragment

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The context's applicationContext must be a Link2Application, because init casts it to get the
 * OAuth instance and would otherwise throw ClassCastException.
 */
class SigmaCloudManager(val context: Context, private val dataRepository: DataRepository) {

    companion object {
        const val TAG = "SigmaCloudManager"
        /**
         * Every request is enqueued under this one name with REPLACE, so at most one sync worker
         * exists at a time.
         */
        const val UNITQUE_WORKER_NAME = "SCW"
    }
    /**
     * Null means the GUID has not been fetched yet, which makes doSyncIfNeeded start an APP
     * request. "-1" marks a failed fetch and blocks all later syncs until logout resets it to
     * null.
     */
    private var deviceGUID: String? = null

    /**
     * Set by startRequest and cleared on completion, error or stop. While it is true,
     * doSyncIfNeeded returns early, so repeated change events do not restart the queue.
     */
    private var syncRunning: Boolean = false
    private var workRequest: OneTimeWorkRequest? = null
    private var workInfoLiveData: LiveData<out WorkInfo?>? = null
    /**
     * Kept in a field so that stopWorker can remove the same instance that startRequest
     * registered.
     */
    private val workInfoObserver = Observer<WorkInfo?> { validateSyncInformations(it) }
     /**
      * Holds the data types still to sync in this run; syncNext takes them from the front.
      */
     private var syncQueue = mutableListOf<SyncDataType>()
    private var sigmaCloudOAuth: SigmaCloudOAuth

    private val scope = CoroutineScope(Dispatchers.IO)
    private var deviceSyncStateDisposable: Disposable? = null
    val syncStateLiveData = MediatorLiveData<CloudSyncState>()
    /**
     * Sized for the six counts indexed by SyncProgressField ordinals, and replaced as a whole by
     * updateSyncProgress.
     */
    var syncProgress = IntArray(6)
    var syncType = ""
    /**
     * Posts the delayed sync checks that follow data and trip change events on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var syncDeviceChangedDisposable: Disposable? = null
    private var syncDataChangedDisposable: Disposable? = null
    private var syncTrackChangedDisposable: Disposable? = null
    private var syncTripChangedDisposable: Disposable? = null
    private var syncAccessoriesChangedDisposable: Disposable? = null
    private var deviceCustomizedDisposable: Disposable? = null
    /**
     * On logout this drops the device-sync subscription and the GUID, so the next login fetches
     * the GUID again. On login it subscribes to device sync results, because doSyncIfNeeded
     * refuses to run while a device sync is active and needs a later trigger.
     */
    private val sigmaCloudLoginStateObserver: Observer<Boolean> =
        Observer<Boolean> { isLoggedOut: Boolean ->
            if (isLoggedOut) {
                //force stop sync on log out and reset the device GUID
                syncRunning = false
                deviceSyncStateDisposable?.dispose()
                deviceGUID = null
            } else {
                val deviceSyncStateObservable = EventBus.getPublisher()
                    .filter { it is SyncStateChangedEvent }
                    .map { it as SyncStateChangedEvent }
                deviceSyncStateDisposable =
                    deviceSyncStateObservable.subscribe(Consumer<SyncStateChangedEvent> {
                        if (it.syncState == DeviceSyncState.SYNC_COMPLETE || it.syncState == DeviceSyncState.SYNC_ERROR) {
                            //check if we need a new sync
                            doSyncIfNeeded()
                        }
                    })
            }
            if (!isLoggedOut) {
                //check if we need to sync
                doSyncIfNeeded()
            }
        }
    /**
     * The flag is ignored, because doSyncIfNeeded queries NetworkInfo itself and reports an error
     * when offline.
     */
    private val networkStateChangedObserver =
        Observer { isConnected: Boolean ->
            //network state changed -> sync if needed
            doSyncIfNeeded()
        }
    private val sigmaCloudOAuthTimestampObserver =
        Observer { timestamp: Long? ->
            if (timestamp == 0L) {
                doSyncIfNeeded()
            }
        }

    /**
     * Called for every WorkInfo update of the current job, including intermediate progress, and
     * not only when the job finishes.
     */
    private val validateSyncInformations: (WorkInfo?) -> Unit = {
        if (it != null) {
            // A "stopped" flag from the worker ends the run as complete rather than as an error.
            if (it.outputData.getBoolean("stopped", false)) {
                stopWorker()
                Log.d(TAG, "sync stopped")
                syncRunning = false
                syncStateLiveData.value = CloudSyncState.SYNC_COMPLETE
            } else if (it.state == WorkInfo.State.FAILED && it.outputData.getString("type") != SyncDataType.APP.type) {
                updateSyncError()
            } else {
                val type = it.outputData.getString("type")
                type?.let { value ->
                    syncType = value
                    updateSyncTypeStarted(value)
                    Log.d(TAG, "worker progress async (type): $value")

                    // isFinished is true for SUCCEEDED, FAILED and CANCELLED.
                    if (it.state.isFinished) {
                        //process the result

                        if (syncType == SyncDataType.APP.type) {
                            try {
                                deviceGUID = it.outputData.getString("deviceGUID")
                            } catch (e: Exception) {
                                Log.e(TAG, "error: ${e.message}")
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }
                            if (deviceGUID == null) {
                                //stop sync...
                                deviceGUID = "-1"

                                stopWorker()
                            } else {
                                val newGuid = deviceGUID!!
                                scope.launch {
                                    withContext(Dispatchers.IO) {
                                        val appSettings = dataRepository.loadSettingsSync()
                                        appSettings?.let {
                                            // Runs only when settings exist. The modification date
                                            // is reset before the new GUID is saved.
                                            if (appSettings.guid != newGuid) { //new client - initial sync!
                                                appSettings.modificationDate = 0
                                            }
                                            appSettings.guid = newGuid
                                            dataRepository.updateSettings(appSettings)

                                            // Switches back to the main thread because
                                            // LiveData.setValue, which stopWorker's callers and
                                            // doSyncIfNeeded use, must be called there.
                                            withContext(Dispatchers.Main) {
                                                stopWorker()
                                                syncRunning = false
                                                // syncRunning is cleared first so that
                                                // doSyncIfNeeded does not return early. With the
                                                // GUID now set, it builds the full queue.
                                                doSyncIfNeeded()
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            //handle progress
                            val progress = it.outputData.getString("progress")
                            progress?.let { p ->
                                val list = p.split(",")
                                val arr = list.map { it.toInt() }
                                updateSyncProgress(arr.toIntArray())
                                Log.d(TAG, "worker progress async (progress): $list")
                                // A data type counts as done only when each planned count equals
                                // its completed count. For example, 5/5 uploaded, 3/3 downloaded
                                // and 0/0 deleted moves on to the next type, while 4 of 5 uploaded
                                // ends the whole run as an error.
                                if (list[SyncProgressField.TO_UPLOAD.ordinal] == list[SyncProgressField.UPLOADED.ordinal] && list[SyncProgressField.TO_DOWNLOAD.ordinal] == list[SyncProgressField.DOWNLOADED.ordinal] && list[SyncProgressField.TO_DELETE.ordinal] == list[SyncProgressField.DELETED.ordinal]) {
                                    Log.d(TAG, "sync complete: $syncType")
                                    stopWorker()
                                    syncNext()
                                } else {
                                    updateSyncError()
                                }
                            }
                        }
                    }
                }

                // Intermediate progress that the worker publishes while it runs updates the type
                // and counts before the job finishes.
                val syncTypeProgress = it.progress.getString("type")
                syncTypeProgress?.let { value ->
                    syncType = value
                }

                it.progress.getIntArray("progress")?.let {
                    updateSyncProgress(it)
                }
            }
        }
    }

    init {
        sigmaCloudOAuth = (context.applicationContext as Link2Application).sigmaCloudOAuth
        val shortLanguage = Locale.getDefault().language
        sigmaCloudOAuth.updateLanguageShort(shortLanguage)
        // Registrations made with observeForever outlive any lifecycle, so they stay active until
        // onDestroy removes them.
        sigmaCloudOAuth.loggedOutLiveData.observeForever(sigmaCloudLoginStateObserver)
        NetworkInfo.state().observeForever(networkStateChangedObserver)
        sigmaCloudOAuth.lastUploadTimestamp.observeForever(sigmaCloudOAuthTimestampObserver)

        //get notified on data changes -> start sync
        val syncDeviceChanged = EventBus.getPublisher()
            .filter { it is SyncDeviceChangedEvent }
            .map { it as SyncDeviceChangedEvent }

        syncDeviceChangedDisposable = syncDeviceChanged.subscribe(
            Consumer {
                doSyncIfNeeded()
            }
        )

        // mögliche mehrere updates -> nach einer bestimmten Zeit updaten
        val syncDataChanged = EventBus.getPublisher()
            .filter { it is SyncDataChangedEvent }
            .map { it as SyncDataChangedEvent }

        syncDataChangedDisposable = syncDataChanged.subscribe(
            Consumer {
                // Each event posts its own callback 500 ms later. Callbacks that land while a sync
                // runs return at the syncRunning check, but one that lands after completion starts
                // a new run.
                handler.postDelayed({
                    Log.d(TAG, "auto-sync...")
                    doSyncIfNeeded()
                }, 500)
            }
        )

        val syncTrackChanged = EventBus.getPublisher()
            .filter { it is SyncTrackChangedEvent }
            .map { it as SyncTrackChangedEvent }

        syncTrackChangedDisposable = syncTrackChanged.subscribe(
            Consumer {
               doSyncIfNeeded()
            }
        )

        val syncTripChanged = EventBus.getPublisher()
            .filter { it is SyncTripChangedEvent }
            .map { it as SyncTripChangedEvent }

        syncTripChangedDisposable = syncTripChanged.subscribe(
            Consumer {
                // Trip changes wait 3000 ms instead of 500 ms before the check.
                handler.postDelayed({
                    Log.d(TAG, "auto-sync...")
                    doSyncIfNeeded()
                }, 3000)
            }
        )

        val syncAccessoriesChanged = EventBus.getPublisher()
            .filter { it is SyncAccessoriesChangedEvent }
            .map { it as SyncAccessoriesChangedEvent }

        syncAccessoriesChangedDisposable = syncAccessoriesChanged.subscribe(
            Consumer {
                doSyncIfNeeded()
            }
        )

        val deviceCustomizedChanged = EventBus.getPublisher()
            .filter { it is DeviceProductInfoFragment.DeviceCustomizedEvent }
            .map { it as DeviceProductInfoFragment.DeviceCustomizedEvent }

        deviceCustomizedDisposable = deviceCustomizedChanged.subscribe(
            Consumer {
                doSyncIfNeeded()
            }
        )


        //try first sync on start
        if (!sigmaCloudOAuth.loggedOut) {
            doSyncIfNeeded()
        }
    }

    /**
     * These events carry no data; posting any of them to the EventBus triggers a sync check.
     */
    class SyncDeviceChangedEvent
    class SyncTrackChangedEvent
    class SyncTripChangedEvent
    class SyncAccessoriesChangedEvent

    private fun updateSyncTypeStarted(value: String) {
        syncType = value
        // APP_SETTINGS is first in the queue, so SYNC_STARTED is emitted once per full run and not
        // once per data type.
        if (syncType == SyncDataType.APP_SETTINGS.type) {
            syncStateLiveData.value = CloudSyncState.SYNC_STARTED
        }
    }

    private fun updateSyncProgress(value: IntArray) {
        syncProgress = value
        syncStateLiveData.value = CloudSyncState.SYNC_PROGRESS
    }

    /**
     * The adjusted lastUpload is what startRequest sends to the next worker, while the stored
     * cloud sync date uses the real current time.
     */
    private fun updateSyncComplete() {
        // Sets lastUpload to 24 hours before now.
        sigmaCloudOAuth.lastUpload = System.currentTimeMillis() - SigmaCloudConstants.SYNC_DATE_CORRECTION
        dataRepository.updateLastCloudSyncDate(System.currentTimeMillis())
        syncStateLiveData.value = CloudSyncState.SYNC_COMPLETE
        syncRunning = false
    }

    /**
     * The queue is not cleared here; the next doSyncIfNeeded rebuilds it from the start.
     */
    private fun updateSyncError() {
        syncStateLiveData.value = CloudSyncState.SYNC_ERROR
        syncRunning = false
        stopWorker()
    }

    /**
     * Must be called when the manager is discarded. Otherwise the forever-observers and bus
     * subscriptions keep it referenced and keep triggering syncs.
     */
    fun onDestroy() {
        Log.d(TAG,("[FS]  - SigmaCloudManager onDestroy"))

        syncDataChangedDisposable?.dispose()
        syncTripChangedDisposable?.dispose()
        syncDeviceChangedDisposable?.dispose()
        syncTrackChangedDisposable?.dispose()
        syncAccessoriesChangedDisposable?.dispose()

        deviceCustomizedDisposable?.dispose()
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
        sigmaCloudOAuth.loggedOutLiveData.removeObserver(sigmaCloudLoginStateObserver)
        sigmaCloudOAuth.lastUploadTimestamp.removeObserver(sigmaCloudOAuthTimestampObserver)
        deviceSyncStateDisposable?.dispose()
    }


    /**
     * Checks run in a fixed order: logout, device sync, network, live training, failed GUID,
     * running sync, then missing GUID. The abort checks come before the syncRunning check, so they
     * can stop a run in progress. Only the network and failed-GUID checks report an error.
     */
    private fun doSyncIfNeeded() {
        if (sigmaCloudOAuth.loggedOut) {
            Log.d(TAG, "sync stopped: loggedOut")
            stopSyncIfNeeded()
            return
        }

        // Cloud sync and device sync never run together. The device sync subscription set up at
        // login retries once the device sync completes or fails.
        if (DeviceSyncHandler.syncRunning) {
            Log.d(TAG, "sync stopped: device sync is running")
            stopSyncIfNeeded()
            return
        }

        if (!NetworkInfo.isConnected()) {
            Log.d(TAG, "sync stopped: need internet")
            updateSyncError() //show error icon
            stopSyncIfNeeded()
            return
        }
        if(LiveTripManager.isLiveTraining()){
            Log.d(TAG, "sync stopped: recording state")
            stopSyncIfNeeded()
            return
        }
        if (deviceGUID == "-1") {
            //show device sync error icon
            Log.d(TAG, "sync stopped: device sync error")
            updateSyncError()
            stopSyncIfNeeded()
            return
        }
        if (syncRunning) {
            Log.d(TAG, "sync stopped: sync is running")
            return
        }

        // The GUID is fetched first. validateSyncInformations stores it and calls this method
        // again to start the queue.
        if (deviceGUID == null) {
            Log.d(TAG, "sync stopped: missing deviceGUID")
            startRequest(SyncDataType.APP)
            return
        }

        //do sync next...
        syncQueue = mutableListOf(
            SyncDataType.APP_SETTINGS,
            SyncDataType.DEVICE,
            SyncDataType.DEVICE_SETTINGS,
            SyncDataType.SPORTPROFILES,
            SyncDataType.TOTALS,
            SyncDataType.WORKOUTS,
            SyncDataType.ACCESSORIES,
            SyncDataType.TRACK,
            SyncDataType.TRIP
        )
        // Starts the first queued job; each later job is started from validateSyncInformations
        // after the previous one finishes with matching counts.
        syncNext()
    }


    private fun syncNext() {
        // An empty queue means every data type finished with matching counts.
        if (syncQueue.isEmpty()) {
            stopSync()
            return
        }
        //get the next...
        val dataType = syncQueue.removeAt(0)
        Log.d(TAG, "sync next: ${dataType.dataType}")
        startRequest(dataType)
    }

    private fun stopSync() {
        // Deletes data still flagged as deleted only after all types have synced, then records
        // completion.
        dataRepository.deleteIsDeletedData()
        Log.d(TAG, "sync complete")
        updateSyncComplete()
    }

    /**
     * Does nothing when no sync is running, and reports SYNC_COMPLETE rather than an error.
     */
    private fun stopSyncIfNeeded() {
        if (syncRunning) {
            Log.d(TAG, "sync stopped")
            syncQueue.clear()
            stopWorker()
            syncStateLiveData.value = CloudSyncState.SYNC_COMPLETE
            syncRunning = false
        }
    }
    /**
     * syncRunning is set before the job is enqueued, which blocks re-entry at once. For the APP
     * request, deviceGUID is still null in the input.
     */
    private fun startRequest(syncDataType: SyncDataType) {
        syncRunning = true
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val inputData = Data.Builder()
            .putString("type", syncDataType.type)
            .putString("dataType", syncDataType.dataType)
            .putString("access_token", sigmaCloudOAuth.accessToken)
            .putString("deviceGUID", deviceGUID)
            .putLong("lastUpload", sigmaCloudOAuth.lastUpload).build()
        // Stored so that stopWorker knows a request has been made.
        workRequest = OneTimeWorkRequest.Builder(SigmaCloudWorker::class.java)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
        workRequest?.let {
            // The observer is attached before enqueueing, so the first state changes of the job
            // are not missed.
            val liveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(it.id)
            workInfoLiveData = liveData
            liveData.observeForever(workInfoObserver)
            // REPLACE cancels any earlier worker of the same name, so only this job goes on.
            WorkManager.getInstance(context).enqueueUniqueWork(
                UNITQUE_WORKER_NAME,
                ExistingWorkPolicy.REPLACE,
                it
            )
        }
    }
    /**
     * The observer is removed before cancelling, so the CANCELLED state does not reach
     * validateSyncInformations and is not handled as a failure.
     */
    private fun stopWorker() {
        workRequest?.let {
            workInfoLiveData?.removeObserver(workInfoObserver)
            WorkManager.getInstance(context).cancelUniqueWork(UNITQUE_WORKER_NAME)
        }
    }
}

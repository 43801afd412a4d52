/*
 * Keeps Komoot tracks in step with the login state: while logged in it runs a one-time
 * KomootWorker through WorkManager, and when logged out it cancels that work and deletes the
 * unfavored Komoot routes. An observer on the login LiveData re-runs loadTracksIfNeeded on each
 * change. A second observer on the request's WorkInfo posts a SyncDataChangedEvent when the worker
 * reports changes, then resets state through stopWorker. loadTracksRunning and observedWorkInfo
 * are set by startWorker and cleared by stopWorker. Call onDestroy to detach both
 * forever-observers.
 */
package com.mirizo.link2.backend.trackPortal

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.garmin.fit.CPortalId
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.db.DataRepository
import com.quamevo.android.auth.oauth2.KomootOAuth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The KomootManager can be used to load and manage tracks from Komoot.
 */
class KomootManager(val context: Context) {

    /**
     * Background scope in which removeTracks runs the route deletion off the caller's thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    companion object {
        const val TAG: String = "KomootManager"
        // REPLACE in startWorker and cancelUniqueWork in stopWorker both target this name, so a
        // new request replaces any earlier one of the same name.
        const val UNIQUE_WORKER_NAME: String = "KomootToursWorker"
    }

    /**
     * True from startWorker until stopWorker; blocks a second start while a request is
     * outstanding.
     */
    private var loadTracksRunning = false
    private var workRequest: OneTimeWorkRequest? = null
    /**
     * LiveData the completion callback is attached to, kept so stopWorker and onDestroy can detach
     * it.
     */
    private var observedWorkInfo: LiveData<WorkInfo>? = null

    /**
     * Detaches both forever-observers, which otherwise stay registered and keep calling into this
     * instance.
     */
    fun onDestroy() {
        Log.d(TAG, "[FS] - KomootManager onDestroy() remove Observer - $this")
        getKomootOAuth().loggedOutLiveData.removeObserver(komootLoginStateObserver)
        observedWorkInfo?.removeObserver(onListOfToursLoadedCallback)
   }

    /**
     * Assumes the application context is a Link2Application; otherwise the cast throws
     * ClassCastException.
     */
    private fun getKomootOAuth(): KomootOAuth {
        return (context.applicationContext as Link2Application).komootOAuth
    }

    /**
     * Re-evaluates on every login-state change: logging in starts loading, logging out cancels
     * work and removes tracks.
     */
    private val komootLoginStateObserver = Observer<Boolean> {
        loadTracksIfNeeded()
    }

    /**
     * isFinished is true for succeeded, failed and cancelled, so any terminal state resets the
     * running flag through stopWorker; only an output "changed" of true triggers the track resync
     * event.
     */
    private val onListOfToursLoadedCallback: Observer<WorkInfo?> = Observer { workInfo ->
        if (workInfo != null && workInfo.state.isFinished) {
            Log.d(TAG, "komoot tracks loaded")
            if (workInfo.outputData.getBoolean("changed", false)) {
                EventBus.post(SyncDataChangedEvent(DeviceSyncHandler.SyncOption.TRACKS))
            }
            stopWorker()
        }
    }

    // Runs after the observers above are initialized, since it registers and may use them.
    init {
        getKomootOAuth().loggedOutLiveData.observeForever(komootLoginStateObserver)
        loadTracksIfNeeded()
    }

    fun loadTracksIfNeeded() {
        // While logged in, a running load is left alone; when logged out this check falls through
        // even if running, so cleanup still happens. Example: flag true and loggedOut true lead to
        // stopWorker plus removeTracks.
        if (loadTracksRunning && !getKomootOAuth().loggedOut) {
            Log.d(TAG, "loadTracksIfNeeded stopped: is running...")
            return
        }

        if (getKomootOAuth().loggedOut) {
            Log.d(TAG, "loadTracksIfNeeded stopped: logged out")
            stopWorker()
            removeTracks()
        }
        else {
            startWorker()
        }
    }

    private fun startWorker() {
        if (loadTracksRunning) return
        loadTracksRunning = true

        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Credentials are read now and copied into the request input, so the worker uses the
        // values current at enqueue time.
        val data: Data = Data.Builder()
            .putString("username", getKomootOAuth().username)
            .putString("accessToken", getKomootOAuth().accessToken)
            .build()

        val builder = OneTimeWorkRequest.Builder(KomootWorker::class.java)
        workRequest = builder
            .setConstraints(constraints)
            .setInputData(data)
            .build()

        if (workRequest != null) {
            // The observer is attached before enqueueing so no state change of this request is
            // missed.
            val workInfoLiveData: LiveData<WorkInfo> = WorkManager
                .getInstance(context)
                .getWorkInfoByIdLiveData(workRequest!!.id)

            workInfoLiveData.observeForever(onListOfToursLoadedCallback)
            observedWorkInfo = workInfoLiveData

            // REPLACE cancels any pending or running work under the same name before enqueuing
            // this request.
            val operation = WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    UNIQUE_WORKER_NAME,
                    ExistingWorkPolicy.REPLACE,
                    workRequest!!
                )

            if (operation != null) {
                return
            }
        }
        stopWorker()
    }

    private fun stopWorker() {
        Log.d(TAG, "stopWorker")
        loadTracksRunning = false
        if (workRequest != null) {
            // The observer is removed before cancelling, so the resulting cancelled state does not
            // reach onListOfToursLoadedCallback.
            observedWorkInfo?.removeObserver(onListOfToursLoadedCallback)
            observedWorkInfo = null

            WorkManager
                .getInstance(context)
                .cancelUniqueWork(UNIQUE_WORKER_NAME)
        }
    }

    /**
     * Returns at once; the delete runs on the background scope and KomootTracksRemoved is posted
     * only after it completes.
     */
    fun removeTracks() {
        Log.d(TAG, "removeTracks")
        scope.launch {
            withContext(Dispatchers.IO) {
                DataRepository.getInstance(context).deleteUnfavoredRoutes(CPortalId.KOMOOT)
                EventBus.post(KomootTracksRemoved())
            }
        }
    }

    /**
     * Same work as removeTracks but on the calling thread, so the deletion has finished when this
     * returns.
     */
    fun removeTracksSync() {
        DataRepository.getInstance(context).deleteUnfavoredRoutes(CPortalId.KOMOOT)
        EventBus.post(KomootTracksRemoved())
    }

    /** Posted after the unfavored Komoot tracks have been deleted. */
    class KomootTracksRemoved
}

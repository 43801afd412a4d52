/*
 * Keeps the Strava tracks in step with the login state. While logged in, it enqueues one
 * StravaWorker run that needs a network connection. When logged out, it cancels that work and
 * deletes the unfavored Strava routes. The init block registers a forever-observer on the OAuth
 * logged-out LiveData, so each change of that value calls loadTracksIfNeeded. startWorker hands
 * the OAuth id and access token to the worker and watches its WorkInfo. Once the run finishes, a
 * "changed" output posts a tracks sync event and stopWorker clears the running flag. onDestroy
 * must be called to drop both forever-observers.
 */
package com.mirizo.link2.backend.portal.strava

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
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.portal.ExternalTracksRemoved
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StravaManager(val context: Context) {
    companion object {
        const val TAG = "StravaManager"
        const val UNIQUE_WORKER_NAME = "StravaToursWorker"
    }

    private val stravaTracksSupported = true
    /**
     * Set only in startWorker and cleared only in stopWorker, so while a run is pending no second
     * one is enqueued.
     */
    private var loadTracksRunning: Boolean = false

    /**
     * Used only by removeTracks, so the database delete runs off the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Looked up through the application object on every access, so the application context must be
     * a Link2Application.
     */
    private val stravaOAuth: StravaOAuth
        get() = (context.applicationContext as Link2Application).stravaOAuth

    /**
     * Holds the last built request; stopWorker cancels only when this is non-null.
     */
    private var workRequest: OneTimeWorkRequest? = null
    /**
     * Kept so the completion observer can later be removed from the same LiveData it was added to.
     */
    private var workInfoLiveData: LiveData<WorkInfo?>? = null


    //  listen to strava login state
    private val stravaLoginStateObserver = Observer<Boolean> { _ -> loadTracksIfNeeded() }

    // must be set before the login observer is registered, it may fire immediately
    private val onListOfToursLoadedCallback = { workInfo: WorkInfo? ->
        if (workInfo != null && workInfo.state.isFinished) {
            // Reached for finished states only: succeeded, failed or cancelled. Intermediate
            // states such as enqueued or running are ignored.
            Log.d(TAG, "strava tracks loaded")
           // A missing key reads as false, so a failed or cancelled run posts no event.
           if(workInfo.outputData.getBoolean("changed", false)) {
               EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS)) //   notify
           }
            // Resetting the flag here lets the next login-state change start a fresh run.
            stopWorker()
        }
    }
    /**
     * A single Observer instance is needed so that removeObserver gets the same reference that was
     * passed to observeForever.
     */
    private val onListOfToursLoadedObserver = Observer<WorkInfo?> { onListOfToursLoadedCallback(it) }

    init {
        // observeForever is not bound to a lifecycle, and LiveData delivers any current value at
        // once. Construction can therefore already start the worker or remove tracks.
        stravaOAuth.loggedOutLiveData.observeForever(stravaLoginStateObserver)
    }


    fun onDestroy() {
        Log.d(TAG,"[FS] - StravaManager onDestroy() remove Observer - " + this)
        // Both observers were added with observeForever, so without these removals the manager
        // stays referenced.
        stravaOAuth.loggedOutLiveData.removeObserver(stravaLoginStateObserver)
        workInfoLiveData?.removeObserver(onListOfToursLoadedObserver)
    }



    // region public methods
    /***************************************************************************************************************************/
    public fun loadTracksIfNeeded() {
        if(!stravaTracksSupported){
            Log.d(TAG, "strava tracks not supported")
            return
        }
        // Every logged-out notification, including the first one delivered on registration,
        // cancels any run and deletes the tracks again.
        if (stravaOAuth.loggedOut) {
            Log.d(TAG, "loadTracksIfNeeded stopped: logged out")
            stopWorker()
            removeTracks()
        } else if (loadTracksRunning) {
            Log.d(TAG, "loadTracksIfNeeded stopped: is running...")
        } else {
            Log.d(TAG, "loadTracks")
            startWorker()
        }
    }
    /***************************************************************************************************************************/
    // endregion


    // region private methods
    /***************************************************************************************************************************/
    private fun startWorker() {
        // Repeats the caller's check so that calling this twice never enqueues two requests.
        if(loadTracksRunning) return
        loadTracksRunning = true
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED) //  internet connected
            .build()
        // The id and token are copied when the request is built, so the run uses the credentials
        // of that moment.
        val inputData =
            Data.Builder().putInt("id", stravaOAuth.id).putString("accessToken", stravaOAuth.accessToken)
                .build()
        workRequest = OneTimeWorkRequest.Builder(StravaWorker::class.java)
            .setConstraints(constraints)
            .setInputData(inputData)
            .build()
        // The WorkInfo LiveData is looked up by this request's id, so updates from earlier,
        // replaced requests are not seen.
        val running =  workRequest?.let { workRequest ->
            WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(workRequest.id)
                .also { workInfoLiveData = it }
                .observeForever(onListOfToursLoadedObserver)

            // REPLACE cancels any pending or running work under the same unique name before this
            // request is enqueued.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    UNIQUE_WORKER_NAME,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
        } ?: run {
            null
        }
        // running is the enqueue Operation and is null only when no request was built; the flag is
        // then reset so later calls can retry.
        if(running == null){
            stopWorker()
        }
    }
    private fun stopWorker() {
        Log.d(TAG, "stopWorker")
        loadTracksRunning = false
        workRequest?.let { workRequest ->
            workInfoLiveData?.removeObserver(onListOfToursLoadedObserver)
            WorkManager.getInstance(context)
                .cancelUniqueWork(UNIQUE_WORKER_NAME)
        }
    }
    /***************************************************************************************************************************/
    private fun removeTracks() {
        Log.d(TAG, "removeTracks")
        scope.launch {
            withContext(Dispatchers.IO) {
                FirebaseCrashlytics.getInstance().log("StravaManager: deleteUnfavoredRoutes")
                DataRepository.getInstance(context).deleteUnfavoredRoutes(CPortalId.STRAVA)
                // The event is posted on the main thread only after the deletion has returned.
                withContext(Dispatchers.Main) {
                    EventBus.post(ExternalTracksRemoved())
                }
            }
        }
    }


}

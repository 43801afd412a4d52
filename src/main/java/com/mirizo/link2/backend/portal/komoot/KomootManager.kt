/*
 * Keeps locally stored Komoot tours in step with the Komoot login state. The login-state observer
 * calls loadTracksIfNeeded. When logged out, it cancels the worker and deletes non-favoured Komoot
 * routes. Otherwise it enqueues one network-constrained KomootWorker that carries the username and
 * access token. A WorkInfo observer waits for that work to finish, posts a tracks sync event when
 * the output reports a change, and clears the running flag. Both observers are registered with
 * observeForever, so onDestroy must be called to detach them.
 */
package com.mirizo.link2.backend.portal.komoot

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
import com.mirizo.android.auth.oauth2.KomootOAuth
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

class KomootManager(val context: Context) {
    companion object { const val TAG = "KomootManager"
        const val UNIQUE_WORKER_NAME = "KomootToursWorker"
    }
    private var workRequest: OneTimeWorkRequest? = null
    private var workInfoLiveData: LiveData<WorkInfo>? = null
    private val komootOAuth: KomootOAuth
        get() {
            // Looked up from the application on every access rather than cached.
            return (context.applicationContext as Link2Application).komootOAuth
        }
    /**
     * Set in startWorker and cleared only by stopWorker, so this instance enqueues at most one
     * load at a time.
     */
    private var loadTracksRunning = false
    private val scope = CoroutineScope(Dispatchers.IO)

    fun onDestroy() {
        Log.d(TAG, "[FS] - KomootManager onDestroy() remove Observer - $this")
        komootOAuth.loggedOutLiveData.removeObserver(komootLoginStateObserver)
        workInfoLiveData?.removeObserver(workInfoObserver)
    }

    private val komootLoginStateObserver =
        Observer<Boolean> {
            loadTracksIfNeeded()
        }

    fun loadTracksIfNeeded() {
        // Runs on every login-state emission while logged out, so the route deletion repeats each
        // time.
        if (komootOAuth.loggedOut) {
            Log.d(TAG, "loadTracksIfNeeded stopped: logged out")
            stopWorker()

            removeTracks()

            return
        }
        if (loadTracksRunning) {
            Log.d(TAG, "loadTracksIfNeeded stopped: is running...")
            return
        }

        Log.d(TAG, "loadTracks")
        startWorker()
    }

    private fun startWorker() {
        if (loadTracksRunning)
            return

        loadTracksRunning = true
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val data = Data.Builder().apply {
            putString("username", komootOAuth.username)
            putString("accessToken", komootOAuth.accessToken)
        }
        workRequest = OneTimeWorkRequest.Builder(KomootWorker::class.java)
            .setConstraints(constraints)
            .setInputData(data.build())
            .build()
        // The observer is attached before enqueueing. REPLACE swaps any queued work of the same
        // unique name for this request.
        val completed = workRequest?.let {
            WorkManager.getInstance(context)
                .getWorkInfoByIdLiveData(it.id)
                .also { workInfoLiveData = it }
                .observeForever(workInfoObserver)
            WorkManager.getInstance(context)
                .enqueueUniqueWork(UNIQUE_WORKER_NAME, ExistingWorkPolicy.REPLACE, it)
        }
        if (completed == null)
            stopWorker()
    }

    private fun stopWorker() {
        Log.d(TAG, "stopWorker")
        // Cleared before the null check, so a later login can start a new load even when nothing
        // was enqueued.
        loadTracksRunning = false
        // workRequest is never reset, so after the first start every later stop cancels the unique
        // work by name.
        if (workRequest != null) {
            workInfoLiveData?.removeObserver(workInfoObserver)
            WorkManager.getInstance(context)
                .cancelUniqueWork(UNIQUE_WORKER_NAME)
        }
    }

    private fun removeTracks() {
        Log.d(TAG, "removeTracks")
        scope.launch {
            withContext(Dispatchers.IO) {
                FirebaseCrashlytics.getInstance().log("KomootManager: deleteUnfavoredRoutes")
                DataRepository.getInstance(context).deleteUnfavoredRoutes(CPortalId.KOMOOT)
                // Posted on the main thread only after the deletion returns, so subscribers see
                // the routes already gone.
                withContext(Dispatchers.Main) {
                    EventBus.post(ExternalTracksRemoved())
                }
            }
        }
    }

    private val onListOfToursLoadedCallback: (WorkInfo?) -> Unit = { workState: WorkInfo? ->
        if (workState != null && workState.state.isFinished) {
            Log.d(TAG, "komoot tracks loaded")
            if (workState.outputData.getBoolean("changed", false))
                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            stopWorker()
        }
    }

    private val workInfoObserver = Observer(onListOfToursLoadedCallback)

    /**
     * Placed after both observer properties because Kotlin initializes them in textual order.
     * observeForever may invoke the callback at once, and that path reaches workInfoObserver
     * through startWorker.
     */
    init {
        komootOAuth.loggedOutLiveData.observeForever(komootLoginStateObserver)
    }
}

/*
 * Builds a background job that turns a trip into a file only while the device has a network
 * connection, then watches that job and hands the finished file to the chosen sharing service.
 * createWorkRequest picks the worker class from currentOAuthId, passes the trip id and attaches
 * onFileCreated to the job's status. It returns the request without enqueuing it. When the job
 * finishes, the observer reads its output, detaches itself through stopWorker, logs an analytics
 * event and calls the matching service helper. The service helpers come from the application
 * object, so the context's application must be a Link2Application.
 */
package com.mirizo.link2.backend.sharing

import android.content.Context
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.android.auth.ISharingStatusListener
import com.mirizo.android.auth.SharingError
import com.mirizo.android.auth.SigmaSharingTask
import com.mirizo.android.auth.oauth2.KomootOAuth
import com.mirizo.android.auth.oauth2.StravaOAuth
import com.mirizo.android.auth.oauth2.TrainingPeaksOAuth
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.sharing.worker.FitWorker
import com.mirizo.link2.backend.sharing.worker.SLFWorker
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

import java.io.File

class SharingWorkManager(
    var listener: ISharingStatusListener?,
    var currentOAuthId: SharingManager.OAuthId,
    var dataRepository: DataRepository,
    var context: Context
) {

    /**
     * Holds the most recently built request; stopWorker does nothing while this is null.
     */
    private var workRequest: OneTimeWorkRequest? = null
    /**
     * Kept so that stopWorker can remove onFileCreated from the same LiveData it was attached to.
     */
    private var workInfoLiveData: LiveData<WorkInfo>? = null
    private val stravaOAuth: StravaOAuth
    private val komootOAuth: KomootOAuth
    private val trainingPeaksOAuth: TrainingPeaksOAuth
    /**
     * The cast throws a ClassCastException if the application object is not a Link2Application.
     */
    init {
        stravaOAuth = (context.applicationContext as Link2Application).stravaOAuth
        komootOAuth = (context.applicationContext as Link2Application).komootOAuth
        trainingPeaksOAuth = (context.applicationContext as Link2Application).trainingPeaksOAuth
    }

    /**
     * Each call replaces both stored fields and attaches the observer with observeForever, which
     * is not tied to any lifecycle, so it stays attached until stopWorker removes it.
     */
    fun createWorkRequest(trip: Trip): OneTimeWorkRequest? {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()


        val inputData = Data.Builder()
            .putLong("tripID", trip.id)
            .build()

        // Komoot, Strava and TrainingPeaks all use FitWorker, and only SIGMASTATISTICS uses
        // SLFWorker. The when covers every enum value, so a new OAuthId needs a branch here.
        workRequest = when (currentOAuthId) {
            SharingManager.OAuthId.KOMOOT -> OneTimeWorkRequestBuilder<FitWorker>()
            SharingManager.OAuthId.STRAVA -> OneTimeWorkRequestBuilder<FitWorker>()
            SharingManager.OAuthId.TRAININGPEAKS -> OneTimeWorkRequestBuilder<FitWorker>()
            SharingManager.OAuthId.SIGMASTATISTICS -> OneTimeWorkRequestBuilder<SLFWorker>()
        }.setConstraints(constraints)
            .setInputData(inputData)
            .build()
        workRequest?.let { request ->
            workInfoLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
            workInfoLiveData?.observeForever(onFileCreated)
        }

        return workRequest
    }

    // Shares the created file with the selected service once the worker has finished
    private val onFileCreated = Observer<WorkInfo?> { workInfo ->
        if (workInfo != null && workInfo.state.isFinished) {
            // The copy to a local keeps the null check valid even though stopWorker clears the
            // field a few lines below.
            val listener = this.listener
            if (listener != null) {
                val filePath = workInfo.outputData.getString("filePath")
                // This detaches the observer before any sharing starts and nulls this.listener,
                // but the local copy still reaches the callbacks below.
                stopWorker()
                // A finished state covers succeeded, failed and cancelled jobs, so a job that
                // produced no filePath output lands here as an UNKNOWN error.
                if (filePath.isNullOrEmpty()) {
                    listener.onSharingError("error on file creation", SharingError.UNKNOWN)
                } else {
                    val file = File(filePath)
                    val analytics = FirebaseAnalytics.getInstance(context)
                    val params = Bundle()
                    params.putString("sharing_oauth", currentOAuthId.name)
                    params.putString("sharing_type", "trip")
                    analytics.logEvent("sharing", params)

                    when (currentOAuthId) {
                        SharingManager.OAuthId.KOMOOT -> {
                            komootOAuth.shareToKomoot(listener, file)
                        }
                        SharingManager.OAuthId.STRAVA -> {
                            // A missing trip name is passed to Strava as an empty string.
                            val name = workInfo.outputData.getString("tripName")
                            stravaOAuth.shareToStrava(listener, file, name ?: "")
                        }
                        SharingManager.OAuthId.TRAININGPEAKS -> {
                            trainingPeaksOAuth.shareToTrainingPeaks(listener, file)
                        }
                        SharingManager.OAuthId.SIGMASTATISTICS -> {
                            val tripGUID = workInfo.outputData.getString("tripGUID")
                            // Settings are loaded synchronously, so this runs on the IO
                            // dispatcher. When tripGUID is null, nothing is shared.
                            if (tripGUID!=null) CoroutineScope(Dispatchers.IO).launch {
                                    // This throws inside the coroutine if no settings row exists.
                                    val settings = dataRepository.loadSettingsSync()!!
                                    val units = JSONObject().apply {
                                        put("temperature", settings.temperatureUnit.matchCode)
                                        put("altitude", settings.altitudeUnit.matchCode)
                                        put("speed", settings.speedUnit.matchCode)
                                        put("date", settings.dateFormat.matchCode)
                                        put("weight", settings.weightUnit.matchCode)
                                        put("distance", settings.distanceUnit.matchCode)
                                        // A clockMode code of "24" becomes "eu", and any other
                                        // code becomes "us".
                                        put("time", if (settings.clockMode.matchCode == "24") "eu" else "us") // 24 hours format
                                    }
                                    val type = context.getString(R.string.app_name)

                                    SigmaSharingTask(type).shareToSigmaStatistics(listener, file, tripGUID, units)
                                }
                        }
                    }
                }

            } else {
                // This path is only recorded as a non-fatal exception. stopWorker is not called
                // here, so the observer stays attached.
                FirebaseCrashlytics.getInstance().recordException(Exception("SharingWorkManager: Listener is null"))
            }
        }
    }

    private fun stopWorker() {
        workRequest?.let { request ->
            workInfoLiveData?.removeObserver(onFileCreated)
            Log.d("SharingManager", "WorkInfo-Observer removed")

            // This cancels work by the unique name "SHW", not by this request's id.
            WorkManager.getInstance(context).cancelUniqueWork("SHW")
            removeListener()
        }
    }
    private fun removeListener() {
        listener = null
    }

}

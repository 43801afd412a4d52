/*
 * Runs one map-matching job for a route through WorkManager and passes its outcome to an optional
 * listener. startWorker puts the route id and GPS accuracy into the input data, enqueues the
 * request as the single unique work and observes its WorkInfo. onWorkCompleted acts only on
 * finished states: it detaches through stopWorker and turns the worker's "filePath" output into a
 * File or an error callback.
 */
package com.mirizo.link2.backend.mapmatching

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File

class MapMatchingWorkManager constructor(
    val listener: IMapMatchingResultListener?,
    val context: Context
) {
    companion object {
        const val TAG = "MapMatchingWorkManager"
        const val UNIQUE_WORKER_NAME = "MMM"
    }

    private var workRequest: OneTimeWorkRequest? = null
    private var workInfoLiveData: LiveData<out WorkInfo?>? = null
    private val workObserver = Observer<WorkInfo?> { onWorkCompleted(it) }

    fun startWorker(
        routeId: Long,
        gpsAccuracy: Int = -1
        ) {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        val data = Data.Builder()
            .putLong("trackID", routeId)
            .putInt(MapMatchingWorker.GPS_ACCURACY, gpsAccuracy)
            .build()
        // Detaches from the previous request first so that its completion no longer reaches the
        // listener.
        workInfoLiveData?.removeObserver(workObserver)
        workRequest = OneTimeWorkRequestBuilder<MapMatchingWorker>()
            .setConstraints(constraints)
            .setInputData(data)
            .build()

        workRequest?.let { request ->
            workInfoLiveData = WorkManager.getInstance(context).getWorkInfoByIdLiveData(request.id)
            // observeForever has no lifecycle owner, so the observer stays registered until
            // stopWorker removes it.
            workInfoLiveData?.observeForever(workObserver)
            // REPLACE cancels any pending work under the same unique name in favour of this
            // request.
            WorkManager.getInstance(context).enqueueUniqueWork(UNIQUE_WORKER_NAME, ExistingWorkPolicy.REPLACE, request) ?: run { stopWorker() }
        }
    }

    private val onWorkCompleted : (workInfo: WorkInfo?) -> Unit = { workInfo ->
        if(workInfo != null && workInfo.state.isFinished) {
            Log.d(TAG, "map matching finished")
            stopWorker()
            listener?.let {
                val filename = workInfo.outputData.getString("filePath")
                if(filename.isNullOrEmpty()) {
                    listener.onMapMatchingError()
                } else {
                    listener.onMapMatchingComplete(File(filename))
                }
            }
        }
    }

    private fun stopWorker() {
        workRequest?.let {
            workInfoLiveData?.removeObserver(workObserver)
            Log.d(TAG, "WorkInfo-Observer removed")
            WorkManager.getInstance(context).cancelWorkById(it.id)
        }
    }

    interface IMapMatchingResultListener {
        fun onMapMatchingComplete(route: File)
        fun onMapMatchingError()
    }
}

/*
 * Builds a FIT file for one stored trip in the background: it loads the trip with its entries and
 * laps, passes them to TripMapper.generateFit, and returns the file's path and the trip name as
 * output data.
 */
package com.mirizo.link2.backend.sharing.worker

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.mirizo.link2.backend.mapper.TripMapper
import com.mirizo.link2.db.DataRepository

class FitWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    private val dataRepository = DataRepository.getInstance(context)

    companion object {
        const val TAG = "FitWorker"
    }

    override fun doWork(): Result {
        // A missing "tripID" input falls back to 0, and that value is passed straight to
        // loadTripSync.
        val tripID = inputData.getLong("tripID", 0)

        val trip = dataRepository.loadTripSync(tripID)
        val entries = dataRepository.loadTripEntriesSync(trip.id)
        val laps = dataRepository.loadTripLapsSync(trip.id)
        val fitFile = TripMapper.generateFit(trip, entries, laps)

        return Result.success(
            Data.Builder()
                .putString("filePath", fitFile.path)
                .putString("tripName", trip.name)
                .build()
        )
    }
}

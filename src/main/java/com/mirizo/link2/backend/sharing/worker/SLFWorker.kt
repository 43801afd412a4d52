/*
 * Exports one stored trip as a zipped .slf file. doWork loads the trip, its entries and laps and
 * the settings, and TripMapper.generateXML turns them into an XML string. That string is written
 * to a file, the file is zipped, and the unzipped copy is deleted. A null from any step ends the
 * work with Result.failure(); only a created zip gives success, carrying its path under "filePath"
 * and the trip's GUID under "tripGUID".
 */
package com.mirizo.link2.backend.sharing.worker

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.TripMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil

class SLFWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val dataRepository = DataRepository.getInstance(context)

    var context: Context = context


    companion object {
        const val TAG = "XMLWorker"

        const val SLF_PREFIX = "trip"
        const val SLF_SUFFIX = ".slf"
    }

    override fun doWork(): Result {

        val tripID = inputData.getLong("tripID", 0)
        val trip = dataRepository.loadTripSync(tripID)

        val entries = dataRepository.loadTripEntriesSync(trip.id)
        val laps = dataRepository.loadTripLapsSync(trip.id)
        // The settings must exist, because the !! on the next call throws when loadSettingsSync
        // returns null.
        val settings = dataRepository.loadSettingsSync()

        Log.d(TAG,"generate XML")
        val xml = TripMapper.generateXML(trip, entries, laps, settings!!)

        if (xml != null){

            val xmlFile = FileUtil.writeStringToFile(xml, SLF_PREFIX, SLF_SUFFIX)

            if (xmlFile != null) {
                val zipFile = ZipUtil.generateZIPFile(xmlFile)

                if (zipFile != null){
                    val response = Data.Builder()
                        .putString("filePath", zipFile.path)
                        .putString("tripGUID", trip.guid)
                        .build()

                    // Datei nach dem Zippen löschen
                    try {
                        // The response already points at the zip, so an exception here is only
                        // logged and sent to Crashlytics, and the worker still returns success.
                        xmlFile.delete()
                    }catch (exception: Exception){
                        Log.e(TAG, "delete file error: "+ exception.message)
                        FirebaseCrashlytics.getInstance().recordException(exception)
                    }


                    return Result.success(response)
                }
            }
        }

        return Result.failure()
    }

}

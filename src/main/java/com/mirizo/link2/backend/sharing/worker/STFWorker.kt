/*
 * Exports one stored route as a zipped .stf file. doWork loads the route with its points, POIs and
 * junctions, and RouteMapper.generateXML builds an XML string from them. The string is written to
 * a file prefixed "track", zipped, and the unzipped file is removed. Any null along the way
 * returns Result.failure(); success carries the zip's path under "filePath" and the route's GUID
 * under "trackGUID".
 */
package com.mirizo.link2.backend.sharing.worker

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.utils.file.FileUtil
import com.mirizo.link2.utils.file.ZipUtil

class STFWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {
    private val dataRepository = DataRepository.getInstance(context)
    var context: Context = context

    companion object {
        const val TAG = "XMLWorker"

        const val STF_PREFIX = "track"
        const val STF_SUFFIX = ".stf"
    }

    override fun doWork(): Result {

        val trackID = inputData.getLong("trackID", 0)
        // The route must exist: a missing "trackID" falls back to 0, and the !! throws if
        // loadRouteSync returns null.
        val route = dataRepository.loadRouteSync(trackID)!!
        val entries = dataRepository.loadRoutePointsSync(route.id)
        val pois = dataRepository.loadRoutePoisSync(route.id)
        val turns = dataRepository.loadRouteJunctionsSync(route.id)

        Log.d(TAG,"generate XML")
        val xml = RouteMapper.generateXML(route, entries, pois, turns)

        if (xml != null){

            val xmlFile = FileUtil.writeStringToFile(xml, STF_PREFIX, STF_SUFFIX)

            if (xmlFile != null) {
                val zipFile = ZipUtil.generateZIPFile(xmlFile)

                if (zipFile != null){
                    val response = Data.Builder()
                        .putString("filePath", zipFile.path)
                        .putString("trackGUID", route.guid)
                        .build()

                    // Datei nach dem Zippen löschen
                    try {
                        // A failed delete does not fail the work; the exception is logged and
                        // recorded in Crashlytics, and the success result built above is still
                        // returned.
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

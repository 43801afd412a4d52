/*
 * Background job that turns a stored route and its points into a FIT file and posts it to the
 * map-matching service. It then stores the answer in a temporary FIT file. doWork chooses the GPS
 * accuracy level, builds the URL and streams the generated file. It then passes the connection to
 * downloadResponseFile, and processResponse turns the returned file or null into success with a
 * "filePath" output or into failure. The generated upload file is deleted on both the success and
 * the exception path. The downloaded file is left for whoever reads "filePath".
 */
package com.mirizo.link2.backend.mapmatching

import android.content.Context
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.serverUrl
import com.mirizo.link2.db.DataRepository
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files

class MapMatchingWorker(val context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {

    private val dataRepository = DataRepository.getInstance(context)

    override fun doWork(): Result {
        // The key must match the one MapMatchingWorkManager writes, and a missing id reads as 0.
        val trackId: Long = inputData.getLong("trackID", 0L)
        var gpsAccuracyLevel = inputData.getInt(GPS_ACCURACY, -1)
        val route = dataRepository.loadRouteSync(trackId)!!
        val points = dataRepository.loadRoutePointsSync(route.id)
        var original: File? = null
        return try {
            original = RouteMapper.generateFit(route, points, emptyList(), emptyList())
            if(gpsAccuracyLevel < 0) {
                // derive the accuracy from the point density of the route
                val dist = points.size * 1000f / (route.distance ?: 0f)
                gpsAccuracyLevel = if (dist <= 60f) GPS_ACCURACY_LEVEL_0 else GPS_ACCURACY_LEVEL_4
            }
            // Puts the chosen level in place of the {gps_accuracy} placeholder in the API
            // template.
            val api = API.replace("{gps_accuracy}", gpsAccuracyLevel.toString())
            val url = URL(serverUrl(context, api))
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.useCaches = false
            connection.doOutput = true
            connection.doInput = true
            connection.setRequestProperty("Content-Type", "application/vnd.ant.fit")
            val outputStream = DataOutputStream(connection.outputStream)
            // Sends the whole generated file as the request body in one write.
            outputStream.write(Files.readAllBytes(original.toPath()))
            outputStream.flush()
            outputStream.close()
            val result = processResponse(downloadResponseFile(connection))
            // The generated upload file is deleted here, after the response has been read, or on error.
            original.delete()
            return result
        } catch (e: Exception) {
            original?.delete()
            // Any exception while generating, uploading or downloading is reported and ends the
            // work as failed.
            onError(e)
        } ?: return Result.failure()
    }

    private fun onError(e: Exception): Result {
        Log.e(TAG, "mapmatching worker error: ${e.message}")
        FirebaseCrashlytics.getInstance().recordException(e)
        return Result.failure()
    }

    private fun downloadResponseFile(connection: HttpURLConnection): File? {
        // Only HTTP 200 counts as success; any other code, including other 2xx codes, takes the
        // error branch.
        val success = connection.responseCode == HttpURLConnection.HTTP_OK
        val inputStream = BufferedInputStream(if(success) connection.inputStream else connection.errorStream)
        // The error body is read line by line only so it can be logged and reported. The null
        // return becomes a failure in processResponse.
        if (!success) {
            val reader = BufferedReader(InputStreamReader(inputStream))
            var line = reader.readLine()
            val errorBuffer = StringBuilder()
            while (line != null) {
                errorBuffer.append(line).append("\n")
                line = reader.readLine()
            }
            reader.close()
            val message = errorBuffer.toString()
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
            Log.e(TAG, message)
            return null
        }
        // Copies the body in 4096-byte chunks into a new temp file until read returns -1 at the
        // end of the stream.
        val buff = ByteArray(4096)
        val destFile = File.createTempFile("ANS", ".fit")
        val outStream = FileOutputStream(destFile)
        var byteRead = inputStream.read(buff)
        while (byteRead != -1) {
            outStream.write(buff, 0, byteRead)
            byteRead = inputStream.read(buff)
        }
        outStream.close()
        inputStream.close()
        connection.disconnect()
        return destFile
    }

    private fun processResponse(response: File?): Result {
        response?.let {
            // This output key is the one MapMatchingWorkManager reads back to build the result
            // File.
            return Result.success(Data.Builder().putString("filePath", response.path).build())
        }
        return Result.failure()
    }

    companion object {
        const val TAG = "MapMatchingWorker"
        const val GPS_ACCURACY = "gps_accuracy"
        const val API = "https://routing.service.example/fit-route?elevation=true&gps_accuracy={gps_accuracy}"
        const val GPS_ACCURACY_LEVEL_0 = 5
        const val GPS_ACCURACY_LEVEL_1 = 10
        const val GPS_ACCURACY_LEVEL_2 = 20
        const val GPS_ACCURACY_LEVEL_3 = 30
        const val GPS_ACCURACY_LEVEL_4 = 40
    }
}

/*
 * Syncs a user's planned, unlocked Komoot tours into the local route database as a WorkManager
 * job. doWork fetches the tour list using the username and token from the input data. It maps each
 * tour to a Route keyed by a guid derived from the tour id. For tours with a coordinates link, it
 * downloads the points, measures the distances between them and saves the route and points
 * synchronously. It then schedules removal of Komoot routes missing from the list and returns the
 * shared changed flag as the "changed" output.
 */
package com.mirizo.link2.backend.trackPortal

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.util.Log
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeRoutingType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class KomootWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    val context = context
    
    companion object {
        const val TAG = "KomootWorker"
        /**
         * Shared by every instance in the process. It is cleared at the start of doWork and after
         * the output is built. It is set to true only by saveTrackWithPointsAndPOIs.
         */
        private var changed = false
    }

    private val moshi = Moshi.Builder().build()
    /**
     * This scope is not tied to the worker's lifetime, so work launched on it can still be running
     * after doWork has returned.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val komootToursResponseAdapter = moshi.adapter(KomootToursResponse::class.java)
    private val komootCoordinatesAdapter = moshi.adapter(KomootCoordinates::class.java)

    /**
     * Returns the Result of processListOfToursResponse when the list could be requested. Otherwise
     * it returns failure after reporting through onError.
     */
    override fun doWork(): Result {
        changed = false
        return try {
            val username = inputData.getString("username")
            val token = inputData.getString("accessToken")
            if (username != null) {
                // The username is substituted into the path as given, without URL encoding.
                val listOfPlannedToursUrl = "https://external-api.komoot.de/v007/users/{username}/tours/".replace("{username}", username, false) + "?type=tour_planned&only_unlocked=true"
                val connection = URL(listOfPlannedToursUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("User-Agent", "com.sigma-sport.datacenter")
                // Without a token the list request is sent with no Authorization header.
                // loadCoordinates always sends one, with an empty token if none was given.
                if(token != null) {
                    connection.setRequestProperty("Authorization", "Bearer $token")
                }
                try {
                    val response = readResponse(connection)
                    processListOfToursResponse(response)
                } catch (e: Exception) {
                    onError(e)
                }
            } else {
                onError(Exception("missing username"))
            }
        } catch (e: Exception) {
            onError(e)
        } ?: Result.failure()
    }

    /**
     * Logs the message, records the exception in Crashlytics and returns failure, so callers can
     * return its result directly.
     */
    private fun onError(e: Exception): Result {
        Log.e(TAG, "komoot worker error: ${e.message}")
        FirebaseCrashlytics.getInstance().recordException(e)
        return Result.failure()
    }

    /**
     * Reads the whole body line by line and ends every line with a newline. On HTTP 200 it reads
     * the input stream; otherwise it reads the error stream. The connection is always
     * disconnected. On any other status the body text becomes the exception message passed to
     * onError, and null is returned, which callers treat as no data.
     */
    private fun readResponse(connection: HttpURLConnection): String? {
        val success = connection.responseCode == HttpURLConnection.HTTP_OK
        val response = StringBuilder()
        try {
            val inputStream = BufferedInputStream(if(success) connection.inputStream else connection.errorStream)
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            try {
                var inputLine = bufferedReader.readLine()
                while (inputLine != null) {
                    response.append(inputLine)
                    response.append("\n")
                    inputLine = bufferedReader.readLine()
                }
            } finally {
                bufferedReader.close()
            }
        } finally {
            connection.disconnect()
        }
        val result = response.toString()
        return if(success) result else {
            onError(Exception(result))
            null
        }
    }

    private fun processListOfToursResponse(response: String?): Result {
        Log.d(TAG, "response: $response")
        // Falls back to the current time when the date cannot be parsed. Such tours then look
        // newer than any stored copy and are rewritten on each run.
        fun changedAt(changedAt: String?): Long? {
            val date = RouteMapper.parseDate(changedAt) ?: return Calendar.getInstance().timeInMillis
            return date
        }
        // Pads or cuts the id to exactly 12 characters for the guid's last group. For example,
        // "123" becomes "AAAAAAAAA123", and "12345678901234" becomes "123456789012".
        fun formatId(id: String): String {
            return if(id.length < 12) "${"A".repeat(12 - id.length)}$id" else if(id.length > 12) id.subSequence(0, 12).toString() else id
        }
        try {
            response?.let {
                val toursResponse = komootToursResponseAdapter.fromJson(response)
                toursResponse?.let {
                    // Holds the guid of every listed tour, including tours without coordinates,
                    // which are never saved here. The list is passed to deleteUnknownRoutes.
                    val guids = mutableListOf<String>()
                    it._embedded.tours.forEach { tour ->
                        val formattedId = formatId(tour.id)
                        // The guid depends only on the tour id, so a tour gets the same guid on
                        // every run. That is how saveTrackWithPointsAndPOIs finds the stored copy.
                        val guid = "E7C034EB-E0F5-46E6-8567-$formattedId"
                        guids.add(guid)
                        // The title is cut to 127 characters. Elevations are multiplied by 1000
                        // and truncated, so 12.5 becomes 12500. The Route is stored only if its
                        // coordinates load.
                        val track = Route(
                            creationDate = RouteMapper.parseDate(tour.date),
                            title = if(tour.name.length > 127) tour.name.substring(0, 127) else tour.name,
                            isRoute = false,
                            modificationDate = changedAt(tour.changed_at) ?: 0,
                            lengthInMeters = tour.distance,
                            isFavored = false,
                            guid = guid,
                            trackAscent = (tour.elevation_up * 1000).toInt(),
                            trackDescent = (tour.elevation_down * 1000).toInt(),
                            portalId = CPortalId.KOMOOT,
                            externalId = tour.id,
                            description = ""
                        )
                        tour._links?.let { link ->
                            link.coordinates?.let { link ->
                                Log.d(TAG, "coordinates exist: ${link.href}")
                                // Runs synchronously on the worker thread with one request per
                                // tour, so the loop ends only after each tour's points are stored
                                // or have failed.
                                loadCoordinates(link.href, track)
                            }
                        }
                    }
                    // This is not awaited, so the success result below can be returned before the
                    // deletion completes.
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            DataRepository.getInstance(context).deleteUnknownRoutes(guids, CPortalId.KOMOOT)
                        }
                    }
                    // Read after all saves, because each loadCoordinates call blocks until its
                    // save is done.
                    val data = Data.Builder().putBoolean("changed", changed).build()
                    changed = false
                    return Result.success(data)
                }
            }
            return Result.failure()
        } catch (e: Exception) {
            return onError(e)
        }
    }

    private fun loadCoordinates(href: String, track: Route) {
        val token = inputData.getString("accessToken") ?: ""
        val connection = URL(href).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("User-Agent", "com.sigma-sport.datacenter")
        connection.setRequestProperty("Authorization", "Bearer $token")
        // Errors are only logged, so one failing tour does not stop the loop over the remaining
        // tours.
        try {
            val responseBody = readResponse(connection)
            processCoordinatesResponse(responseBody, track)
            Log.d(TAG, "loadCoordinates result: $responseBody")
        } catch (e: Exception) {
            Log.e(TAG, "loadCoordinates error: ${e.message}")
        }
    }

    /**
     * Builds one RoutePoint per coordinate, holding the distance from the previous point and the
     * running total from Location.distanceTo, in meters. For points 100 m and then 50 m apart, the
     * three points get 0/0, 100/100 and 50/150. Altitude is multiplied by 1000 and truncated.
     */
    private fun processCoordinatesResponse(response: String?, track: Route) {
        Log.d(TAG, "response: $response")
        try {
            response?.let {
                val coordinatesResponse = komootCoordinatesAdapter.fromJson(response)
                coordinatesResponse?.let {
                    val trackPoints = mutableListOf<RoutePoint>()
                    var lastTrackPoint: RoutePoint? = null
                    // These two Location objects are reused for every point instead of being
                    // allocated per iteration.
                    val previousLocation = Location(LocationManager.GPS_PROVIDER)
                    val newLocation = Location(LocationManager.GPS_PROVIDER)
                    var trackLength = 0.0f
                    var deltaLength = 0.0f
                    it.items.forEach { coordinates ->
                        lastTrackPoint?.let {
                            previousLocation.latitude = it.latitude ?: 0.0
                            previousLocation.longitude = it.longitude ?: 0.0
                            newLocation.latitude = coordinates.lat
                            newLocation.longitude = coordinates.lng
                            deltaLength = previousLocation.distanceTo(newLocation)
                            trackLength += deltaLength
                        }
                        lastTrackPoint = RoutePoint(
                            id = 0,
                            routeId = track.id,
                            trackLength = deltaLength,
                            totalTrackLength = trackLength,
                            latitude = coordinates.lat.toDouble(),
                            longitude = coordinates.lng.toDouble(),
                            altitude = (coordinates.alt * 1000).toInt(),
                            routingType = CTypeRoutingType.IMPORTED
                        )
                        trackPoints.add(lastTrackPoint!!)
                    }
                    // Blocks until the save finishes, so the changed flag is already set when
                    // doWork builds its output. An empty list is passed for the POIs.
                    runBlocking(Dispatchers.IO) {
                        saveTrackWithPointsAndPOIs(track, trackPoints, mutableListOf())
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "coordinates error: ${e.message}")
        }
    }

    /**
     * Replaces a stored route with the same guid only when the incoming modificationDate is
     * strictly newer; otherwise nothing is written. An update keeps the stored id and favored
     * state, and deletes the old points and POIs before reinserting. A new route takes the id
     * returned by insertRouteSync. Every point and POI is then given that id, overriding any
     * routeId set earlier.
     */
    suspend fun saveTrackWithPointsAndPOIs(track: Route, trackPoints: MutableList<RoutePoint>, pois: List<RoutePoi>) {
        val database = DataRepository.getInstance(context)
        val oldTrack = database.loadRouteSync(track.guid)
        if(oldTrack != null) {
            if(oldTrack.modificationDate >= track.modificationDate) {
                Log.d(TAG, "keine Änderungen am Track")
                return
            }
            track.id = oldTrack.id
            track.isFavored = oldTrack.isFavored
            // A favored route with a non-zero device sync date gets a fresh sync timestamp and
            // raises the shared changed flag.
            if(track.isFavored && oldTrack.modificationDateDeviceSync != 0L) { // ist am Gerät bekannt?
                Log.d(TAG, "Track modified > send to device")
                changed = true
                track.modificationDateDeviceSync = System.currentTimeMillis()
            }
            database.deleteRoutePoints(track.id)
            database.deleteRoutePois(track.id)
            database.updateRoute(track)
        } else {
            track.id = database.insertRouteSync(track)
        }
        trackPoints.forEach { it.routeId = track.id }
        pois.forEach { it.routeId = track.id }
        database.insertRoutePoints(trackPoints)
        database.insertRoutePois(pois)
    }

}

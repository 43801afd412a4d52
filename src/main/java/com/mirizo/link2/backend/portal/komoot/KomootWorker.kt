/*
 * Syncs a Komoot user's planned tours into the local route database as a WorkManager job. doWork
 * fetches the tour list using the username and access token from inputData.
 * processListOfToursResponse then turns each tour into a Route, loads its coordinates and
 * directions via loadTourData, builds RoutePoints with processCoordinatesResponse and
 * processDirectionsResponse, and saves one tour at a time through saveTrackWithPoints. Afterwards,
 * routes of this portal whose guid was not in the list are deleted. The companion flag changed is
 * shared by all instances: saving sets it when a favored route is updated, and the worker returns
 * it in its output Data under "changed".
 */
package com.mirizo.link2.backend.portal.komoot

import android.content.Context
import com.mirizo.link2.backend.serverUrl
import android.location.Location
import android.location.LocationManager.GPS_PROVIDER
import android.util.Log
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.TurnType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.utils.extensions.readResponse
import com.mirizo.link2.utils.extensions.toOptShort
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONObject

class KomootWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        const val TAG = "KomootWorker"

        /**
         * Set by saveTrackWithPoints and read when building the output Data. Because it lives in
         * the companion, it is reset at the start of doWork and again after it is read, so a value
         * from an earlier run is not reported.
         */
        private var changed = false
    }

    private val moshi = Moshi.Builder()
        .build()
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Moshi adapters for the tour list and for the per-tour detail response; both are built once
     * per worker instance.
     */
    private var komootToursResponseAdapter: JsonAdapter<KomootToursResponse> = moshi.adapter(KomootToursResponse::class.java)
    private var komootTourDataAdapter: JsonAdapter<KomootTourData> = moshi.adapter(KomootTourData::class.java)

    /**
     * Runs synchronously on WorkManager's thread. Every error path ends in Result.failure()
     * through onError, so a failed run is recorded in Crashlytics and not retried.
     */
    override fun doWork(): Result {
        changed = false
        return try {
            val username = inputData.getString("username")
            val accessToken = inputData.getString("accessToken")
            var result: Result? = null
            // Without a username no request is made and the worker fails.
            if (username != null) {
                // Asks only for planned tours that are unlocked. serverUrl receives the full
                // Komoot URL with the username filled in.
                val connection = URL(serverUrl(context, "https://external-api.komoot.de/v007/users/{username}/tours/".replace("{username}", username) + "?type=tour_planned&only_unlocked=true")).openConnection() as HttpURLConnection
                connection.requestMethod = "GET"
                connection.setRequestProperty("User-Agent", "com.sigma-sport.link2")
                // The token is optional here: without it, the request is sent with no
                // Authorization header.
                if (accessToken != null) connection.setRequestProperty("Authorization", "Bearer $accessToken")
                try {
                    val responseString = connection.readResponse()
                    result = processListOfToursResponse(responseString)
                } catch (ex: java.lang.Exception) {
                    result = onError(ex)
                }
            }
            else {
                result = onError(Exception("missing username"))
            }
            result ?: Result.failure()
        } catch (ex: Exception) {
            onError(ex)
        }
    }

    /**
     * Logs and records the exception and always returns failure, so callers can return its result
     * directly.
     */
    private fun onError(ex: java.lang.Exception): Result {
        Log.e(TAG, "komoot worker error: ${ex.message}")
        FirebaseCrashlytics.getInstance().recordException(ex)
        return Result.failure()
    }

    /**
     * Returns failure for a null response or one that Moshi cannot map, and success with "changed"
     * in every other case.
     */
    private fun processListOfToursResponse(responseString: String?): Result {
        Log.d(TAG, "response: $responseString")
        if (responseString != null) {
            try {
                val json = JSONObject(responseString)
                // An empty page ends the run early with changed=false. No tour is saved and no
                // stored route is deleted, even if some were removed on the server.
                if (json.has("page")) {
                    val pageJson = JSONObject(json.getString("page"))
                    if (pageJson.getInt("totalElements") == 0) {
                        return Result.success(Data.Builder().putBoolean("changed", false).build())
                    }
                }

                val komootToursResponse = komootToursResponseAdapter.fromJson(responseString)
                if (komootToursResponse != null) {
                    val komootTourIds = mutableListOf<String>()
                    // A tour's guid goes into komootTourIds even when its details are not loaded
                    // or saving is skipped, so that route is kept by the later delete.
                    komootToursResponse._embedded.tours.forEach { tour ->
                        // the tour id is padded or cut to 12 characters to form the route guid
                        var hexTime = (tour.id)
                        // For example, the id "12345" (5 characters) becomes "AAAAAAA12345"; an id
                        // of 14 characters keeps only its first 12.
                        if (hexTime.length < 12) hexTime = "A".repeat(12 - tour.id.length) + hexTime
                        else if (tour.id.length > 12) hexTime = hexTime.subSequence(0, 12).toString()
                        val guid = "E7C034EB-E0F5-46E6-8567-$hexTime".also {
                            komootTourIds.add(it)
                        }
                        // If changed_at cannot be parsed, the current time is used, so such a tour
                        // always looks newer than a stored copy and is rewritten on each run.
                        val changedAt = RouteMapper.parseDate(tour.changed_at) ?: Calendar.getInstance().timeInMillis
                        val totalDistance = tour.distance
                        val totalAscent = (tour.elevation_down * 1000).toInt()
                        val totalDescent = (tour.elevation_up * 1000).toInt()
                        val ctor = RouteMapper.parseDate(tour.date)
                        // Names are cut to their first 127 characters; a 130-character name loses
                        // its last 3.
                        val name = if (tour.name.length > 127) tour.name.substring(0, 127) else tour.name
                        // The id is 0 here; saveTrackWithPoints replaces it with the stored or
                        // newly inserted id before the points are saved.
                        val newRoute = Route(0, guid, changedAt, 0, ctor, 0, false, false, false, name,
                            totalDistance, totalAscent, totalDescent, tour.id, CPortalId.KOMOOT, "")
                        // Details are fetched only for tours that carry _embedded data; the others
                        // are neither saved nor updated.
                        if (tour._embedded != null) {
                            val tourDataString = loadTourData(tour)
                            if (tourDataString != null) {
                                val tourData = komootTourDataAdapter.fromJson(tourDataString)
                                if (tourData != null) {
                                    val routePoints = processCoordinatesResponse(tourData, newRoute)
                                    // Directions are written onto the points from
                                    // processCoordinatesResponse, so it must run first.
                                    processDirectionsResponse(tourData, routePoints)
                                    if (tourData._embedded?.directions != null) {
                                        // Version 2 marks routes that come with turn directions.
                                        newRoute.version = 2
                                    }
                                    // The save runs on the IO dispatcher, and doWork waits for it
                                    // to finish.
                                    runBlocking {
                                        withContext(Dispatchers.IO) {
                                            saveTrackWithPoints(newRoute, routePoints)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The delete runs in the worker's own scope and is not awaited, so the Result
                    // below can be returned before it finishes.
                    scope.launch {
                        withContext(Dispatchers.IO) {
                            val repository = DataRepository.getInstance(context)
                            // Removes routes of this portal whose guid is not in komootTourIds.
                            repository.deleteUnknownRoutes(komootTourIds, CPortalId.KOMOOT)
                        }
                    }
                    val data = Data.Builder().putBoolean("changed", changed).build()
                    changed = false
                    return Result.success(data)
                }
            } catch (ex: Exception) {
                return onError(ex)
            }
        }
        return Result.failure()
    }

    @Throws(IOException::class)
    private fun loadTourData(tour: KomootTourData): String? {
        // A missing token is sent as a bare "Bearer " header.
        val accessToken = inputData.getString("accessToken") ?: ""
        val connection = URL(serverUrl(context, "https://external-api.komoot.de/v007/tours/{id}?_embedded=coordinates,directions".replace("{id}", tour.id))).openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("User-Agent", "com.sigma-sport.link2")
        connection.setRequestProperty("Authorization", "Bearer $accessToken")
        // On a read error, the failure is logged and recorded, and null is returned, so the caller
        // skips this tour and goes on with the next.
        return try {
            connection.readResponse()
        } catch (ex: java.lang.Exception) {
            Log.e(TAG, "loadTourData error: ${ex.message}")
            onError(ex)
            null
        }
    }

    /**
     * Builds one RoutePoint per coordinate in order. distance is the gap to the previous point in
     * metres and distanceAbsolute is the running total. For gaps of 100 m and 50 m between points
     * A, B and C, the values are A 0/0, B 100/100 and C 50/150.
     */
    private fun processCoordinatesResponse(tourData: KomootTourData, route: Route): List<RoutePoint> {
        try {
            val list = mutableListOf<RoutePoint>()
            var point: RoutePoint? = null
            var factDistance = 0f
            var distance = 0f
            val previousLocation = Location(GPS_PROVIDER)
            val currentLocation = Location(GPS_PROVIDER)
            tourData._embedded?.coordinates?.items?.forEach {
                // The first point keeps distance 0 and factDistance 0 because there is no previous
                // point.
                if (point != null) {
                    distance = previousLocation.apply {
                        latitude = point?.latitude ?: 0.0
                        longitude = point?.longitude ?: 0.0
                    }.distanceTo(currentLocation.apply {
                        latitude = it.lat.toDouble()
                        longitude = it.lng.toDouble()
                    })
                    factDistance += distance
                }
                // Altitude is multiplied by 1000 and truncated, so 312.5 becomes 312500. route.id
                // is still 0 at this stage.
                point = RoutePoint(0, route.id, (it.alt.toDouble() * 1000).toInt(), latitude = it.lat.toDouble(),
                    longitude = it.lng.toDouble(), distance = distance, distanceAbsolute = factDistance,
                    routingType = CTypeRoutingType.IMPORTED)
                list.add(point!!)
            }
            // Any exception is only logged and yields an empty list, so the route is then saved
            // without points.
            return list
        } catch (ex: Exception) {
            Log.e(TAG, "coordinates error: ${ex.message}")
        }
        return emptyList()
    }

    /**
     * Each direction's index points into routePoints. Entries whose index is not below the list
     * size are skipped. An exception is logged and stops the remaining directions, and the points
     * already changed keep their values.
     */
    private fun processDirectionsResponse(tourData: KomootTourData, routePoints: List<RoutePoint>) {
        try {
            tourData._embedded?.directions?.items?.forEach {
                if (routePoints.size > it.index) {
                    val turnType = getTurnType(it.type, it.roundabout)
                    routePoints[it.index].apply {
                        direction = turnType
                        exitNumber = it.roundabout?.exits?.size.toOptShort()
                        // An empty street name is stored as null.
                        street = it.street_name.ifEmpty { null }
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e(TAG, "directions error: ${ex.message}")
        }
    }

    /**
     * Maps Komoot direction codes to FIT turn types; unknown codes give INVALID. For a roundabout,
     * orientation "CW" picks the positive angles and any other value picks the NEG variants. The
     * angle is chosen by total_exits and the number of listed exits. For example, CW with
     * total_exits 4 and 2 exits gives ROUNDABOUT_180_IDX.
     */
    private fun getTurnType(type: String, roundAbout: KomootRoundAbout?) =
        when (type) {
            "TL" -> TurnType.TURN_LEFT_IDX
            "TR" -> TurnType.TURN_RIGHT_IDX
            "TS" -> TurnType.CONTINUE_IDX
            "TU" -> TurnType.UTURN_LEFT_IDX
            "TFL" -> TurnType.BEAR_KEEP_LEFT_IDX
            "TFR" -> TurnType.BEAR_KEEP_RIGHT_IDX
            "TLL" -> TurnType.BEAR_KEEP_LEFT_IDX
            "TLR" -> TurnType.BEAR_KEEP_RIGHT_IDX
            "TSL" -> TurnType.SHARP_TURN_LEFT_IDX
            "TSR" -> TurnType.SHARP_TURN_RIGHT_IDX
            "ROUNDABOUT" -> {
                if (roundAbout == null) TurnType.INVALID
                else {
                    val totalExits = roundAbout.total_exits
                    val exits = roundAbout.exits.size
                    if (roundAbout.orientation == "CW") {
                        // Any total_exits other than 2 to 5 falls back to 180 degrees, and an exit
                        // count past the listed cases gives 360.
                        when (totalExits) {
                            2 -> { if (exits == 1) TurnType.ROUNDABOUT_180_IDX else TurnType.ROUNDABOUT_360_IDX }
                            3 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_135_IDX; 2 -> TurnType.ROUNDABOUT_225_IDX; else -> TurnType.ROUNDABOUT_360_IDX } }
                            4 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_90_IDX; 2 -> TurnType.ROUNDABOUT_180_IDX; 3 -> TurnType.ROUNDABOUT_270_IDX; else -> TurnType.ROUNDABOUT_360_IDX } }
                            5 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_45_IDX; 2 -> TurnType.ROUNDABOUT_135_IDX; 3 -> TurnType.ROUNDABOUT_225_IDX; 4 -> TurnType.ROUNDABOUT_315_IDX; else -> TurnType.ROUNDABOUT_360_IDX } }
                            else -> { TurnType.ROUNDABOUT_180_IDX }
                        }
                    }
                    else {
                        when (totalExits) {
                            2 -> { if (exits == 1) TurnType.ROUNDABOUT_NEG_180_IDX else TurnType.ROUNDABOUT_NEG_360_IDX }
                            3 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_NEG_135_IDX; 2 -> TurnType.ROUNDABOUT_NEG_225_IDX; else -> TurnType.ROUNDABOUT_NEG_360_IDX } }
                            4 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_NEG_90_IDX; 2 -> TurnType.ROUNDABOUT_NEG_180_IDX; 3 -> TurnType.ROUNDABOUT_NEG_270_IDX; else -> TurnType.ROUNDABOUT_NEG_360_IDX } }
                            5 -> { when (exits) { 1 -> TurnType.ROUNDABOUT_NEG_45_IDX; 2 -> TurnType.ROUNDABOUT_NEG_135_IDX; 3 -> TurnType.ROUNDABOUT_NEG_225_IDX; 4 -> TurnType.ROUNDABOUT_NEG_315_IDX; else -> TurnType.ROUNDABOUT_NEG_360_IDX } }
                            else -> { TurnType.ROUNDABOUT_NEG_180_IDX }
                        }
                    }
                }
            }
            else -> TurnType.INVALID
        }

    /**
     * A stored route with the same guid and a modificationDate at least as new is left as it is,
     * and the new points are discarded. Otherwise the route is updated in place or inserted, and
     * all of its points are replaced.
     */
    private suspend fun saveTrackWithPoints(route: Route, routePoints: List<RoutePoint>) {
        val repository = DataRepository.getInstance(context)
        val existingRoute = repository.loadRouteSync(route.guid)
        if (existingRoute != null) {
            if (existingRoute.modificationDate >= route.modificationDate) {
                Log.d(TAG, "keine Änderungen am Track")
                return
            }
            // The stored id and favored flag are carried over so the update targets the same row
            // and keeps the user's choice.
            route.id = existingRoute.id
            route.isFavored = existingRoute.isFavored
            if (existingRoute.isFavored) {
                Log.d(TAG, "Track modified > send to device")
                changed = true
                // A nonzero device sync date is moved to now; a zero value stays zero.
                if (existingRoute.modificationDateDeviceSync != 0L) {
                    route.modificationDateDeviceSync = System.currentTimeMillis()
                }
            }
            // Old points and POIs are removed before the new points are inserted, so points are
            // not stored twice.
            repository.deleteRoutePoints(route.id)
            repository.deleteRoutePois(route.id)
            repository.updateRoute(route)
        } else {
            // The new row id from the insert becomes the route id used for the points below.
            route.id = repository.insertRouteSync(route).toLong()
        }
        // Points were built with route id 0, so each is given the saved route's id before
        // insertion.
        routePoints.forEach {
            it.routeId = route.id
        }
        // Failures while checking or inserting points are recorded but not rethrown, so the run
        // still reports success.
        try {
            repository.checkRouteConstraintForeignKey(TAG, route, routePoints, emptyList())
            repository.insertRoutePointsSync(routePoints)
        } catch (ex: java.lang.Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}

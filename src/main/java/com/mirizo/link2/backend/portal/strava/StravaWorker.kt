/*
 * Imports the user's Strava routes into the local route database as a background WorkManager job.
 * doWork pages through the athlete's route list, collecting every StravaTour in tracksToLoad until
 * a short page arrives. processListOfTours then maps each tour to a Route and fetches its streams
 * one route at a time, then saves the route and its points through saveTrackWithPoints. After
 * that, the collected GUIDs go to deleteUnknownRoutes. The companion flag changed is raised when a
 * favoured route is rewritten and is returned to the caller as the "changed" output value.
 */
package com.mirizo.link2.backend.portal.strava

import android.content.Context
import com.mirizo.link2.backend.serverUrl
import android.util.Log
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeRoutingType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.utils.extensions.readResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class StravaWorker(val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        const val TAG = "StravaWorker"
        /**
         * Lives in the companion, so every instance of this worker shares it; it is cleared at the
         * start of doWork and again after it has been copied into the output Data.
         */
        private var changed = false
    }

    private val moshi = Moshi.Builder().build()
    /**
     * Accumulates tours across all fetched pages; it is only read once the last page has arrived.
     */
    private var tracksToLoad = mutableListOf<StravaTour>()
    /**
     * A page returning exactly this many tours is taken as a sign that another page may follow.
     */
    private var maxRoutesPerPage = 200
    private var currentPage = 1
    private var stravaToursResponseAdapter: JsonAdapter<List<StravaTour>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, StravaTour::class.java))
    private var stravaStreamSetResponseAdapter: JsonAdapter<List<StravaStream>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, StravaStream::class.java))

    override fun doWork(): Result {
        // Cleared first so the output reflects only routes rewritten during this run.
        changed = false
        return loadTracks()
    }

    private fun loadTracks(): Result {
        return try {

            val id = inputData.getInt("id", 0)
            val accessToken = inputData.getString("accessToken")
            // An id of 0 means the input key was missing, so the catch below turns this into
            // Result.failure() without any request.
            if (id == 0) throw Exception("missing strava user-id")

            var urlString = "https://www.strava.com/api/v3/athletes/{id}/routes".replace("{id}", id.toString())
            // currentPage changes between recursive calls, so each call fetches the next page.
            urlString += "?page=${currentPage}&per_page=${maxRoutesPerPage}"
            val url = URL(serverUrl(context, urlString))
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.setRequestProperty("Content-Type", "application/json")
            urlConnection.setRequestProperty("Cache-Control", "no-cache")
            // With no token the Authorization header is left out entirely.
            accessToken?.let {
                urlConnection.setRequestProperty("Authorization", "Bearer $accessToken")
            }
            val result = urlConnection.readResponse()
            // The result of this call, which may come from a deeper recursive page fetch, becomes
            // the worker's Result.
            processListOfToursResponse(result)
        } catch (ex: Exception) {
            onError(ex)
        }
    }

    /**
     * Logs the error, records it in Crashlytics and returns failure; callers that ignore the
     * return value just continue.
     */
    private fun onError(ex: Exception):Result {
        Log.e(TAG, "strava worker error: ${ex.message}")
        FirebaseCrashlytics.getInstance().recordException(ex)
        return Result.failure()
    }

    private fun processListOfToursResponse(response: String?):Result {
        Log.d(TAG, "response: $response")
        // A null response body yields Result.failure() without parsing.
        return response?.let {
            try {
                val stravaTours = stravaToursResponseAdapter.fromJson(response)
                return if (stravaTours != null) {
                    tracksToLoad.addAll(stravaTours)
                    // Example with 450 routes: pages 1 and 2 return 200 each and recurse, page 3
                    // returns 50, so the page counter goes back to 1 and all 450 tours are
                    // processed. With exactly 400 routes, page 3 is an empty list and processing
                    // happens there.
                    if (stravaTours.size == maxRoutesPerPage) {
                        currentPage++
                        loadTracks()
                    } else {
                        currentPage = 1
                        processListOfTours()
                    }
                } else {
                    Log.d(TAG, "JSON Error")
                    Result.failure()
                }
            } catch (ex: Exception) {
                Log.e(TAG, ex.message ?: "Exception ${ex.localizedMessage}")
                return onError(ex)
            }
        } ?: Result.failure()
    }

    private fun processListOfTours():Result {

        val guids = mutableListOf<String>()
        tracksToLoad.forEach { stravaTour ->
            // webPortalId and tourGuid
            var webPortalId = stravaTour.id.toString()
            // Pads with 'A' or cuts to exactly 12 characters so the GUID suffix has a fixed
            // length; id 12345 becomes "AAAAAAA12345", and a 14-digit id keeps its first 12
            // digits.
            if (webPortalId.length < 12) {
                webPortalId = "A".repeat(12 - stravaTour.id.toString().length) + webPortalId
            } else if (stravaTour.id.toString().length > 12) {
                webPortalId = webPortalId.slice(0..11)
            }
            // The GUID depends only on the Strava id, so the same tour maps to the same local
            // route on every run, which is what saveTrackWithPoints matches on.
            val tourGuid = "B7C034EB-E0F5-46E6-8567-$webPortalId"

            // datetime
            val datetime: Long = RouteMapper.parseDate(stravaTour.updated_at ?: stravaTour.created_at)
                ?: Calendar.getInstance().timeInMillis
            val distance = stravaTour.distance
            // Rounded before scaling, so an elevation_gain of 123.6 becomes 124 * 1000 = 124000; a
            // missing value gives 0.
            val uphill = (stravaTour.elevation_gain ?: 0F).roundToInt() * 1000
            val createDate = RouteMapper.parseDate(stravaTour.created_at)
            // The elvis operator binds tighter than >, so a null text compares as 0 and stays
            // null; longer texts keep their first 127 characters.
            val description = if (stravaTour.description?.length ?: 0 > 127) stravaTour.description?.substring(0, 127) else stravaTour.description
            val name = if (stravaTour.name?.length ?: 0 > 127) stravaTour.name?.substring(0, 127) else stravaTour.name

            // collect all LATLNG, Distance, altitude streams and write the route points to database
            val route = Route(
                name = name,
                description = description,
                guid = tourGuid,
                webPortalId = stravaTour.id.toString(),
                portalId = CPortalId.STRAVA,
                modificationDate = datetime,
                creationTimestamp = createDate,
                altitudeDifferencesUphill = uphill,
                distance = distance
            )
            // Added before the streams load, so a route whose stream fetch fails is still counted
            // as known.
            guids.add(tourGuid)
            // now load points and store
            loadStreamSet(route)
        }
        // This runs on the IO dispatcher, and the result below is returned only after it
        // completes. guids holds every route listed in this run.
        runBlocking {
            withContext<Unit>(Dispatchers.IO) {
                DataRepository.getInstance(context)
                    .deleteUnknownRoutes(guids, CPortalId.STRAVA)
            }
        }
        // Carries the shared flag to whoever observes this work's output.
        val updated = Data.Builder()
            .putBoolean("changed", changed)
            .build()

        changed = false
        return Result.success(updated)
    }

    private fun loadStreamSet(route: Route) {
        // A missing token becomes an empty bearer value here, unlike the list request, which omits
        // the header.
        val accessToken = inputData.getString("accessToken") ?: ""
        val urlString = "https://www.strava.com/api/v3/routes/{id}/streams".replace("{id}", route.webPortalId.toString())
        val url = URL(serverUrl(context, urlString))
        val urlConnection = url.openConnection() as HttpURLConnection
        urlConnection.requestMethod = "GET"
        urlConnection.setRequestProperty("Content-Type", "application/json")
        urlConnection.setRequestProperty("Cache-Control", "no-cache")
        urlConnection.setRequestProperty("Authorization", "Bearer $accessToken")
        // Failures are logged and recorded, but the Result from onError is discarded, so the loop
        // in processListOfTours goes on with the next route.
        try {
            val result = urlConnection.readResponse()
            processStreamSetResponse(result, route)
            Log.d(TAG, "loadStreamSet result: $result")
        } catch (ex: Exception) {
            Log.e(TAG, "loadStreamSet error: ${ex.message}")
            onError(ex)
        }
    }

    private fun processStreamSetResponse(response: String?, route: Route) {
        response?.let {
            try {
                stravaStreamSetResponseAdapter.fromJson(response)?.let {
                    val stravaRoutePoints = mutableListOf<StravaRoutePoint>()
                    it.forEach { stravaStream ->
                        if (stravaStream.type == StravaStreamType.LATLNG.type) {
                            Log.d(TAG, "stream set response latlng: $stravaStream")
                            readLatlngStreamToRoute(stravaStream, stravaRoutePoints)
                        } else if (stravaStream.type == StravaStreamType.DISTANCE.type) {
                            Log.d(TAG, "stream set response distance: $stravaStream")
                            readDistanceStream(stravaStream, stravaRoutePoints)
                        } else if (stravaStream.type == StravaStreamType.ALTITUDE.type) {
                            Log.d(TAG, "stream set response altitude: $stravaStream")
                            readAltitudeStream(stravaStream, stravaRoutePoints)
                        }
                    }
                    // route.id may still be unset for a new route here; saveTrackWithPoints
                    // reassigns routeId once the id is known.
                    val routePoints = mutableListOf<RoutePoint>()
                    stravaRoutePoints.forEach { p ->
                        routePoints.add(
                            RoutePoint(
                                routeId = route.id,
                                distance = p.distance,
                                distanceAbsolute = p.distanceAbsolute,
                                latitude = p.lat,
                                longitude = p.lng,
                                altitude = p.altitude,
                                routingType = CTypeRoutingType.IMPORTED
                            )
                        )
                    }
                    // Blocks the worker thread until the database writes finish, so routes are
                    // saved one after another in list order.
                    runBlocking {
                        withContext(Dispatchers.IO) {
                            saveTrackWithPoints(route, routePoints)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Parse or cast errors are only logged, and the route and its points are not
                // saved.
                Log.e(TAG, "streamSet error: ${ex.message}")
            }
        }
    }

    private fun readLatlngStreamToRoute(strava: StravaStream, stravaRoutePoints: MutableList<StravaRoutePoint>) {
        if (strava.data is List<*>) {
            (strava.data as List<*>).forEach {
                // Entries that are not a two-element list are skipped, which leaves fewer points
                // than the distance and altitude streams have and makes those readers skip their
                // data.
                if (it is List<*> && it.size == 2) {
                    // A non-Double coordinate throws ClassCastException, which is caught in
                    // processStreamSetResponse and drops the whole route.
                    val lat = it[0] as Double
                    val lng = it[1] as Double
                    stravaRoutePoints.add(StravaRoutePoint(lat, lng))
                }
            }
        } else {
            Log.d(TAG, "no List<List<Double>> found")
        }
    }

    private fun readDistanceStream(strava: StravaStream, stravaRoutePoints: MutableList<StravaRoutePoint>) {
        if (strava.data is List<*>) {
            val distanceList = (strava.data as List<*>)
            if (distanceList.size == stravaRoutePoints.size) {
                var lastPoint: StravaRoutePoint? = null
                distanceList.forEachIndexed { index, distance ->
                    val stravaRoutePoint = stravaRoutePoints[index]
                    // distanceAbsolute holds Strava's cumulative value and distance holds the step
                    // from the previous point: [0.0, 12.5, 30.0] gives steps 0, 12.5 and 17.5.
                    stravaRoutePoint.distanceAbsolute = (distanceList[index] as Double).toFloat()
                    if (lastPoint != null) {
                        stravaRoutePoint.distance = (stravaRoutePoint.distanceAbsolute ?: 0F) - (lastPoint!!.distanceAbsolute ?: 0F)
                    } else {
                        // The first point has no predecessor, so its step equals its cumulative
                        // distance.
                        stravaRoutePoint.distance = (distanceList[index] as Double).toFloat()
                    }
                    lastPoint = stravaRoutePoint
                }
            }
        } else {
            Log.d(TAG, "no List<Float> found")
        }
    }

    private fun readAltitudeStream(strava: StravaStream, stravaRoutePoints: MutableList<StravaRoutePoint>) {
        if (strava.data is List<*>) {
            val altitudeList = (strava.data as List<*>)
            if (altitudeList.size == stravaRoutePoints.size) {
                altitudeList.forEachIndexed { index, distance ->
                    val stravaRoutePoint = stravaRoutePoints[index]
                    // Stored as a scaled integer, so an altitude of 245.3 becomes 245300; the
                    // fraction below that scale is truncated.
                    stravaRoutePoint.altitude = ((altitudeList[index] as Double) * 1000).toInt()
                }
            }
        } else {
            Log.d(TAG, "no List<Double> found")
        }
    }

    suspend fun saveTrackWithPoints(route: Route, routePoints: List<RoutePoint>) {
        val repo = DataRepository.getInstance(context)
        // Matched by the fixed GUID built in processListOfTours.
        val existingRoute = repo.loadRouteSync(route.guid)
        if (existingRoute != null) {
            // An unchanged or older modification date leaves the stored route and its points
            // untouched.
            if (existingRoute.modificationDate >= route.modificationDate) {
                Log.d(TAG, "keine Änderungen am Track")
                return
            }
            // Keeps the local id and favourite state so the update replaces the existing row
            // instead of adding a new one.
            route.id = existingRoute.id
            route.isFavored = existingRoute.isFavored
            if (existingRoute.isFavored) {
                Log.d(TAG, "Track modified > send to device")
                changed = true
                // Only routes that already had a device sync time get it moved to now.
                if (existingRoute.modificationDateDeviceSync != 0L) route.modificationDateDeviceSync = System.currentTimeMillis()
            }
            // Old points and POIs are removed before the new points go in, so the route never
            // holds both sets.
            repo.deleteRoutePoints(route.id)
            repo.deleteRoutePois(route.id)
            repo.updateRoute(route)
        } else {
            // The id returned by the insert is needed before the points can reference the route.
            route.id = repo.insertRouteSync(route)
        }
        routePoints.forEach {
            it.routeId = route.id
        }
        // A failing constraint check or insert is recorded without being rethrown, so the route
        // row stays saved, possibly with no points.
        try {
            repo.checkRouteConstraintForeignKey("StravaWorker", route, routePoints, emptyList())
            repo.insertRoutePointsSync(routePoints)
        }catch(ex: Exception){
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }
}

/*
 * Fills the database with a fixed number of random routes and their points on an IO coroutine. For
 * each route, populateDatabase inserts random metadata to get an ID. It then generates points that
 * reference that ID, and generating them also rewrites the route's distance and climb totals.
 * Finally it inserts the points and updates the route. The simulator is a process-wide singleton.
 */
package com.mirizo.link2.backend.simulator

import android.content.Context
import android.util.Log
import com.garmin.fit.CPortalId
import com.garmin.fit.TurnType
import com.mapbox.geojson.Point
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.db.AppDatabase
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

class TrackSimulator(context: Context) {


    var context: Context = context
    private val scope = CoroutineScope(Dispatchers.IO)


    companion object {
        const val TAG = "TrackSimulator"

        @Volatile
        private var instance: TrackSimulator? = null

        // Double-checked locking on the @Volatile field creates at most one instance; the context
        // from the first call is kept and later contexts are ignored.
        fun getInstance(context: Context): TrackSimulator {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = TrackSimulator(context)
                    }
                }
            }
            return instance!!
        }
        const val simulateTracksCount = 5
        const val hasAltitudeDifferencesUphill = true
        const val hasAltitudeDifferencesDownhill = true
    }



    fun populateDatabase() {

        scope.launch {
            for (i in 0 until simulateTracksCount){
                var exampleRoute = createExampleRoute()

                // The returned row ID must be set before points are built, because each RoutePoint
                // copies exampleRoute.id.
                val routeID = AppDatabase.getInstance(context).routeDao().insert(exampleRoute)
                exampleRoute.id = routeID

                val routePoints = createExampleRoutePoints(exampleRoute)
                AppDatabase.getInstance(context).routePointDao().insertAll(routePoints)

                // This update is needed because createExampleRoutePoints replaced the distance and
                // added to the climb totals after the first insert.
                AppDatabase.getInstance(context).routeDao().update(exampleRoute)
            }
            Log.d(TAG, "Simulated tracks: $simulateTracksCount")
        }
    }

    private fun createExampleRoute() : Route {

        val names = arrayListOf(
            "Rundweg",
            "Holzweg",
            "Gipfelstürmer",
            "Meerblick",
            "Tour de france"
        )


        val descriptions = arrayListOf(
            "My Route Description",
            "Hier steht ihr Text",
            "Lorem ipsum"
        )


        return Route(
            guid = UUID.randomUUID().toString().uppercase(Locale.ROOT),
            creationTimestamp = Calendar.getInstance().timeInMillis,
            modificationDate = Calendar.getInstance().timeInMillis,
            distance = (100 * 1000 * Random.nextFloat()),
            altitudeDifferencesUphill = Random.nextInt(0, 240),
            altitudeDifferencesDownhill = Random.nextInt(0, 240),
            name = names[Random.nextInt(0, names.size)],
            portalId = CPortalId.SIGMA,
            description = descriptions[Random.nextInt(0, descriptions.size)],
            rating = Random.nextInt(0, 5).toShort(),
            suitableSports = getRandomSuitableSports().toMutableList()
        )

    }

    private fun getRandomCPortalId() : CPortalId {
        val values = CPortalId.values()
        val filteredValues = values.filter { it != CPortalId.INVALID && it != CPortalId.RIDEWITHGPS && it != CPortalId.WIKILOC }
        return filteredValues[Random.nextInt(0, filteredValues.count())]
    }

    private fun getRandomSuitableSports() : List<SportType> {
        val sportTypes = arrayListOf<SportType>()

        val maxSize = SportType.types().size
        // One to four sports are drawn with replacement, so a SportType can repeat.
        for (i in 0 until Random.nextInt(1, 5)) {
            sportTypes.add(SportType.types()[Random.nextInt(0, maxSize)])
        }

        return sportTypes
    }

    /**
     * Walks from a fixed start for 500 to 1999 points. Altitude changes in runs of random length,
     * while a junction value steers position and speed. The route's distance and climb totals are
     * changed as side effects.
     */
    private fun createExampleRoutePoints(exampleRoute: Route) : List<RoutePoint>  {

        var point= Point.fromLngLat(8.173255, 49.345525)
        var altitude = Random.nextInt(100, 500) * 1000
        var currentAltitudeDifference = 0
        var distance = 0F

        var altitudeDifferenceLength = 1
        var speed = (0F)
        var junctionType = 0

        val routePoints = arrayListOf<RoutePoint>()
        val pointsCount = Random.nextInt(500, 2000)
        for (i in 0 until pointsCount) {
            // The run length starts at 1, so the first point uses a step of 0; every later run
            // lasts 1..99 points with a per-point step in -2000..1999.
            if (altitudeDifferenceLength == 0) {
                altitudeDifferenceLength = Random.nextInt(1, 100)
                currentAltitudeDifference = Random.nextInt(-2000, 2000)
            }

            // The junction value (-4..3) is redrawn only when the remaining run length is a
            // multiple of 10, so it holds across several points.
            if (altitudeDifferenceLength % 10 == 0){
                junctionType = (Random.nextInt(-4, 4))
            }

            altitude = altitude.plus(currentAltitudeDifference)

            if ((hasAltitudeDifferencesUphill) && (currentAltitudeDifference > 0)) {
                // Steps are added as magnitudes, so descents raise the downhill total.
                exampleRoute.altitudeDifferencesUphill = exampleRoute.altitudeDifferencesUphill?.plus(currentAltitudeDifference)
            }
            if ((hasAltitudeDifferencesDownhill) && (currentAltitudeDifference < 0)) {
                // Subtracting a negative step adds its size: a step of -300 raises the downhill
                // total by 300.
                exampleRoute.altitudeDifferencesDownhill = exampleRoute.altitudeDifferencesDownhill?.minus(currentAltitudeDifference)
            }

            // Speed rises by 0.2 per point while the junction value is positive and otherwise
            // falls by 0.14, clamped to 0..16; five positive points from 0 give 1.0.
            speed = min(max(0F, speed + if (junctionType > 0) 0.2F else -0.14F), 16F)

            // The locals hold the axes swapped and go back to fromLngLat in that order. With
            // junction value 3, the point's longitude grows by 0.00006 and its latitude by
            // 0.000015; a negative value only lowers the latitude.
            var longitude = point.latitude()
            var latitude = point.longitude()
            if (junctionType > 0){
                latitude += (junctionType * 0.00002)
            }

            longitude += (junctionType * 0.000005)
            point = Point.fromLngLat(latitude, longitude)


            val exampleTrackPoint = RoutePoint(
                routeId = exampleRoute.id,
                altitude = altitude,
                distance = distance,
                latitude = point.latitude(),
                longitude = point.longitude(),
            )

            if ((i == 0) || (i == (pointsCount - 1))){
                exampleTrackPoint.userPoint = true
            }

            // About half the points get a turn: left, right, or a 180-degree roundabout with exit
            // 2, each a third of those.
            if (Random.nextBoolean()) {
                when (Random.nextInt(1, 4)) {
                    1 -> {
                        exampleTrackPoint.direction = TurnType.TURN_LEFT_IDX
                    }
                    2 -> {
                        exampleTrackPoint.direction = TurnType.TURN_RIGHT_IDX
                    }
                    else -> {
                        exampleTrackPoint.direction = TurnType.ROUNDABOUT_180_IDX
                        exampleTrackPoint.exitNumber = 2
                    }
                }
            }

            // Distance advances after the point is built, so each point stores the total before
            // its own step, and the first point stores 0.
            distance += speed
            altitudeDifferenceLength--
            routePoints.add(exampleTrackPoint)
        }

        exampleRoute.distance = distance
        return routePoints
    }


}

/*
 * Holds the state of a live training ride on a planned route and works out how much of that route
 * is left. Each route point has a cumulative distance and an optional altitude. The points are
 * matched against the newest trip entry: the nearest point is found, a segment next to it is
 * chosen, and the position is projected onto that segment to get the distance already covered.
 * From that value leftInfo derives the remaining distance, an estimated remaining time and the
 * climb still ahead, and it recomputes them on every read. altitudePoints and tripEntries come
 * from the base class and are only read here.
 */
package com.mirizo.link2.ui.live.training

import android.location.Location
import com.mapbox.geojson.Point
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.search.SearchItemAdress
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseLiveTripEntryUIModel
import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.utils.NavigationUtils
import kotlin.math.pow

class LiveTrainingUIModel (trip: Trip): BaseLiveTripUIModel(trip) {

        var listItems: MutableList<LiveTrainingItem> = mutableListOf()
        /**
         * Planned route; entries may lack coordinates, altitude or distanceAbsolute, so readers
         * filter them or null-check them first.
         */
        var routePoints: MutableList<RoutePoint>? = null
        var trackEventId: SigmaEventProfile.TrackEventID? = null
        var cameraState: CameraStateMode = CameraStateMode.FOLLOW_POSITION
        var route: Route? = null
        var mapboxRoutePoints: MutableList<Point>? = null
        var userPoints: MutableList<UserPoint>? = null

        /**
         * Walks the altitude points in order and returns at the first one that already has the
         * requested flag, so points after it are left untouched; when all points share one flag, a
         * repeated call with the same value costs a single check.
         */
        fun updateXValues(baseDistance: Boolean) {
                if (altitudePoints.isNotEmpty()) {
                        altitudePoints.forEach {
                                if (it.xBaseDistance == baseDistance) return
                                else it.xBaseDistance = baseDistance
                        }
                }
        }

        override fun makeCustomPoints(tripEntry: BaseLiveTripEntryUIModel) {

        }

        /**
         * Result of leftInfo: distanceLeft is the route length minus the covered distance, and
         * markerXPosition is the covered distance itself, or null when no position could be
         * matched.
         */
        data class LeftInfo(
                val distanceLeft: Float,
                val timeLeft: Double, // in seconds
                val altitudeLeft: Int?,
                val markerXPosition: Float?
        )

        /**
         * Returns null when routePoints is null or no point has coordinates; otherwise it always
         * returns a LeftInfo and falls back to the whole route when there is no current position.
         */
        val leftInfo: LeftInfo? get() {
                /**
                 * Checks the unfiltered list, so a point without coordinates can still switch on
                 * the climb calculation.
                 */
                val hasAltitude = routePoints?.any { it.altitude != null } ?: false
                routePoints?.filter { it.latitude != null && it.longitude != null }?.let { routePoints ->
                        if (routePoints.isEmpty()) return null
                        val lastTripPoint = tripEntries.lastOrNull()
                        // The position is taken from the newest trip entry; if either coordinate
                        // is missing, currentDistance stays null.
                        val currentPos = if (lastTripPoint?.latitude != null && lastTripPoint.longitude != null) {
                                Point.fromLngLat(lastTripPoint.longitude!!, lastTripPoint.latitude!!)
                        } else null
                        var altitudeLeft: Int? = null
                        val currentDistance: Float? = currentPos?.let { currLoc ->
                                val location = Location("").apply {
                                        latitude = currLoc.latitude()
                                        longitude = currLoc.longitude()
                                }
                                // The list passed in is the filtered, non-empty one, which
                                // getIndexOfNearestTrackPoint needs for its indexing and !! calls.
                                var index = getIndexOfNearestTrackPoint(location, routePoints)
                                val nearestPoint = Location("").apply {
                                        latitude = routePoints[index].latitude!!
                                        longitude = routePoints[index].longitude!!
                                }
                                // p2 is the nearest point, p1 the one after it and p3 the one
                                // before it; a neighbour is null at either end of the list.
                                var p2: Location? = nearestPoint

                                var p1: Location? = if (index + 1 < routePoints.size) {
                                        Location("").apply {
                                                latitude = routePoints[index + 1].latitude!!
                                                longitude = routePoints[index + 1].longitude!!
                                        }
                                } else null

                                var p3: Location? = if (index - 1 >= 0) {
                                        Location("").apply {
                                                latitude = routePoints[index - 1].latitude!!
                                                longitude = routePoints[index - 1].longitude!!
                                        }
                                } else null

                                if (p1 != null && p3 != null) {
                                        // use the segment from the previous point if the track turns sharply (< 10 degrees)
                                        // or the position does not lie more towards the next point
                                        val angleBetween1 = NavigationUtils.angleBetweenThreeCoordinates(location, p2!!, p3)
                                        val angleBetween2 = NavigationUtils.angleBetweenThreeCoordinates(location, p2!!, p1)

                                        val angleBetweenPointsTriangle =
                                                NavigationUtils.angleBetweenThreeCoordinates(p3, p2!!, p1)

                                        if (angleBetweenPointsTriangle < 10f || angleBetween1 <= angleBetween2) {
                                                // Shifting back makes index the segment start again,
                                                // so from here on routePoints[index] is p2 and
                                                // routePoints[index + 1] is p1.
                                                p1 = p2
                                                p2 = p3
                                                index -= 1
                                        }
                                } else if (p3 == null) {
                                        // With only one usable point there is no segment, so the
                                        // let yields null and no covered distance is reported.
                                        if (p1 == null) {
                                                p1 = null
                                                p2 = null
                                                index = 0
                                        }
                                } else {
                                        // The nearest point is the last one, so the segment has to
                                        // run from the point before it.
                                        p1 = p2
                                        p2 = p3
                                        index -= 1
                                }

                                if (p1 == null || p2 == null) return@let null

                                val a = p2.distanceTo(p1)          // segment length
                                val b = p2.distanceTo(location)    // distance to segment start
                                val c = p1.distanceTo(location)    // distance to segment end
                                // By the law of cosines, a² + b² <= c² means the angle at the
                                // segment start is 90° or more, so the position projects before
                                // the start; a zero-length segment takes this branch too, which
                                // keeps a out of the division below.
                                if (a == 0f || a.pow(2) + b.pow(2) <= c.pow(2)) {
                                        if (hasAltitude) {
                                                altitudeLeft = routePointsAltitudeUp(
                                                        routePoints.subList(index, routePoints.size)
                                                )
                                        }
                                        return@let routePoints[index].distanceAbsolute // before segment start
                                } else if (a.pow(2) + c.pow(2) <= b.pow(2)) {
                                        if (hasAltitude) {
                                                altitudeLeft = routePointsAltitudeUp(
                                                        routePoints.subList(index + 1, routePoints.size)
                                                )
                                        }
                                        return@let routePoints[index + 1].distanceAbsolute // past segment end
                                } else {
                                        // The position projects inside the segment. Here b is the
                                        // hypotenuse and the perpendicular distance is one leg, so
                                        // the other leg is the distance along the segment.
                                        // Example: a = 100, b = 60 and a perpendicular of 36 give
                                        // sqrt(3600 - 1296) = 48 and a percentage of 0.48; with
                                        // distanceAbsolute values of 1000 and 1100 the covered
                                        // distance is 1048.
                                        val perpendicularDistance = NavigationUtils.getVerticalDistanceToTrack(location, p2, p1)
                                        val perpendicularAndA = Math.sqrt(b.pow(2) - perpendicularDistance.pow(2))
                                        val percentage = perpendicularAndA / a.toDouble()
                                        val stretch = routePoints[index]
                                        val stretchNext = routePoints[index + 1]
                                        val distanceOnStretch = stretch.distanceAbsolute!!.toDouble() +
                                                ((stretchNext.distanceAbsolute!! - stretch.distanceAbsolute!!) * percentage)
                                        if (hasAltitude) {
                                                // Climb already done on the current segment is
                                                // subtracted from the uphill left from the segment
                                                // start. A descending segment gives a negative
                                                // value, which coerceAtLeast turns into 0, and a
                                                // missing altitude at either end also counts as 0.
                                                val altitudeOnStretch = if (stretch.altitude != null && stretchNext.altitude != null) {
                                                        ((stretchNext.altitude!! - stretch.altitude!!) * percentage).toInt()
                                                } else 0
                                                altitudeLeft =
                                                        routePointsAltitudeUp(routePoints.subList(index, routePoints.size)) -  altitudeOnStretch.coerceAtLeast(0)
                                        }
                                        return@let distanceOnStretch.toFloat()
                                }
                        }
                        // Without a position, the climb of the whole route is reported even when
                        // no point has altitude; a position that matched no segment leaves
                        // altitudeLeft null.
                        if (currentPos == null) altitudeLeft = routePointsAltitudeUp(routePoints)

                        // Reads the unfiltered list, so the route length comes from its last point
                        // even if that point has no coordinates; a missing distance gives 0.
                        val totalDistance = this.routePoints?.lastOrNull()?.distanceAbsolute ?: 0f
                        // The divisor is 20 km/h expressed per second, so 11111 left gives about
                        // 2000 seconds; with no matched position, the whole route length is used.
                        val totalTime = (totalDistance - (currentDistance ?: 0f)) / 5.555555555555555 // 20 km/h

                        return LeftInfo(
                                totalDistance - (currentDistance ?: 0f) ,
                                totalTime,
                                altitudeLeft,
                                currentDistance
                        )
                }
                return null
        }

        /**
         * Builds a temporary Route only so that RouteMapper can fill altitudeDifferencesUphill for
         * the given points; the !! throws if the mapper leaves it null.
         */
        private fun routePointsAltitudeUp(routePoints: List<RoutePoint>): Int {
                val route = Route(0L, "", 0L)
                RouteMapper.calculateAltitudeDifferences(route, routePoints)
                return route.altitudeDifferencesUphill!!
        }

        /**
         * Linear scan by Location.distanceTo that returns the closest index; ties keep the earlier
         * index because the comparison is strict. The list must be non-empty and every point must
         * have coordinates, or the indexing and !! throw.
         */
        private fun getIndexOfNearestTrackPoint(
                actualLocation: Location,
                refrencePoints: List<RoutePoint>
        ): Int {
                var index = 0

                val locationList = arrayListOf<Location>()
                refrencePoints.forEach {
                        locationList.add(Location("").apply {
                                this.latitude = it.latitude!!.toDouble()
                                this.longitude = it.longitude!!.toDouble()
                        })
                }

                var nearestDistance = locationList[0].distanceTo(actualLocation)

                locationList.forEachIndexed { i, l ->
                        l.distanceTo(actualLocation).let { distance ->
                                if (distance < nearestDistance) {
                                        nearestDistance = distance
                                        index = i
                                }
                        }
                }
                return index
        }

        data class UserPoint (
                val point: Point,
                val address: SearchItemAdress?
        )
}

/*
 * Spaces direction arrows along a route. It walks the points in order and keeps the last arrow
 * position as an anchor. Once a point lies at least DISTANCE_BETWEEN metres from that anchor, it
 * emits one ManeuverPoint for the segment ending there, and that point becomes the new anchor.
 */
package com.mirizo.link2.ui.custom

import android.location.Location
import com.mapbox.geojson.Point

object CustomManeuverArrow {
    const val TAG = "CustomManeuverArrow"

    /**
     * Degrees subtracted from each segment bearing to get the arrow rotation.
     */
    const val ICON_ROTATE = 90
    /**
     * Minimum straight-line distance in metres, as measured by Location.distanceTo, from the
     * anchor before another arrow is placed; exactly 100 m qualifies.
     */
    const val DISTANCE_BETWEEN = 100

    fun getManeuverPoints(routePoints: List<Point>): List<ManeuverPoint> {
        val maneuverPoints = mutableListOf<ManeuverPoint>()

        var start: Point? = null

        // Calculate maneuver points to draw arrows for
        for (i in routePoints.indices) {
            // The first point only seeds the anchor, so a list with fewer than two points returns
            // an empty list.
            if (start == null) {
                start = routePoints[i]
                continue
            }

            val end = routePoints[i]
            val startLocation = Location("").apply {
                latitude = start.latitude()
                longitude = start.longitude()
            }

            val endLocation = Location("").apply {
                latitude = end.latitude()
                longitude = end.longitude()
            }

            // Because i is at least 1 here, routePoints[i - 1] is always a valid previous point.
            if (startLocation.distanceTo(endLocation) >= DISTANCE_BETWEEN) {
                val prevLocation = Location("").apply {
                    latitude = routePoints[i - 1].latitude()
                    longitude = routePoints[i - 1].longitude()
                }
                // The arrow sits at the plain average of the previous and current coordinates,
                // e.g. latitudes 10.000 and 10.002 give 10.001.
                val allmostLat = prevLocation.latitude + end.latitude()
                val allmostLng = prevLocation.longitude + end.longitude()

                val allmostBetween = Point.fromLngLat(
                    allmostLng / 2,
                    allmostLat / 2
                )
                val bearing = prevLocation.bearingTo(endLocation)
                // bearingTo yields -180..180, so the angle falls in -270..90 and is truncated to
                // an integer; a bearing of 45.7 gives -44.
                val angle =  (bearing - ICON_ROTATE).toInt()

                maneuverPoints.add(
                    ManeuverPoint(
                        point = allmostBetween,
                        rotation = angle
                    )
                )
                // The anchor advances only when an arrow is emitted, so short steps accumulate
                // until the 100 m threshold is crossed.
                start = end
            }
        }
        return maneuverPoints
    }
}

package com.mirizo.link2.ui.mapmatching

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint

/**
 * Holds the original and the matched route points side by side, plus the map points built from
 * them.
 */
open class MapMatchingUIModel(
    val route: Route
) {

    // RoutePoints from Route to be shown on Map
    // non matched points
    var originRouteEntries: List<RoutePoint> = mutableListOf()

    // RoutePoints from Route output from map matching API, to be shown on Map
    var matchedRouteEntries: List<RoutePoint> = mutableListOf()

    // map points to be shown on map
    val originMapPoints = mutableListOf<Point>()
    val matchedMapPoints = mutableListOf<Point>()

    // make locations to be shown on map
    fun makePoints() {
        // put all points that have valid coordinates in a list to be shown on map
        originRouteEntries.forEach {
            val distance = it.distanceAbsolute?.toDouble()
            // A missing coordinate becomes 0.0 so the zero checks below drop it. A real point
            // exactly on the equator or the prime meridian is dropped too.
            val latitude = it.latitude?.toDouble() ?: 0.0
            val longitude = it.longitude?.toDouble() ?: 0.0
            // fromLngLat takes longitude first.
            val point = Point.fromLngLat(longitude, latitude)

            if (distance != null &&
                point.latitude() != 0.0 &&
                point.longitude() != 0.0
            ) {
                originMapPoints.add(point)
            }
        }

        // put all points of matched route that have valid coordinates in a list to be shown on map
        matchedRouteEntries.forEach {
            val distance = it.distanceAbsolute?.toDouble()
            val latitude = it.latitude?.toDouble() ?: 0.0
            val longitude = it.longitude?.toDouble() ?: 0.0
            val point = Point.fromLngLat(longitude, latitude)

            if (distance != null &&
                point.latitude() != 0.0 &&
                point.longitude() != 0.0
            ) {
                this.matchedMapPoints.add(point)
            }
        }
    }
}

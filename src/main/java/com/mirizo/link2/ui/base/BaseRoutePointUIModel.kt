/*
 * Wraps one stored route point for display and marks on the parent route model whether altitude or
 * map position data exists.
 */
package com.mirizo.link2.ui.base

import com.mirizo.link2.db.entity.RoutePoint

class BaseRoutePointUIModel(
    val route: BaseRouteUIModel,
    entry: RoutePoint
) {
    var useForAltitudeChart = true
    var distance: Float? = entry.distance
    var distanceAbsolute: Float? = entry.distanceAbsolute
    var altitude: Int? = entry.altitude

    init {
        if (altitude != null) {
            route.hasAltitudeChartValues = true
        }
    }

    var latitude: Double? = entry.latitude
    var longitude: Double? = entry.longitude

    init {
        val currLatitude = latitude
        val currLongitude = longitude

        // Both coordinates at zero count as no position, so a point at 0,0 never sets the map
        // flags.
        if (currLatitude != null && currLongitude != null && (currLatitude != 0.0 || currLongitude != 0.0)) {
            route.hasAnyMapValue = true
            route.hasMapLocationValues = true
        }
    }
}

/*
 * Holds the display state of one route: summary figures copied from the stored route, the point
 * models, and the map and altitude chart series built from them. Callers fill routeEntries and
 * then call makePoints, which appends to both series without clearing them first, widens the
 * altitude bounds, and passes each usable point to the subclass hook makeCustomPoints.
 */
package com.mirizo.link2.ui.base

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.custom.CustomLineChartEntry

abstract class BaseRouteUIModel(
    val route: Route
) {
    var altitudeDifferencesDownhill: Int? = null
    var altitudeDifferencesUphill: Int? = null
    var hasAltitudeChartValues = false
    var hasAnyMapValue = false
    var hasMapLocationValues = false
    var maximumAltitude: Int? = null
    var minimumAltitude: Int? = null
    /**
     * Each assignment also writes the name through to route.name, but the initial empty value does
     * not, because the setter is not run for it.
     */
    var name: String = ""
        set(value) {
            route.name = value;
            field = value
        }
    var routeEntries: MutableList<BaseRoutePointUIModel> = mutableListOf()
    var totalDistance: Float? = null

    val altitudePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val mapPoints: MutableList<Point> = mutableListOf()

    init {
        route.distance?.let {
            totalDistance = it
            hasAnyMapValue = true
        }
        altitudeDifferencesUphill = route.altitudeDifferencesUphill
        altitudeDifferencesDownhill = route.altitudeDifferencesDownhill
    }

    open fun makePoints() {
        for (item in routeEntries) {
            // A point without an absolute distance has no x position, so it is skipped entirely:
            // no map point, no chart entry and no subclass hook call.
            val xValue = item.distanceAbsolute?.toDouble() ?: continue
            val location = Point.fromLngLat(
                item.longitude ?: 0.0,
                item.latitude ?: 0.0
            )

            // Points with a missing coordinate, or with both coordinates zero, are left off the map.
            if (item.latitude != null && item.longitude != null && (location.latitude() != 0.0 || location.longitude() != 0.0)) {
                mapPoints.add(location)
            }

            if (item.useForAltitudeChart) {
                item.altitude?.let {
                    // The first altitude seen sets both bounds, and later ones widen them; for
                    // example, altitudes 120, 95 and 140 give a minimum of 95 and a maximum of
                    // 140.
                    minimumAltitude = minimumAltitude?.let { altitude ->
                        minOf(altitude, it)
                    } ?: it

                    maximumAltitude = maximumAltitude?.let { altitude ->
                        maxOf(altitude, it)
                    } ?: it

                    altitudePoints.add(CustomLineChartEntry(it, location, xValue, 0.0))
                }
            }
            makeCustomPoints(item)
        }
    }

    abstract fun makeCustomPoints(routePoint: BaseRoutePointUIModel)
}

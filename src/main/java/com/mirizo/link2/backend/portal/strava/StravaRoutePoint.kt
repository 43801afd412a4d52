/*
 * Mutable route point of latitude and longitude; distances and altitude default to null.
 */
package com.mirizo.link2.backend.portal.strava

data class StravaRoutePoint(
    var lat: Double,
    var lng: Double,
    var distanceAbsolute: Float? = null,
    var distance: Float? = null,
    var altitude: Int? = null
)

/*
 * Ties three stream kinds to the lowercase strings each carries in its type property.
 */
package com.mirizo.link2.backend.portal.strava

enum class StravaStreamType(val type: String) {
    LATLNG("latlng"),
    ALTITUDE("altitude"),
    DISTANCE("distance")
}

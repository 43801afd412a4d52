/*
 * Moshi-parsed Strava map record: a required id and two nullable polyline strings.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaPolylineMap(
    val id: String,
    val polyline: String?,
    val summary_polylineval: String?
)

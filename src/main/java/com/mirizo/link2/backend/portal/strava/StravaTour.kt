/*
 * Holds one tour record read from JSON, with Moshi generating its adapter; only id and created_at
 * are non-null.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaTour(
    val description: String?,
    val distance: Float?,
    val elevation_gain: Float?,
    val id: Long,
    val map: StravaPolylineMap?,
    val name: String?,
    val timestamp: Int?,
    val type: Int?,
    val sub_type: Int?,
    val created_at: String,
    val updated_at: String?
)

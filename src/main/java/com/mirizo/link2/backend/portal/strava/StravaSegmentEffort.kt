/*
 * Holds one segment effort parsed from JSON by a Moshi-generated adapter; name may be absent.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaSegmentEffort (
    val type: Int,
    val time: Long,
    val date: String,
    val name: String?
)

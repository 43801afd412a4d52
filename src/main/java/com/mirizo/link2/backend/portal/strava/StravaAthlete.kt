/*
 * Holds a Strava athlete's id, optional username and summit flag.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaAthlete(
    val id: Long,
    val username: String?,
    val summit: Boolean
)

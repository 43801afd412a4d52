/*
 * Pairs a type string with untyped data, which Moshi fills with generic maps, lists or primitives.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaStream(
    val type: String,
    val data: Any
) {
}

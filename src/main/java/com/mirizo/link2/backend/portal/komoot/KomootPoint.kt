/*
 * Moshi-serializable coordinate with latitude, longitude and altitude as floats.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootPoint(
    val lat: Float,
    val lng: Float,
    val alt: Float
)

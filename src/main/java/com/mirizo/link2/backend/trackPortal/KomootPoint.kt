/*
 * Holds one track point's latitude, longitude and altitude as floats.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootPoint(
    val lat: Float,
    val lng: Float,
    val alt: Float
)

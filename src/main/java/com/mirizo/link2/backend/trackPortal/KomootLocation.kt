/*
 * Latitude and longitude as Float values, read from JSON keys lat and lng.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootLocation(
    val lat: Float,
    val lng: Float
)

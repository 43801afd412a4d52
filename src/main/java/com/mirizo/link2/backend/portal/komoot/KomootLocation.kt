/*
 * Holds one latitude/longitude point as two required Float values.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootLocation(
    val lat: Float,
    val lng: Float
)

package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

/**
 * A point of a routing request, in degrees.
 */
@JsonClass(generateAdapter = true)
data class GraphHopperPoint(
        val latitude: Double,
        val longitude: Double
)

/*
 * Pairs a type string with a list of coordinate lists of doubles.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphHopperPathPoint(
        val type: String,
        val coordinates: List<List<Double>>
)

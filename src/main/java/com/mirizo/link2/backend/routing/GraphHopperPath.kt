/*
 * Holds one routing path from JSON, where distance, weight, time, transfers and points_encoded
 * fall back to defaults while points, instructions and snapped_waypoints are required.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphHopperPath(
    val distance: Double = 0.0,
    val weight: Double = 0.0,
    val time: Int = 0,
    val transfers: Int = 0,
    val points_encoded: Boolean = false,
    val bbox: List<Double>?,
    val points: GraphHopperPathPoint,
    val instructions: List<GraphHopperInstruction>,
    val snapped_waypoints: GraphHopperPathPoint
)

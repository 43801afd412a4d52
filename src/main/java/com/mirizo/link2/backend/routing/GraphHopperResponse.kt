/*
 * Holds the list of routes parsed from a GraphHopper response.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphHopperResponse(
  val paths: List<GraphHopperPath>
)

package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

/**
 * GraphHopper リクエストボディ。
 */
@JsonClass(generateAdapter = true)
data class GraphHopperRequest(
  val points: List<GraphHopperPoint>,
  val vehicle: String,
  val locale: String,
  val instructions: Boolean,
  val calc_points: Boolean,
  val debug: Boolean = true,
  val elevation: Boolean = true,
  val optimize: Boolean = true,
  val points_encoded: Boolean = false,
  val heading: Int? = null
)

/*
 * Holds one tour with text fields, a start point, a distance, elevation figures as Float, and an
 * optional path and embedded block. The @JsonClass annotation marks it for Moshi code generation,
 * which pairs it with KomootTourDataJsonAdapter.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootTourData(val status: String,
                          val type: String,
                          val id: String,
                          val name: String,
                          val date: String,
                          val changed_at: String,
                          val distance: Float,
                          val start_point: KomootPoint,
                          val elevation_up: Float,
                          val elevation_down: Float,
                          val path: List<KomootWaypoint>?,
                          val _embedded: KomootEmbededData?)

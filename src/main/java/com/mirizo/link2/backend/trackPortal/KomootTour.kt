/*
 * Holds one tour read from JSON: ten required fields for identity, timing, distance, start point
 * and elevation, plus an optional waypoint path and links.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KomootTour(
    val status: String,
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
    val _links: KomootTourLinks?
)

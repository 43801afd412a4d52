/*
 * Holds one segment record whose snake_case property names match the JSON keys that the adapter in
 * this package reads and writes.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

/**
 * Moshi codegen generates the adapter for this class, and its non-null properties must come with
 * JSON values.
 */
@JsonClass(generateAdapter = true)
data class StravaSummarySegment(
    val id: Long,
    val name: String,
    val activity_type: String,
    val distance: Float,
    val average_grade: Float?,
    val maximum_grade: Float?,
    val elevation_high: Float?,
    val elevation_low: Float?,
    val start_latlng: List<Float>,
    val end_latlng: List<Float>,
    val climb_category: Int?,
    val city: String?,
    val state: String?,
    val country: String?,
    val private: Boolean,
)

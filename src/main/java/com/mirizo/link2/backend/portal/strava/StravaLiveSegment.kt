/*
 * Holds a live Strava segment: its id, its list of efforts and its points.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaLiveSegment(
    val segmentId: Long,
    val efforts: List<StravaSegmentEffort>,
    val points: StravaSegmentPoints
)

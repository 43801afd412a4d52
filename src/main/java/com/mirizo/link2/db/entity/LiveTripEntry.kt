/*
 * One live trip sample of position and sensor readings; both flags default to true, marking its
 * use for chart and track.
 */
package com.mirizo.link2.db.entity

data class LiveTripEntry(
    var altitude: Int? = null,
    var cadence: Short? = null,
    var distanceAbsolute: Float? = null,
    var heartrate: Short? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var speed: Float? = null,
    var trainingTimeAbsolute: Int? = null,
    var useForChart: Boolean = true,
    var useForTrack: Boolean = true
)

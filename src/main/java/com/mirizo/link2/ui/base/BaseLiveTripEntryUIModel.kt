/*
 * Holds one live-trip entry's values as mutable nullable fields, which
 * BaseLiveTripUIModel.makePoints reads to build chart and map points.
 */
package com.mirizo.link2.ui.base

import com.mirizo.link2.db.entity.LiveTripEntry

/**
 * One live trip entry; a value present raises the matching chart flag of the trip model.
 */
class BaseLiveTripEntryUIModel(
    val liveTrip: BaseLiveTripUIModel, liveTripEntry: LiveTripEntry
) {
    var altitude: Int? = liveTripEntry.altitude
    var cadence: Short? = liveTripEntry.cadence
    var distanceAbsolute: Float? = liveTripEntry.distanceAbsolute
    var heartrate: Short? = liveTripEntry.heartrate
    var latitude: Double? = liveTripEntry.latitude
    var longitude: Double? = liveTripEntry.longitude
    var speed: Float? = liveTripEntry.speed
    var trainingTimeAbsolute: Int? = liveTripEntry.trainingTimeAbsolute
    var useForChart = liveTripEntry.useForChart
    var useForTrack = liveTripEntry.useForTrack

    init {
        // Flags are only ever set, never cleared, so one entry with a value marks the whole trip;
        // position and distance raise no flag.
        if (altitude != null) liveTrip.hasAltitudeChartValues = true
        if (cadence != null) liveTrip.hasCadenceChartValues = true
        if (heartrate != null) liveTrip.hasHeartrateChartValues = true
        if (speed != null) liveTrip.hasSpeedChartValues = true
    }
}

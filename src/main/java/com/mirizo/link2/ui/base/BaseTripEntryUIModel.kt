/*
 * Builds the display model for one recorded trip sample by copying the stored entry's readings.
 * While copying, it sets flags on the parent trip model that say which kinds of data any sample
 * has. These flags are only ever set to true here, so the trip ends up with the union over all its
 * entries.
 */
package com.mirizo.link2.ui.base

import com.mirizo.link2.db.entity.TripEntry

class BaseTripEntryUIModel(
    val trip: BaseTripUIModel, entry: TripEntry
) {
    var altitude: Int? = null
    var assistLevel: Short? = null
    var batteryLevel: Short? = null
    var cadence: Short? = null
    var distance: Float? = null;
    var distanceAbsolute: Float? = null;
    var heartrate: Short? = null
    var incline: Float? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var power: Short? = null
    var speed: Float? = null
    var temperature: Float? = null
    var timeStart: Long? = null;
    var trainingTime: Int? = null;
    var trainingTimeAbsolute: Int? = null;
    var useForChart = true;
    var useForTrack = true;

    init {
        trainingTime = entry.trainingTime
        trainingTimeAbsolute = entry.trainingTimeAbsolute
        timeStart = entry.timeStart
        distance = entry.distance
        distanceAbsolute = entry.distanceAbsolute

        // Altitude raises both the any-value flag and the chart flag, whereas assist level and
        // battery each raise only one flag.
        entry.altitude?.let {
            altitude = it
            trip.hasAnyAltitudeValue = true
            trip.hasAltitudeChartValues = true
        }

        entry.assistLevel?.let {
            assistLevel = it
            trip.hasAssistLevelValues = true
        }

        entry.batteryLevel?.let {
            batteryLevel = it
            trip.hasBatteryChartValues = true
        }

        entry.cadence?.let {
            cadence = it
            trip.hasAnyCadenceValue = true
            trip.hasCadenceChartValues = true
        }

        entry.heartrate?.let {
            heartrate = it
            trip.hasAnyHeartrateValue = true
            trip.hasHeartrateChartValues = true
            // The intensity-zone flag depends on zone bounds that are already set on the trip when
            // this entry is built; if they are set later, this entry cannot raise the flag.
            if (trip.intensityZoneRecoverEnd != null) {
                trip.hasIntensityZonesChartValues = true
            }
        }

        // Incline and position are copied without raising any flag, unlike the readings around
        // them.
        incline = entry.incline;
        latitude = entry.latitude
        longitude = entry.longitude

        entry.power?.let {
            power = it
            trip.hasAnyPowerValue = true
            trip.hasPowerChartValues = true
            // The same ordering rule as for heart rate applies: the power zones must be on the
            // trip first.
            if (trip.powerZone1Start != null) {
                trip.hasPowerZonesChartValues = true
            }
        }

        entry.speed?.let {
            speed = it
            trip.hasAnySpeedValue = true
            trip.hasSpeedChartValues = true
        }

        entry.temperature?.let {
            temperature = it
            trip.hasAnyTemperatureValue = true
            trip.hasTemperatureChartValues = true
        }

        useForChart = entry.useForChart
        useForTrack = entry.useForTrack
    }
}

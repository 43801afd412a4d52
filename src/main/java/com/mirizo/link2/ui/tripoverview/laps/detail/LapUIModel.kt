/*
 * Builds the per-lap view state from a Lap and its parent trip model. It keeps only the trip
 * entries whose start time falls inside the lap's time window, and it copies the lap's summary
 * figures into nullable fields. The init block turns on the hasAny* switches when the lap itself
 * carries matching values, on top of the trip-level chart flags. makePoints then fills the map
 * track and the per-metric chart lists from the filtered entries. updateXValues afterwards
 * switches those chart entries between a distance-based and a time-based x axis.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.ui.base.BaseTripEntryUIModel
import com.mirizo.link2.ui.base.BaseTripUIModel
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

class LapUIModel(val lap: Lap, tripUIModel: BaseTripUIModel) {
    var availableAssistLevels: Short? = null

    val tripUIModel: BaseTripUIModel = tripUIModel
    var listItems: List<TripOverviewItem> = mutableListOf()
    /**
     * Evaluated once at construction, so later changes to tripUIModel.tripEntries are not
     * reflected. An entry is kept when timeStart lies in the closed range from lap.startTime to
     * startTime plus ten times totalElapsedTime. For example, start 1000 and elapsed 50 give
     * 1000..1500, so entries at 1000 and 1500 stay and 1501 is dropped. If any of the three values
     * is null, the entry is dropped, so a lap with no start time or duration yields an empty list.
     */
    var tripEntries: List<BaseTripEntryUIModel> = tripUIModel.tripEntries.filter { tripTO ->
        val lapStart = lap.startTime
        val lapDuration = lap.totalElapsedTime
        val tripTime = tripTO.timeStart
        if (lapStart != null && lapDuration != null && tripTime != null) {
            return@filter (tripTime in (lapStart..(lapStart + (lapDuration * 10))))
        } else {
            return@filter false
        }
    }

    val altitudePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val inclinePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val speedPoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val heartratePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val cadencePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val powerPoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val temperaturePoints: MutableList<CustomLineChartEntry> = mutableListOf()
    val batteryLevelPoints: MutableList<CustomLineChartEntry> = mutableListOf()

    /**
     * Fixed incline bounds of plus and minus 15, independent of the lap's own data.
     */
    val maximumIncline = 15F
    val minimumIncline = -15F

    val mapPoints: MutableList<Point> = mutableListOf()

    // Switches for views
    var hasMapLocationValues = tripUIModel.hasMapLocationValues
    /**
     * Starts as the trip-level location flag; init also sets it when the lap has a distance,
     * training time or elapsed time, even without coordinates.
     */
    var hasAnyMapValue = hasMapLocationValues

    /**
     * Each hasAny* flag begins with the matching trip-level chart flag, and init can only raise it
     * to true, never lower it. Its has*ChartValues partner keeps the trip value unchanged.
     */
    var hasAnyAltitudeValue = tripUIModel.hasAltitudeChartValues
    var hasAltitudeChartValues = tripUIModel.hasAltitudeChartValues

    var hasAnyHeartrateValue = tripUIModel.hasHeartrateChartValues
    var hasHeartrateChartValues = tripUIModel.hasHeartrateChartValues

    var hasAnySpeedValue = tripUIModel.hasSpeedChartValues
    var hasSpeedChartValues = tripUIModel.hasSpeedChartValues

    var hasAnyTemperatureValue = tripUIModel.hasTemperatureChartValues
    var hasTemperatureChartValues = tripUIModel.hasTemperatureChartValues

    var hasAnyPowerValue = tripUIModel.hasPowerChartValues
    var hasPowerChartValues = tripUIModel.hasPowerChartValues

    var hasAnyCadenceValue = tripUIModel.hasCadenceChartValues
    var hasCadenceChartValues = tripUIModel.hasCadenceChartValues

    /**
     * Taken from the trip only; init derives no lap-level battery flag.
     */
    var hasBatteryChartValues = tripUIModel.hasBatteryChartValues

    // Values
    var totalDistance = lap.distance
    var trainingTime = lap.trainingTime
    var exerciseTime: Int? = lap.totalElapsedTime
    var latitudeStart = lap.latitude
    var longitudeStart = lap.longitude
    var altitudeDifferencesUphill: Int? = lap.altitudeUphill
    var altitudeDifferencesDownhill = lap.altitudeDownhill
    var minimumAltitude: Int? = lap.minimumAltitude
    var maximumAltitude: Int? = lap.maximumAltitude
    var averageHeartrate: Float? = lap.averageHeartrate
    var minimumHeartrate: Short? = lap.minimumHeartrate
    var maximumHeartrate: Short? = lap.maximumHeartrate
    var calories: Int? = lap.calories

    /**
     * Raised in init by calories or by any balance, work, torque-effect, pedal-smoothness, OCA or
     * OCP field on the lap.
     */
    var hasAnySpecialValue: Boolean = false

    // Average Lap Speed
    var averageSpeed: Float? = lap.averageSpeed
    var maximumSpeed: Float? = lap.maximumSpeed

    // Average Lap Cadence
    var averageCadence: Float? = lap.averageCadence
    var maximumCadence: Short? = lap.maximumCadence

    // Average Lap Power
    var averagePower: Float? = lap.averagePower
    var maximumPower: Short? = lap.maximumPower
    var powerNP: Short? = lap.powerNP

    // Temperature
    var averageTemperature: Float? = lap.averageTemperature
    var maximumTemperature: Float? = lap.maximumTemperature
    var minimumTemperature: Float? = lap.minimumTemperature


    /**
     * Appends to the map and chart lists without clearing them, so each call adds its points after
     * any already present.
     */
    fun makePoints() {
        for (tripPoint in tripEntries) {
            // The absolute training time is divided by 100 before conversion. An entry lacking it
            // or its absolute distance is skipped completely and contributes neither a track point
            // nor any chart entry.
            val timeElapsed = if (tripPoint.trainingTimeAbsolute != null) (tripPoint.trainingTimeAbsolute!! / 100).toDouble() else null
            val distance = tripPoint.distanceAbsolute?.toDouble()
            // Missing coordinates become 0.0; Point.fromLngLat takes longitude first.
            val location = Point.fromLngLat(tripPoint.longitude ?: 0.0, tripPoint.latitude ?: 0.0)

            if (timeElapsed == null ||
                distance == null)
                continue

            // A coordinate of exactly 0.0 on either axis keeps the point off the track, which also
            // filters out the substituted missing values; chart entries below still receive such a
            // location.
            if (tripPoint.useForTrack && location.latitude() != 0.0 && location.longitude() != 0.0) {
                mapPoints.add(location)
            }

            // Each metric list only receives an entry when that metric is non-null, so the lists
            // can differ in length. Every entry carries the shared location, distance and time for
            // its x value.
            if (tripPoint.useForChart) {
                // Add curve points
                tripPoint.altitude?.let { altitudePoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.incline?.let { inclinePoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.speed?.let { speedPoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.heartrate?.let { heartratePoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.cadence?.let { cadencePoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.power?.let { powerPoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.temperature?.let { temperaturePoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
                tripPoint.batteryLevel?.let { batteryLevelPoints.add(CustomLineChartEntry(it, location, distance, timeElapsed)) }
            }
        }

        // add start location, if there is no precise location for track
        if (mapPoints.isEmpty()) {
            if (longitudeStart != null && latitudeStart != null) {
                val startLocation = Point.fromLngLat(longitudeStart!!, latitudeStart!!)
                mapPoints.add(startLocation)
            }
        }
    }

    /**
     * Runs after every property initializer above because it appears last. It sets the summary
     * fields from the lap again and raises the hasAny* switches from them.
     */
    init {
        // Assign values from lap
        totalDistance = lap.distance
        trainingTime = lap.trainingTime
        exerciseTime = lap.totalElapsedTime
        // Any one of these three being present counts as a map value.
        if (totalDistance != null || trainingTime != null || exerciseTime != null) {
                hasAnyMapValue = true
            }

        latitudeStart = lap.latitude
        longitudeStart = lap.longitude

        altitudeDifferencesUphill = lap.altitudeUphill
        altitudeDifferencesDownhill = lap.altitudeDownhill
        minimumAltitude = lap.minimumAltitude
        maximumAltitude = lap.maximumAltitude

        if (altitudeDifferencesUphill != null || altitudeDifferencesDownhill != null || minimumAltitude != null || maximumAltitude != null) {
            hasAnyAltitudeValue = true
        }

        averageHeartrate = lap.averageHeartrate
        minimumHeartrate = lap.minimumHeartrate
        maximumHeartrate = lap.maximumHeartrate

        if (averageHeartrate != null || minimumHeartrate != null || maximumHeartrate != null) {
            hasAnyHeartrateValue = true
        }

        calories = lap.calories
        if (calories != null)
            hasAnySpecialValue = true

        averageSpeed = lap.averageSpeed
        maximumSpeed = lap.maximumSpeed

        if (averageSpeed != null || maximumSpeed != null) {
            hasAnySpeedValue = true
        }

        averageCadence = lap.averageCadence
        maximumCadence = lap.maximumCadence

        if (averageCadence != null || maximumCadence != null) {
            hasAnyCadenceValue = true
        }

        averagePower = lap.averagePower
        maximumPower = lap.maximumPower
        powerNP = lap.powerNP
        if (averagePower != null || maximumPower != null || powerNP != null) {
            hasAnyPowerValue = true
        }

        averageTemperature = lap.averageTemperature
        maximumTemperature = lap.maximumTemperature
        minimumTemperature = lap.minimumTemperature
        if (averageTemperature != null || maximumTemperature != null || minimumTemperature != null) {
            hasAnyTemperatureValue = true
        }

        // Special Sensors
        if (lap.averageBalanceLeft != null
            || lap.workInKJ != null
            || lap.torqueEffectLeft != null
            || lap.pedalSmoothLeft != null
        ) {
            hasAnySpecialValue = true
        }
        if (lap.averageOCA != null
            || lap.averageOCP != null
        ) {
            hasAnySpecialValue = true
        }

    }

    /**
     * Sets xBaseDistance on stored chart entries, visiting the lists in the fixed order altitude,
     * speed, incline, heart rate, cadence, power, temperature, battery. The return leaves the
     * whole method, not just one loop, at the first entry already holding the requested value, so
     * the lists are switched together. After updateXValues(true), a second call with true stops at
     * the first entry of the first non-empty list and changes nothing.
     */
    fun updateXValues(useDistanceForXValues: Boolean) {
        // Empty lists are skipped, so with no altitude points the first entry checked is the first
        // speed point.
        if (altitudePoints.isNotEmpty()) {
            for (point in altitudePoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (speedPoints.isNotEmpty()) {
            for (point in speedPoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (inclinePoints.isNotEmpty()) {
            for (point in inclinePoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (heartratePoints.isNotEmpty()) {
            for (point in heartratePoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (cadencePoints.isNotEmpty()) {
            for (point in cadencePoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (powerPoints.isNotEmpty()) {
            for (point in powerPoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (temperaturePoints.isNotEmpty()) {
            for (point in temperaturePoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
        if (batteryLevelPoints.isNotEmpty()) {
            for (point in batteryLevelPoints) {
                if (point.xBaseDistance == useDistanceForXValues) {
                    return
                }
                point.xBaseDistance = useDistanceForXValues
            }
        }
    }
}

package com.mirizo.link2.ui.base

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.getHasMapLocationValues
import com.mirizo.link2.ui.custom.CustomLineChartEntry

/**
 * UI model of a trip being recorded: the live trip entries parsed into chart and map point lists,
 * like BaseTripUIModel for stored trips.
 */
abstract class BaseLiveTripUIModel(val trip: Trip) {
    /**
     * Assign this before calling makePoints.
     */
    var tripEntries: MutableList<BaseLiveTripEntryUIModel> = ArrayList()

    val altitudePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val speedPoints: MutableList<CustomLineChartEntry> = ArrayList()
    val heartratePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val cadencePoints: MutableList<CustomLineChartEntry> = ArrayList()
    val mapPoints: MutableList<Point> = ArrayList()
    var hasAltitudeChartValues: Boolean = false
    var hasSpeedChartValues: Boolean = false
    var hasHeartrateChartValues: Boolean = false
    var hasCadenceChartValues: Boolean = false

    var hasMapLocationValues = false
    var totalDistance: Float? = null
    var trainingTime: Int? = null
    var latitudeStart: Double? = null
    var longitudeStart: Double? = null
    var altitudeDifferencesUphill: Int? = null
    var altitudeDifferencesDownhill: Int? = null

    init {
        hasMapLocationValues = trip.getHasMapLocationValues() ?: false
        totalDistance = trip.distance
        trainingTime = trip.trainingTime
        latitudeStart = trip.latitudeStart
        longitudeStart = trip.longitudeStart
        altitudeDifferencesUphill = trip.altitudeDifferencesUphill
        altitudeDifferencesDownhill = trip.altitudeDifferencesDownhill
    }

    /**
     * Appends to the point lists without clearing them first.
     */
    open fun makePoints() {
        for (tripEntryUIModel in tripEntries) {
            // The absolute training time is divided by 100 before it becomes the time axis value.
            val xTime: Double? = tripEntryUIModel.trainingTimeAbsolute?.div(100)?.toDouble()
            val xDistance: Double? = tripEntryUIModel.distanceAbsolute?.toDouble()
            val point = Point.fromLngLat(tripEntryUIModel.longitude ?: 0.0, tripEntryUIModel.latitude ?: 0.0)

            if (xTime != null && xDistance != null) {
                // only entries with location values are added to trip map
                if (tripEntryUIModel.useForTrack && point.latitude() != 0.0 && point.longitude() != 0.0) {
                    mapPoints.add(point)
                }
                // only entries selected for charting are added to chart
                if (tripEntryUIModel.useForChart) {
                    tripEntryUIModel.altitude?.let { altitudePoints.add(CustomLineChartEntry(it, point, xDistance, xTime)) }
                    tripEntryUIModel.speed?.let { speedPoints.add(CustomLineChartEntry(it, point, xDistance, xTime)) }
                    tripEntryUIModel.heartrate?.let { heartratePoints.add(CustomLineChartEntry(it, point, xDistance, xTime)) }
                    tripEntryUIModel.cadence?.let { cadencePoints.add(CustomLineChartEntry(it, point, xDistance, xTime)) }
                }
                makeCustomPoints(tripEntryUIModel)
            }
        }
        if (mapPoints.isNotEmpty()) {
            hasMapLocationValues = true
        }
        // Without a usable location, the trip's start position is the single map point.
        if (mapPoints.isEmpty() && longitudeStart != null && latitudeStart != null) {
            mapPoints.add(Point.fromLngLat(longitudeStart!!, latitudeStart!!))
        }
    }

    /**
     * Subclasses add their own series here, once per entry with absolute time and distance.
     */
    abstract fun makeCustomPoints(tripEntry: BaseLiveTripEntryUIModel)
}

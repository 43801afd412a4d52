/*
 * Builds thinned-out chart series for a trip. makePoints uses the zoom level to pick a subset of
 * tripEntries, marks those entries, and fills one CustomLineChartEntry list per metric. Each point
 * carries both the entry's distance and its time as possible x values. updateXValues then switches
 * the x basis of those lists. tripEntries must be filled before makePoints runs, and each call
 * rebuilds every list from scratch.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import kotlin.math.roundToInt

class ChartDetailUIModel(val trip:Trip)  {

    companion object {
        const val FILTERED_POINTS_SIZE = 240  // number of chart points at zoom level 1
    }

    var tripEntries = mutableListOf<ChartDetailEntryUIModel>()
    val altitudePoints = mutableListOf<CustomLineChartEntry>()
    val inclinePoints = mutableListOf<CustomLineChartEntry>()
    val speedPoints = mutableListOf<CustomLineChartEntry>()
    val heartratePoints = mutableListOf<CustomLineChartEntry>()
    val cadencePoints = mutableListOf<CustomLineChartEntry>()
    val powerPoints = mutableListOf<CustomLineChartEntry>()
    val temperaturePoints = mutableListOf<CustomLineChartEntry>()
    val batteryLevelPoints = mutableListOf<CustomLineChartEntry>()
    var zoomLevelChanged = false

    fun makePoints(zoomLevel:Float) {
        val filtertPointsSize = FILTERED_POINTS_SIZE
        // Dividing the entry count by 240 × zoom sets the spacing so that roughly that many
        // entries get picked. For example, 4800 entries give a step of 20 at zoom 1 and 10 at zoom
        // 2. With 100 entries the quotient is about 0.42, which is clamped to 1 so that every
        // entry is used.
        val stepSize = kotlin.math.max(1.0f, tripEntries.size/ (filtertPointsSize.times(zoomLevel)))   // stepsize can never be smaller than 1

        altitudePoints.clear()
        inclinePoints.clear()
        speedPoints.clear()
        heartratePoints.clear()
        cadencePoints.clear()
        powerPoints.clear()
        temperaturePoints.clear()
        batteryLevelPoints.clear()
        // Flags from an earlier call have to be cleared first, otherwise entries picked at a
        // previous zoom would stay in the series.
        tripEntries.forEach { entry ->
            entry.useForChart = false
        }
        // minByOrNull and maxByOrNull return the first of several equal extremes, and null when no
        // entry has a value, which is why the flags below use safe calls.
        val minAltitudeEntry = tripEntries.filter { it.altitude != null }.minByOrNull { it.altitude!! }
        val maxAltitudeEntry = tripEntries.filter { it.altitude != null }.maxByOrNull { it.altitude!! }
        val minInclineEntry = tripEntries.filter { it.incline != null }.minByOrNull { it.incline!! }
        val maxInclineEntry = tripEntries.filter { it.incline != null }.maxByOrNull { it.incline!! }
        minAltitudeEntry?.useForChart = true     // min and max altitude and incline have to be in the list
        maxAltitudeEntry?.useForChart = true
        minInclineEntry?.useForChart = true
        maxInclineEntry?.useForChart = true

        var index = 0.0f   // index as float => needs to be converted to Int later
        // reduced data if tripEntrys.size >>> filtertPointsSize
        tripEntries.forEachIndexed { i, entry ->
            entry.useForChart = entry.useForChart || (i == 0) || (i == tripEntries.size-1)  // always use first and last point
            // The float index moves forward by stepSize each time it is hit and is rounded to
            // choose the next entry, so a step of 1.5 picks entries 0, 2, 3, 5 and 6. This line
            // only ever sets the flag to true, so the min/max and first/last flags set earlier are
            // kept.
            if (i == index.roundToInt()) { entry.useForChart = true; index += stepSize }

            // Time is divided by 100 before it becomes an x value. An entry that lacks either time
            // or distance is left out of every series, even when it is a forced point.
            val xTime: Double? = entry.trainingTimeAbsolute?.div(100)?.toDouble()
            val xDistance: Double? = entry.distanceAbsolute?.toDouble()
            if (xTime != null && xDistance != null) {
                if (entry.useForChart) {
                    // Each metric is added only when the entry has a value for it, so the series
                    // can differ in length. The location point is always fixed at 0,0.
                    entry.altitude?.let { altitudePoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.batteryLevel?.let { batteryLevelPoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.cadence?.let { cadencePoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.heartrate?.let { heartratePoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.incline?.let { inclinePoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.power?.let { powerPoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.speed?.let { speedPoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                    entry.temperature?.let { temperaturePoints.add(CustomLineChartEntry(it, Point.fromLngLat(0.0,0.0), xDistance, xTime )) }
                }
            }
        }
    }

    /**
     * Sets which x value each point reports. The return inside forEach exits updateXValues
     * entirely at the first point that already has the requested basis, so the remaining points
     * and lists are left unchanged.
     */
    fun updateXValues(baseDistance: Boolean) {
        if (altitudePoints.isNotEmpty()) altitudePoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (speedPoints.isNotEmpty()) speedPoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (inclinePoints.isNotEmpty()) inclinePoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (heartratePoints.isNotEmpty()) heartratePoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (cadencePoints.isNotEmpty()) cadencePoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (powerPoints.isNotEmpty()) powerPoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (temperaturePoints.isNotEmpty()) temperaturePoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
        if (batteryLevelPoints.isNotEmpty()) batteryLevelPoints.forEach { if (it.xBaseDistance == baseDistance) return else it.xBaseDistance = baseDistance }
    }
}

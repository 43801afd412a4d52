/*
 * Holds one trip-chart data point in mutable nullable fields so the chart can plot it, and keeps a
 * reference to the trip model it belongs to, which is exposed through getTrip.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

/**
 * Copies every measured value from the entry as is, so any null in the entry stays null here, and
 * marks the point for charting.
 */
class ChartDetailEntryUIModel(trip: ChartDetailUIModel, entry: ChartDetailEntry ) {
    var useForChart: Boolean
    private val trip: ChartDetailUIModel
    var trainingTimeAbsolute : Int?
    var distanceAbsolute: Float?
    var altitude: Int?
    var assistLevel : Short?
    var batteryLevel: Short?
    var cadence: Short?
    var heartrate: Short?
    var incline: Float?
    var power: Short?
    var speed: Float?
    var temperature: Float?

    init {
        this.trip = trip
        this.useForChart = true
        trainingTimeAbsolute = entry.trainingTimeAbsolute
        distanceAbsolute = entry.distanceAbsolute
        altitude = entry.altitude
        assistLevel= entry.assistLevel
        batteryLevel= entry.batteryLevel
        cadence= entry.cadence
        heartrate= entry.heartrate
        incline= entry.incline
        power= entry.power
        speed= entry.speed
        temperature= entry.temperature
        useForChart=true
    }

    fun getTrip():ChartDetailUIModel {
        return this.trip
    }

}

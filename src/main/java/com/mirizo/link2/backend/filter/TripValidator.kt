/*
 * Runs the optional chart and track filters and the optional header calculation on a trip's
 * entries and reports back through one callback. Three flags record which steps are done. validate
 * marks disabled steps as done up front, and each step's completion sets its flag and calls
 * onValidateComplete, which forwards to the callback only when all three flags are true.
 */
package com.mirizo.link2.backend.filter

import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry

class TripValidator {

    private val useForChartFilter = UseForChartFilter()
    private val useForTrackFilter = UseForTrackFilter()
    private val calculateTripHeaderValues = TripHeaderValuesCalculator()

    private var chartFilterFinished = false
    private var trackFilterFinished = false
    private var tripHeaderValuesCalculated = false

    fun validate(trip: Trip, tripEntries: List<TripEntry>, useFilter: Boolean, calculateHeaderValues: Boolean, callback: (List<TripEntry>) -> Unit) {
        chartFilterFinished = !useFilter
        trackFilterFinished = !useFilter
        tripHeaderValuesCalculated = !calculateHeaderValues

        if (useFilter) {
            tripEntries.forEach { value ->
                value.useForChart = false
                value.useForTrack = false
            }
            useForChartFilter.filter(tripEntries) {
                chartFilterFinished = true
                onValidateComplete(it, callback)
            }
            useForTrackFilter.filter(tripEntries) {
                trackFilterFinished = true
                onValidateComplete(it, callback)
            }
        }

        if (calculateHeaderValues) {
            calculateTripHeaderValues.calculate(trip, tripEntries) {
                tripHeaderValuesCalculated = true
                onValidateComplete(tripEntries, callback)
            }
        } else {
            onValidateComplete(tripEntries, callback)
        }
    }

    /**
     * The callback receives the list handed over by the step that completed last: a filter's
     * result list, or else the entries given to validate.
     */
    private fun onValidateComplete(tripEntries: List<TripEntry>, callback: (List<TripEntry>) -> Unit) {
        if (!chartFilterFinished || !trackFilterFinished || !tripHeaderValuesCalculated)
            return

        callback(tripEntries)
    }
}

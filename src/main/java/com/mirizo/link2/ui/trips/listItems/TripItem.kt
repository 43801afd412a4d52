/*
 * Nullable trip fields that a list row reads to display a trip's summary.
 */
package com.mirizo.link2.ui.trips.listItems

interface TripItem {
    var unitId: Short?
    var tripId: Long
    var sportId: Short?
    var startDate: Long?
    var distance: Float?
    var trainingTime: Int?
    var altitudeDifferencesUphill: Int?
    var name: String?
    var score: Short?
    var modificationDate: Long?
    var speed: Float?
}

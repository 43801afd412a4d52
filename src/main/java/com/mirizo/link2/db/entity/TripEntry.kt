/*
 * Holds one set of readings as a mutable data class. Every reading is nullable and defaults to
 * null, so an instance can carry just the values it has; tripId is the only property without a
 * default and must always be given.
 */
package com.mirizo.link2.db.entity

/**
 * Equality, hashCode and copy cover every constructor property, so changing a var after storing an
 * instance in a hash-based collection changes its hash.
 */
data class TripEntry(
    var id: Long = 0,
    var tripId: Long,
    var altitude: Int? = null,
    var altitudeDifferencesUphill: Int? = null,
    var altitudeDifferencesDownhill: Int? = null,
    var assistLevel: Short? = null,
    var batteryLevel: Short? = null,
    var cadence: Short? = null,
    var calories: Float? = null,
    var distance: Float? = null,
    var distanceAbsolute: Float? = null,
    var heartrate: Short? = null,
    var incline: Float? = null,
    var latitude: Double? = null,
    var leftBalance: Float? = null,
    var longitude: Double? = null,
    var oca: Int? = null,
    var ocp: Short? = null,
    var pedalSmoothLeft: Float? = null,
    var pedalSmoothRight: Float? = null,
    var power: Short? = null,
    var rightBalance: Float? = null,
    var speed: Float? = null,
    var temperature: Float? = null,
    var timeStart: Long? = null,
    var torqueEffectLeft: Float? = null,
    var torqueEffectRight: Float? = null,
    var trainingTime: Int? = null,
    var trainingTimeAbsolute: Int? = null,
    var useForChart: Boolean = true,
    var useForTrack: Boolean = true
)

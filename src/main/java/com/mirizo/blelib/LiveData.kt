package com.mirizo.blelib

/**
 * Data class holding the current live values; every value is optional.
 */
data class LiveData(
    var altitude : Int? = null,
    var cadence: Short? = null,
    var distance: Float? = null,
    var heartrate: Short? = null,
    var calories: Int? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var power: Short? = null,
    var speed: Float? = null,
    var temperature: Float? = null,
    var timeStart: Long? = null,
    var totalTimerTime: Int? = null,
    var totalAscent: Int? = null,
    var totalDescent: Int? = null)

/*
 * Holds one chart sample's readings. Every field is nullable, so a sample can leave out any value.
 * Being a data class, it gets value-based equals, hashCode and copy.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

data class ChartDetailEntry (
    var altitude: Int? = null,
    var assistLevel: Short? = null,
    var batteryLevel: Short? = null,
    var cadence: Short? = null,
    var heartrate: Short? = null,
    var incline: Float? = null,
    var power: Short? = null,
    var speed: Float? = null,
    var temperature: Float? = null,
    var timeStart: Long? = null,
    var distanceAbsolute: Float? = null,
    var trainingTimeAbsolute: Int? = null,
)

/*
 * Enumerates value kinds such as distance, heart rate, power and zones, plus NONE.
 */
package com.mirizo.link2.backend

/**
 * Declaration order fixes each constant's ordinal and values() order, so reordering changes both.
 */
enum class ValueMode {
    DISTANCE,
    RIDE_TIME,
    ALTITUDE,
    INCLINE,
    HEARTRATE,
    SPEED,
    CADENCE,
    POWER,
    TEMPERATURE,
    BATTERY,
    INTENSITY_ZONES,
    POWER_ZONES,
    ASSIST_LEVEL,
    LAP,
    SPECIAL,
    NONE
}

/*
 * Enumerates groups of data functions, from basic, time and altitude through power, shifting,
 * heart rate and e-bike to sport-specific and totals groups.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model

enum class Categories {
    BASIC_FUNCTION,
    TRAINING_FUNCTION,
    TIME_FUNCTION,
    ALTITUDE_FUNCTION,
    STATUS_FUNCTION,
    NAVIGATION_FUNCTION,
    AUTOLAP_FUNCTION,
    LAP_FUNCTION,
    CADENCE_FUNCTION,
    POWER,
    SHIFTING,
    HEART_RATE,
    EBIKE_FUNCTIONS,
    ROTOR_POWER_FUNCTION,
    WORKOUT_PAGE,
    INDOOR_FUNCTION,
    RUNNING_FUNCTION,
    SWIMMING_FUNCTION,
    TOTALS_FUNCTION,
    STRAVA_FUNCTION,
}

/*
 * Maps each Categories value to the Android resources used to show it: an icon drawable through
 * getIcon and a display-name string through getName. Both are extension functions whose when
 * expressions list the same twenty constants in the same order. Both return resource ids rather
 * than loaded images or text, so the caller resolves them against a Context.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.util

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mirizo.link2.R
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories

/**
 * Returns a drawable resource id, not a Drawable. The when has no else branch, so as an expression
 * over an enum it must cover every constant. Adding a value to Categories stops compilation here
 * until an icon is mapped, rather than failing at run time.
 */
@DrawableRes
fun Categories.getIcon(): Int = when (this) {
    Categories.BASIC_FUNCTION -> R.drawable.ic_category_basic
    Categories.TRAINING_FUNCTION -> R.drawable.ic_category_training
    Categories.TIME_FUNCTION -> R.drawable.ic_category_time
    Categories.ALTITUDE_FUNCTION -> R.drawable.ic_category_altitude
    Categories.STATUS_FUNCTION -> R.drawable.ic_category_status
    Categories.NAVIGATION_FUNCTION -> R.drawable.ic_category_navigation
    Categories.AUTOLAP_FUNCTION -> R.drawable.ic_category_auto_lap
    Categories.LAP_FUNCTION -> R.drawable.ic_category_lap
    Categories.CADENCE_FUNCTION -> R.drawable.ic_category_cadence
    Categories.POWER -> R.drawable.ic_category_power
    Categories.SHIFTING -> R.drawable.ic_category_shifting
    Categories.HEART_RATE -> R.drawable.ic_category_heart_rate
    Categories.EBIKE_FUNCTIONS -> R.drawable.ic_category_e_bike
    Categories.ROTOR_POWER_FUNCTION -> R.drawable.ic_category_rotor_power
    Categories.WORKOUT_PAGE -> R.drawable.ic_category_workout
    Categories.INDOOR_FUNCTION -> R.drawable.ic_category_indoor
    Categories.RUNNING_FUNCTION -> R.drawable.ic_category_running
    Categories.SWIMMING_FUNCTION -> R.drawable.ic_category_swimming
    Categories.TOTALS_FUNCTION -> R.drawable.ic_category_totals
    Categories.STRAVA_FUNCTION -> R.drawable.ic_category_strava
}

/**
 * Returns a string resource id for getString or a TextView. Like getIcon, it has no else branch,
 * so each new category also needs a name entry here.
 */
@StringRes
fun Categories.getName(): Int = when (this) {
    Categories.BASIC_FUNCTION -> R.string.settings_device_function_category_basic
    Categories.TRAINING_FUNCTION -> R.string.settings_device_function_category_training
    Categories.TIME_FUNCTION -> R.string.settings_device_function_category_time
    Categories.ALTITUDE_FUNCTION -> R.string.settings_device_function_category_altitude
    Categories.STATUS_FUNCTION -> R.string.settings_device_function_category_status
    Categories.NAVIGATION_FUNCTION -> R.string.settings_device_function_category_navigation
    Categories.AUTOLAP_FUNCTION -> R.string.settings_device_function_category_autolap
    Categories.LAP_FUNCTION -> R.string.settings_device_function_category_lap
    Categories.CADENCE_FUNCTION -> R.string.settings_device_function_category_cadence
    Categories.POWER -> R.string.settings_device_function_category_power
    Categories.SHIFTING -> R.string.settings_device_function_category_shifting
    Categories.HEART_RATE -> R.string.settings_device_function_category_heart_rate
    // EBIKE_FUNCTIONS uses the resource named category_bike, while its icon above is named e_bike.
    // Both helpers key on the enum constant, not on resource names.
    Categories.EBIKE_FUNCTIONS -> R.string.settings_device_function_category_bike
    Categories.ROTOR_POWER_FUNCTION -> R.string.settings_device_function_category_rotor_power
    Categories.WORKOUT_PAGE -> R.string.settings_device_function_category_workout
    Categories.INDOOR_FUNCTION -> R.string.settings_device_function_category_indoor
    Categories.RUNNING_FUNCTION -> R.string.settings_device_function_category_running
    Categories.SWIMMING_FUNCTION -> R.string.settings_device_function_category_swimming
    Categories.TOTALS_FUNCTION -> R.string.settings_device_function_category_totals
    Categories.STRAVA_FUNCTION -> R.string.settings_device_function_category_strava
}

/*
 * Turns a raw chart value into marker text for the selected statistics mode. Lengths are converted
 * to the user's chosen units, and a lowercase unit label is appended.
 */
package com.mirizo.link2.ui.utils

import android.content.Context

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.statistics.StatisticsValueMode

import java.util.Locale

class CustomStatisticsMarkerFormatter (
    private var statisticsValueMode: StatisticsValueMode,
    private val settings: Settings,
    private val context: Context
) {

    /**
     * Distance values are read as metres and altitude values as millimetres. Any unit other than
     * mile or feet falls back to kilometres or metres. Because when is used here as an expression,
     * each new StatisticsValueMode constant needs its own branch.
     */
    fun getFormattedValue(value: Float): String {
        return when (statisticsValueMode) {
            StatisticsValueMode.DISTANCE ->  {
                if(settings.distanceUnit== LengthUnit.Factory.MILE) {
                    "${Formatter.format(value.meters.miles.amount,0)} ${context.getString(R.string.unit_mile).lowercase(Locale.US)}"
                }else{
                    "${Formatter.format(value.meters.kilometers.amount, 0)} ${context.getString(R.string.unit_km).lowercase(Locale.US)}"
                }
            }
            StatisticsValueMode.RIDE_TIME -> {
                "${Formatter.formatRideTime((value).toLong(), RideTimeFormat.H_MM)} ${context.getString(R.string.unit_h).lowercase(Locale.US)}"
            }
            StatisticsValueMode.ALTITUDE -> {
                if(settings.altitudeUnit== LengthUnit.Factory.FEET) {
                    "${Formatter.format(value.millimeters.feet.amount, 0)} ${context.getString(R.string.unit_ft).lowercase(Locale.US)}"
                }else{
                    "${Formatter.format(value.millimeters.meters.amount, 0)} ${context.getString(R.string.unit_m).lowercase(Locale.US)}"
                }
            }
            StatisticsValueMode.ACTIVITIES -> {
                // Activity counts get no unit label.
                Formatter.format(value.toDouble())
            }
        }
    }
}

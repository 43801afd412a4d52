/*
 * Labels y-axis values with a unit picked from the value mode and the user's settings: distance in
 * miles or kilometres, altitude in feet or metres, ride time in hours, and activities as a bare
 * count. Every number goes through Formatter.format with no fraction digits, which truncates after
 * rounding at one extra digit. Unit names are lowercased with the US locale so the output does not
 * depend on the device language.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.getFeet
import com.mirizo.core.unit.getKilometers
import com.mirizo.core.unit.getMeters
import com.mirizo.core.unit.getMiles
import com.mirizo.core.unit.getMillimeters
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.statistics.StatisticsValueMode
import java.util.Locale

class CustomStatisticsYAxisFormatter(
    private var statisticsValueMode: StatisticsValueMode,
    private val settings: Settings,
    private val context: Context,
) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {

        when (statisticsValueMode) {
            StatisticsValueMode.DISTANCE -> {
                // The raw distance value is treated as metres.
                var distanceUnit = getMeters(value)
                // Any distance setting other than miles falls back to kilometres.
                return if(settings.distanceUnit == LengthUnit.Factory.MILE) {
                    val miles = getMiles(distanceUnit)
                    "${Formatter.format(miles.amount)} ${context.getString(R.string.unit_mile).lowercase(Locale.US)}"
                } else {
                    val km = getKilometers(distanceUnit)
                    "${Formatter.format(km.amount)} ${context.getString(R.string.unit_km).lowercase(Locale.US)}"
                }
            }
            StatisticsValueMode.ALTITUDE -> {
                // Altitude values are in millimetres, e.g. 1,500,000 becomes 1500 m; any setting
                // other than feet shows metres.
                return if(settings.altitudeUnit == LengthUnit.Factory.FEET) {
                    val feet = getFeet(getMillimeters(value))
                    "${Formatter.format(feet.amount)} ${context.getString(R.string.unit_ft).lowercase(Locale.US)}"
                } else {
                    val m = getMeters(getMillimeters(value))
                    "${Formatter.format(m.amount)} ${context.getString(R.string.unit_m).lowercase(Locale.US)}"
                }
            }
            StatisticsValueMode.RIDE_TIME -> {
                // Seconds are converted to hours, e.g. 5400 becomes 1.5, which formats to "1" with
                // zero fraction digits.
                val formatted = Formatter.format((value / 3600).toDouble())
                return "$formatted ${context.getString(R.string.unit_h).lowercase(Locale.US)}"
            }
            StatisticsValueMode.ACTIVITIES -> {
                return Formatter.format(value.toDouble())
            }
        }
    }
}

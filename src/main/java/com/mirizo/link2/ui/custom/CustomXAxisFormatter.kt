/*
 * Builds the x-axis labels for a chart, either as a distance with a mile or kilometre suffix or as
 * a ride time with a minute or hour suffix. The baseDistance flag picks the branch. Each number is
 * produced by convertAndFormat with a value mode, and the unit string is added after it.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import java.util.Locale

/**
 * Custom formater to display the correct value fot the given position in the graph.
 * Unit symbol is appended to the value depending on base axis distance or time
 */
class CustomXAxisFormatter(private val context: Context, private val fractionDigits: Int, private val settings: Settings, private val baseDistance: Boolean) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        var result: String

        if (baseDistance) {
            // The suffix comes from settings.distanceUnit and is upper-cased with the root locale.
            // Any other unit gives an empty suffix, so the label ends in a trailing space.
            val unit : String = when {
                settings.distanceUnit == LengthUnit.Factory.MILE -> context.getString(R.string.unit_mile).uppercase(Locale.ROOT)
                settings.distanceUnit == LengthUnit.Factory.KILOMETER -> context.getString(R.string.unit_km).uppercase(Locale.ROOT)
                else -> ""
            }

            result = "${convertAndFormat(value, ValueMode.DISTANCE, settings, fractionDigits)} $unit"
        } else {
            // An axis maximum of 240 or less gives a minute label, and that maximum is passed on
            // to convertAndFormat. A larger maximum or a null axis gives an hour label with no
            // maximum passed.
            result = if (axis != null && axis.mAxisMaximum <= 240f) {
                "${convertAndFormat(value, ValueMode.RIDE_TIME, null, 0, axis.mAxisMaximum)} ${context.getString(R.string.unit_min)}"
            } else {
                "${convertAndFormat(value, ValueMode.RIDE_TIME, null, 0)} ${context.getString(R.string.unit_h)} "
            }
        }
        return result
    }
}

/*
 * Formats chart y-axis labels through convertAndFormat and appends a length unit only for altitude
 * values.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings

class CustomYAxisFormatterWithUnit(
    private val context: Context,
    private val valueMode: ValueMode,
    private val settings: Settings,
) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val label = convertAndFormat(value, valueMode, settings, 0)
        // Altitude labels get feet or metres depending on settings.altitudeUnit; every other value
        // mode returns the converted label without a unit.
        return when (valueMode) {
            ValueMode.ALTITUDE -> "$label ${if (settings.altitudeUnit == LengthUnit.Factory.FEET) context.getString(R.string.unit_ft) else context.getString(R.string.unit_m) }"
            else -> label
        }
    }
}

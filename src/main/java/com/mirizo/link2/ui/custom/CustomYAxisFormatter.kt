/*
 * Formats y-axis labels by passing each value to convertAndFormat, using the mode and settings
 * fixed at construction and zero fraction digits.
 */
package com.mirizo.link2.ui.custom

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings

class CustomYAxisFormatter(private val valueMode: ValueMode, private val settings: Settings) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        return convertAndFormat(value, valueMode, settings, 0)
    }
}

/*
 * Turns x-axis positions into labels for the current time mode: weekday names, week-of-year
 * numbers, month names or the supplied year strings. Each call builds a fresh calendar at
 * startTimeInMillis, so week labels are counted from that start. Positions outside the matching
 * list yield an empty string.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.ui.statistics.StatisticsAdapter
import java.util.Calendar

class CustomStatisticsXAxisFormatter(
    private val context: Context,
    private var timeMode: TimeMode,
    private var startTimeInMillis: Long,
    private val years: List<String>
) : IAxisValueFormatter {

    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        val calendar = SigmaCalendar()
        calendar.setTimeInMillis(startTimeInMillis)
        when (timeMode) {
            TimeMode.WEEK -> {
                var shortWeekDayNames = StatisticsAdapter.shortWeekDayNamesSundayFirst
                // With Monday-first weeks, index 0 must map to Monday, so the Monday-first name
                // list is used instead.
                if (calendar.firstDayOfWeek == Calendar.MONDAY) {
                    shortWeekDayNames = StatisticsAdapter.shortWeekDayNamesMondayFirst
                }

                val valueIndex = value.toInt()
                if (valueIndex >= 0 && shortWeekDayNames.size > valueIndex) {
                    return context.getString(shortWeekDayNames[value.toInt()])
                }
            }
            TimeMode.MONTH -> {
                // value starts at 0
                calendar.add(Calendar.WEEK_OF_MONTH, value.toInt())
                val week = calendar.get(Calendar.WEEK_OF_YEAR)
                return context.getString(StatisticsAdapter.shortWeekLabel) + " " + week
            }
            TimeMode.YEAR -> {

                val valueIndex = value.toInt()
                if (valueIndex >= 0 && StatisticsAdapter.shortMonthNames.size > valueIndex) {
                    return context.getString(StatisticsAdapter.shortMonthNames[value.toInt()])
                }
            }
            TimeMode.ALL -> {

                // Positions past the last year produce an empty label.
                if(value.toInt() < years.size) {
                    return years[value.toInt()]
                } else {
                    return ""
                }
            }
        }
        // Reached when a WEEK or YEAR index falls outside its name list.
        return ""


    }
}

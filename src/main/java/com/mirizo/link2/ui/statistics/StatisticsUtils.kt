/*
 * Builds display labels for statistics time ranges and computes the bounds of the week, month or
 * year that contains an instant. For the current and previous period, the label is a fixed
 * resource string chosen by delta. Other periods get formatted dates. Each range helper builds a
 * new SigmaCalendar set to the instant and returns its start and end as a pair.
 */
package com.mirizo.link2.ui.statistics

import android.content.Context
import com.mirizo.core.type.DateFormat
import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.R
import com.mirizo.link2.ui.utils.TimeMode
import java.text.SimpleDateFormat
import java.util.Date

/**
 * delta is the offset from the current period: 0 means the current period and -1 the previous one.
 * Any other value, positive ones included, falls through to formatted dates. For example, MONTH
 * with delta -3 gives the month name and year of from.
 */
fun getTimerangeAsString(
    context: Context,
    timeMode: TimeMode,
    from: Long,
    to: Long,
    dateFormat: DateFormat,
    delta: Int = 0
): String {
    // Any TimeMode other than WEEK, MONTH or YEAR gives an empty string.
    return when (timeMode) {
        TimeMode.WEEK -> when (delta) {
            0 -> context.getString(R.string.statistics_this_week)
            -1 -> context.getString(R.string.statistics_last_week)
            else -> DateFormat.getDateFormat(dateFormat).format(Date(from)) + " - " + DateFormat.getDateFormat(dateFormat).format(Date(to))
        }
        TimeMode.MONTH -> when (delta) {
            0 -> context.getString(R.string.statistics_this_month)
            -1 -> context.getString(R.string.statistics_last_month)
            else -> SimpleDateFormat("MMMM yyyy").format(from)
        }
        TimeMode.YEAR -> when (delta) {
            0 -> context.getString(R.string.statistics_this_year)
            -1 -> context.getString(R.string.statistics_last_year)
            else -> context.getString(R.string.all_year) + " " + SimpleDateFormat("yyyy").format(from)
        }
        else -> ""
    }
}

fun calculateFirstAndLastTimestampOfWeek(timestamp: Long): Pair<Long, Long> {
    val sigmaCalendar = SigmaCalendar()
    sigmaCalendar.setTimeInMillis(timestamp)
    val firstTimestamp = sigmaCalendar.startWeekDateInMillis
    val lastTimestamp = sigmaCalendar.endWeekDateInMillis
    return Pair(firstTimestamp, lastTimestamp)
}

fun calculateFirstAndLastTimestampOfMonth(timestamp: Long): Pair<Long, Long> {
    val sigmaCalendar = SigmaCalendar()
    sigmaCalendar.setTimeInMillis(timestamp)
    val firstTimestamp = sigmaCalendar.getFirstDateOfMonthInMillis()
    val lastTimestamp = sigmaCalendar.getLastDateOFMonthInMillis()
    return Pair(firstTimestamp, lastTimestamp)
}

fun calculateFirstAndLastTimestampOfYear(timestamp: Long): Pair<Long, Long> {
    val sigmaCalendar = SigmaCalendar()
    sigmaCalendar.setTimeInMillis(timestamp)
    val firstTimestamp = sigmaCalendar.getFirstDateOfYearInMillis()
    val lastTimestamp = sigmaCalendar.getLastDateOfYearInMillis()
    return Pair(firstTimestamp, lastTimestamp)
}

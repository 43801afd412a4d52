package com.mirizo.link2.utils

import java.util.Calendar

/**
 * Calendar in the default time zone at the given local date and time; month is zero based.
 */
fun getDate(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int): Calendar {
    val calendar = Calendar.getInstance()
    calendar.clear()
    calendar.set(year, month, day, hour, minute, second)
    return calendar
}

package com.mirizo.core.utils

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Wraps one Calendar whose locale and first day of the week are fixed from the default time zone
 * when this object is built.
 */
class SigmaCalendar {
    private var calendar: Calendar


    /**
     * Constructor of SigmaCalendar class , it will instantiate a Calendar object according to the
     * TimeZone of the device
     */
    init {
        calendar = createCalenderInstance()
    }

    /**
     * Returns the first day of the week according to the locale.
     *
     * @return the first day of the week.
     */
    val firstDayOfWeek: Int
        get() = calendar.firstDayOfWeek

    /**
     * Returns the Date of the current Calendar object.
     *
     * @return the current Date.
     */
    fun getTime(): Date {
        return calendar.time
    }

    /**
     * Sets a Date Object to the current Calendar object.
     *
     * @param date the given Date.
     */
    fun setTime(date: Date) {
        calendar.time = date
    }

    /**
     * Adds a field amount to the current Calendar object. Negative amount conducts subtracting.
     *
     * @param field  the Calendar field.
     * @param amount the amount of date or time to be added to the field.
     */
    fun add(field: Int, amount: Int) {
        calendar.add(field, amount)
    }

    /**
     * Returns the time in milliseconds.
     *
     * @return the current time as UTC milliseconds from the epoch.
     */
    fun getTimeInMillis(): Long {
        return calendar.timeInMillis
    }

    /**
     * Sets the given UTC time in milliseconds to the current Calendar object.
     *
     * @param millis the time as UTC milliseconds from the epoch.
     */
    fun setTimeInMillis(millis: Long) {
        calendar.timeInMillis = millis
    }

    /**
     * Ruturns the value of the specified Calendar field.
     *
     * @param field the given Calendar field.
     * @return the value of the given Calendar field.
     */
    operator fun get(field: Int): Int {
        return calendar[field]
    }

    /**
     * Returns the last week of the given year according to the TimeZone.
     *
     * @param year the given year.
     * @return the value of the last week of the given year.
     */
    fun getLastWeekOfYear(year: Int): Int {
        // A fresh instance is used so the wrapped calendar keeps its date; only YEAR is replaced,
        // other fields stay at the current time.
        val tempCalendarInstance = createCalenderInstance()
        tempCalendarInstance[Calendar.YEAR] = year
        // The week count follows the first day of the week and minimal days rules of the locale
        // chosen in createCalenderInstance.
        return tempCalendarInstance.getWeeksInWeekYear()
    }

    /**
     * Resets the time of day to 00:00:00:000 according to the calendar object, then calculates the
     * first Sunday/Monday of the week according to the TimeZone and returns a corresponding
     * timestamp of it.
     *
     *
     * The week start for different Timezones and different counting
     * methods:
     *
     *  * America/EST: 1 - Sunday.
     *  * Europe/MEZ: 2 - Monday.
     *  * Germany: 2 - Monday.
     *  * Japan: 1 - Sunday.
     *
     *
     * @return the calculated time-stamp of the beginning of the week.
     */
    val startWeekDateInMillis: Long
        get() {
            // Work on a copy so reading this property never moves the wrapped calendar.
            val startCalendar = calendar.clone() as Calendar
            // Steps back one day at a time, at most six times, to reach the first day of the week.
            while (startCalendar[Calendar.DAY_OF_WEEK] != startCalendar.firstDayOfWeek) {
                // Adding to DAY_OF_WEEK shifts the whole date, so this can cross into the previous
                // month or year.
                startCalendar.add(Calendar.DAY_OF_WEEK, -1)
            }
            setStartDay(startCalendar)
            return startCalendar.timeInMillis
        }

    /**
     * Sets the time of day to 23:59:59:999 according to the calendar object, then calculates the
     * last Saturday/Sunday of the week according to the TimeZone and returns a corresponding
     * timestamp of it.
     *
     *
     * The week start for different Timezones and different counting
     * methods:
     *
     *  * America/EST: 1 - Sunday.
     *  * Europe/MEZ: 2 - Monday.
     *  * Germany: 2 - Monday.
     *  * Japan: 1 - Sunday.
     *
     *
     * @return the calculated time-stamp of the end of the week.
     */
    val endWeekDateInMillis: Long
        get() {
            val endCalendar = calendar.clone() as Calendar
            // Starting from the week start keeps the end inside the same week, even if the current
            // day is already a Sunday.
            endCalendar.timeInMillis = startWeekDateInMillis
            // Only Monday-start weeks end on Sunday; a Sunday start, the other case created here,
            // ends on Saturday.
            if (endCalendar.firstDayOfWeek == Calendar.MONDAY) {
                while (endCalendar[Calendar.DAY_OF_WEEK] != Calendar.SUNDAY) {
                    endCalendar.add(Calendar.DAY_OF_WEEK, 1)
                }
            } else {
                while (endCalendar[Calendar.DAY_OF_WEEK] != Calendar.SATURDAY) {
                    endCalendar.add(Calendar.DAY_OF_WEEK, 1)
                }
            }
            setEndDay(endCalendar)
            return endCalendar.timeInMillis
        }

    /**
     * Resets the time of day to 00:00:00:000 according to the calendar object, then calculates the
     * first date of the Month according to the TimeZone and returns a corresponding timestamp of
     * it.
     *
     * @return the timestamp of the first date of the Month.
     */
    fun getFirstDateOfMonthInMillis(): Long {
        val firstDateMonth = calendar.clone() as Calendar
        // The minimum day of any month is 1.
        firstDateMonth[Calendar.DATE] = firstDateMonth.getActualMinimum(Calendar.DATE)
        setStartDay(firstDateMonth)
        return firstDateMonth.timeInMillis
    }

    /**
     * Sets the time of day to 23:59:59:999 according to the calendar object, then calculates the
     * last date of the Month according to the TimeZone and returns a corresponding timestamp of
     * it.
     *
     * @return the timestamp of the last date of the Month.
     */
    fun getLastDateOFMonthInMillis(): Long {
        val lastDateMonth = calendar.clone() as Calendar
        // The maximum depends on the month and year, e.g. 29 for February in a leap year.
        lastDateMonth[Calendar.DATE] = lastDateMonth.getActualMaximum(Calendar.DATE)
        setEndDay(lastDateMonth)
        return lastDateMonth.timeInMillis
    }

    /**
     * Resets the time of day to 00:00:00:000 according to the calendar object, then calculates the
     * first date of the Year according to the TimeZone and returns a corresponding timestamp of it.
     *
     * @return the timestamp of the first date of the Year.
     */
    //get the first date of January
    fun getFirstDateOfYearInMillis(): Long {
        val firstDateYear =
            calendar.clone() as Calendar
        firstDateYear[Calendar.MONTH] =
            firstDateYear.getActualMinimum(Calendar.MONTH)
        firstDateYear[Calendar.DATE] = firstDateYear.getActualMinimum(Calendar.DATE)
        setStartDay(firstDateYear)
        return firstDateYear.timeInMillis
    }

    /**
     * Sets the time of day to 23:59:59:999 according to the calendar object, then calculates the
     * last date of the year according to the TimeZone and returns a corresponding timestamp of it.
     *
     * @return the timestamp of the last date of the year.
     */
    fun getLastDateOfYearInMillis(): Long {
        val lastDateYear =
            calendar.clone() as Calendar
        // MONTH is set before DATE so the day maximum is taken for December, giving 31.
        lastDateYear[Calendar.MONTH] =
            lastDateYear.getActualMaximum(Calendar.MONTH)
        lastDateYear[Calendar.DATE] = lastDateYear.getActualMaximum(Calendar.DATE)
        setEndDay(lastDateYear)
        return lastDateYear.timeInMillis
    }

    /**
     * Sets the value of a field of the current calendar object.
     *
     * @param field  the given Calendar field.
     * @param amount the value to be set for the field.
     */
    operator fun set(field: Int, amount: Int) {
        calendar[field] = amount
    }

    /**
     * Sets the date of the current calendar object.
     *
     * @param year  the given year.
     * @param month the given month.
     * @param date  the given day of the month.
     */
    fun set(year: Int, month: Int, date: Int) {
        // Month is zero-based as in Calendar, so January is 0; the time of day is left unchanged.
        calendar[year, month] = date
    }

    /**
     * Calculates a corresponding week date according to the given week number and year number.
     *
     * @param week the given week.
     * @param year the given year.
     */
    fun setWeekDate(year: Int, week: Int) {
        // Moves to the first day of the given week; the time of day is kept.
        calendar.setWeekDate(year, week, calendar.firstDayOfWeek)
    }

    /**
     * Creates and returns a copy of the underlying Calendar object.
     *
     * @return the copy of the Calendar.
     */
    fun clone(): Any {
        // Returns a plain Calendar copy; changing it does not affect this object.
        return calendar.clone()
    }

    /**
     * Creates a Calendar whose locale and first day of the week depend on the default TimeZone:
     * America: represents the week start on Sunday.
     * Europe: represents the week start on Monday.
     * Tokyo: represents the week start on Sunday.
     * Jerusalem: represents the week start on Sunday.
     * Others: represents the week start on Monday.
     *
     * @return the Calendar object.
     */
    private fun createCalenderInstance(): Calendar {
        var performedCalendarInstance: Calendar
        // Matches substrings of the default time zone's text, so the America and Jerusalem check
        // runs before Tokyo and Europe.
        if (TimeZone.getDefault().toString().contains("America") || TimeZone.getDefault()
                .toString().contains("Jerusalem")
        ) {
            // set the locale en -> pass Sunday as default year---------------------------
            performedCalendarInstance = Calendar.getInstance(Locale.ENGLISH)
            // The explicit first day overrides whatever the locale would give.
            performedCalendarInstance.setFirstDayOfWeek(Calendar.SUNDAY)
        } else if (TimeZone.getDefault().toString().contains("Tokyo")) {
            // set the locale ja -> pass Sunday as default year---------------------------
            performedCalendarInstance = Calendar.getInstance(Locale.JAPAN)
            performedCalendarInstance.setFirstDayOfWeek(Calendar.SUNDAY)
        } else if (TimeZone.getDefault().toString().contains("Europe")) {
            // set the locale Deutsch -> pass Monday as default year---------------------------
            performedCalendarInstance = Calendar.getInstance(Locale.GERMAN)
            performedCalendarInstance.setFirstDayOfWeek(Calendar.MONDAY)
        } else {
            // set the default locale with Monday as first day of the week-------
            performedCalendarInstance = Calendar.getInstance(Locale.getDefault())
            // Any zone not matched above also starts weeks on Monday, whatever the default locale
            // says.
            performedCalendarInstance.setFirstDayOfWeek(Calendar.MONDAY)
        }
        return performedCalendarInstance
    }

    /**
     * Sets the start day of the Calendar, the time (hours,minutes,seconds,milliseconds) will be
     * reset to 00:00:00:000.
     *
     * @param calendar the Calendar has the selected time of day or time range.
     */
    private fun setStartDay(calendar: Calendar) {
        //set the start time of the date
        calendar[Calendar.HOUR_OF_DAY] = 0
        // HOUR_OF_DAY is used instead of HOUR so AM/PM plays no part in reaching midnight.
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
    }

    /**
     * Sets the end day of the Calendar, the time (hours,minutes,seconds,milliseconds) will be reset
     * to 23:59:59:999.
     *
     * @param calendar the Calendar has the selected time of day or time range.
     */
    private fun setEndDay(calendar: Calendar) {
        //set the end time of the date
        calendar[Calendar.HOUR_OF_DAY] = calendar.getMaximum(Calendar.HOUR_OF_DAY)
        calendar[Calendar.MINUTE] = calendar.getMaximum(Calendar.MINUTE)
        calendar[Calendar.SECOND] = calendar.getMaximum(Calendar.SECOND)
        calendar[Calendar.MILLISECOND] = calendar.getMaximum(Calendar.MILLISECOND)
    }

    companion object {

        /**
         * Aliases of the Calendar values, comparable with firstDayOfWeek.
         */
        const val SUNDAY = Calendar.SUNDAY
        const val MONDAY = Calendar.MONDAY
    }
}

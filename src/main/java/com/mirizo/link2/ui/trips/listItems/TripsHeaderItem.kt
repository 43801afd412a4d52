/*
 * Month section header for the trip list, showing startDate formatted as full month name and year.
 * The shared formatter also decides whether a timestamp falls in this header's month.
 */
package com.mirizo.link2.ui.trips.listItems

import java.text.SimpleDateFormat
import java.util.Objects

class TripsHeaderItem(var startDate: Long) : ListItem {
    override val id: Long
        get() = TRIPS_HEADER_ITEM

    val headerTitle: String
        get() = sdf.format(startDate)

    /**
     * Matching formatted strings means the same calendar month and year, in the formatter's
     * default time zone.
     */
    fun isTimestampInMonth(timestamp: Long): Boolean {
        return sdf.format(startDate) == sdf.format(timestamp)
    }

    /**
     * Every header has the same id, so any two headers compare equal whatever their dates.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as TripsHeaderItem
        return id == that.id
    }

    override fun hashCode(): Int {
        return Objects.hash(headerTitle)
    }

    companion object {
        /**
         * One formatter is shared by all headers, so reassigning it changes every header's title.
         */
        var sdf = SimpleDateFormat("MMMM yyyy")
    }
}

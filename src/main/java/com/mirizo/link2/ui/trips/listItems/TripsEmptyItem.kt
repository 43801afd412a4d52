/*
 * Placeholder row for an empty trip list, with constant id TRIPS_EMPTY_ITEM.
 */
package com.mirizo.link2.ui.trips.listItems

class TripsEmptyItem : ListItem {
    override val id: Long
        get() = TRIPS_EMPTY_ITEM

    /**
     * The id is constant, so every TripsEmptyItem equals every other.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as TripsEmptyItem
        return id == that.id
    }

    override fun hashCode(): Int {
        // Always 0, since TRIPS_EMPTY_ITEM is 0.
        return id.toInt()
    }
}

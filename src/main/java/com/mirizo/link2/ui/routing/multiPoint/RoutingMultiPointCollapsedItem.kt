/*
 * List entry standing in for the hidden middle route points; equality checks only class and view
 * type, while the hash uses the hidden count.
 */
package com.mirizo.link2.ui.routing.multiPoint

import java.util.Objects

class RoutingMultiPointCollapsedItem(val items: Int) : RoutingMultiPointListItem(ViewType.ITEM_COLLAPSED) {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> {
                other as RoutingMultiPointCollapsedItem

                when {
                    this.viewType != other.viewType -> false
                    else -> true
                }
            }
        }
    }

    /**
     * Two collapsed items stay equal when the count changes, but their hashes differ, so the
     * adapter's diff sees the same row with changed contents.
     */
    override fun hashCode(): Int {
        return Objects.hash(items)
    }

    /**
     * Collapsed rows are never rebound on lock changes.
     */
    override fun affectedByLock(): Boolean {
        return false
    }
}

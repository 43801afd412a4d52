package com.mirizo.link2.ui.tripoverview.listItems

import java.util.Objects

/**
 * The view type is encoded into the id, so items of different view types get distinct ids
 */
class TripOverviewItem(private val uniqueIdentifier: Long, private val viewType: ViewType ) {
    /**
     * The enum's Long value, narrowed to Int.
     */
    fun getViewType(): Int {
        return viewType.viewType.toInt()
    }

    /**
     * Identifier plus view type value. For example, identifier 100 with MAP (13) gives 113.
     */
    val id: Long get() {
        return uniqueIdentifier + getViewType()
    }

    /**
     * Equality compares only the derived id, not the identifier or view type on their own.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as TripOverviewItem
        return other.id == id
    }

    override fun hashCode(): Int {
        // Equal ids give equal hashes, which keeps this consistent with equals.
        return Objects.hash(id.toInt())
    }

}

/*
 * Represents the empty-list entry with the reserved id ROUTES_EMPTY_ITEM, so every instance equals
 * every other.
 */
package com.mirizo.link2.ui.routes.listItems

class RoutesEmptyItem : ListItem {
    override val id = ROUTES_EMPTY_ITEM

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        return id == (other as RoutesEmptyItem).id
    }

    /**
     * The id is 0, so every instance hashes to 0.
     */
    override fun hashCode() = id.toInt()
}

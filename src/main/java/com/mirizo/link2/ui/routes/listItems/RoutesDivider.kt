/*
 * Divider item in the routes list. Equality and hash code come only from its id
 * ROUTES_DIVIDER_ITEM, so any two instances compare equal.
 */
package com.mirizo.link2.ui.routes.listItems

class RoutesDivider : ListItem {
    override val id = ROUTES_DIVIDER_ITEM

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as RoutesDivider
        if (other.id != id) return false
        return true
    }

    override fun hashCode(): Int = id.toInt()
}

package com.mirizo.link2.ui.routing.multiPoint

/**
 * Abstract class for all list items
 *
 */

abstract class RoutingMultiPointListItem(private val viewTypeConstant: ViewType) {

    /**
     * Get the view type of this item.
     */
    val viewType: Int
        get() = viewTypeConstant.viewType.toInt()

    /**
     * whether the item has to be updated when the lock state changes
     */
    abstract fun affectedByLock(): Boolean
}

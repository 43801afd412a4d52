/*
 * List entry for one route point; equality compares view type and coordinates, while the hash also
 * covers the position and the cancel flag.
 */
package com.mirizo.link2.ui.routing.multiPoint

import java.util.Objects

class RoutingMultiPointSearchItem(val searchItem: ExtendedSearchItem, viewType: ViewType) : RoutingMultiPointListItem(viewType) {

    val itemViewType = viewType

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> {
                other as RoutingMultiPointSearchItem

                when {
                    this.viewType != other.viewType -> false
                    other.searchItem.latitude != this.searchItem.latitude -> false
                    other.searchItem.longitude != this.searchItem.longitude -> false
                    else -> true
                }
            }
        }
    }

    /**
     * A new position or cancel flag leaves two items equal but changes the hash, so the diff
     * treats such a row as changed rather than new.
     */
    override fun hashCode(): Int {
        return Objects.hash(searchItem.latitude, searchItem.longitude, searchItem.position, searchItem.cancelAllowed)
    }

    /**
     * A row is rebound on lock changes when it is removable or of the ITEM_SEARCH type.
     */
    override fun affectedByLock(): Boolean {
        return (searchItem.cancelAllowed || itemViewType == ViewType.ITEM_SEARCH)
    }
}

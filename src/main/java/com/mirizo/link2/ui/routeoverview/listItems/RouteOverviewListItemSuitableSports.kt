/*
 * Row listing the sports a route suits; equality and hashing also take the sports list, so a
 * changed list makes the row differ even for the same route.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.backend.SportType
import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

class RouteOverviewListItemSuitableSports(
    var routeUIModel: BaseRouteUIModel,
    var suitableSports: List<SportType>?,
) : RouteOverviewItem {
    override fun getViewType(): Int = ViewType.SUITABLE_FOR.viewType.toInt()

    override fun getId(): Long = routeUIModel.route.id + getViewType()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemSuitableSports

        // The nullable lists are compared with equals, and two nulls count as equal.
        if (other.getId() != this.getId() || other.suitableSports != this.suitableSports) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt(), suitableSports)
    }
}

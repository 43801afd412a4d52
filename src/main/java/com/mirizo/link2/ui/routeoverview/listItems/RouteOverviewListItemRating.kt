/*
 * Rating row for one route; equality and hashing depend only on the class and the id.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

class RouteOverviewListItemRating(var routeUIModel : BaseRouteUIModel) : RouteOverviewItem {

    override fun getViewType(): Int = ViewType.RATING.viewType.toInt()

    /**
     * Route id plus RATING type 3: route 10 gives id 13.
     */
    override fun getId(): Long = routeUIModel.route.id + getViewType()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemRating

        if (other.getId() != this.getId() ) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt())
    }
}

/*
 * Title row for a route, shown with the MAP view type; equality and hashing look only at the id.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

class RouteOverviewListItemTitle(var routeUIModel: BaseRouteUIModel) : RouteOverviewItem {
    override fun getViewType(): Int = ViewType.MAP.viewType.toInt()

    /**
     * MAP is type 0, so the id equals the route id.
     */
    override fun getId(): Long = routeUIModel.route.id + getViewType()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemTitle

        if (other.getId() != this.getId() ) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt())
    }

}

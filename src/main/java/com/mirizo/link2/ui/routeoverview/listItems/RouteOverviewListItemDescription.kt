/*
 * Description row for one route; its id is the route id plus the DESCRIPTION type 4, and equality
 * compares only the class and that id.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

class RouteOverviewListItemDescription(var routeUIModel : BaseRouteUIModel) : RouteOverviewItem {
    override fun getViewType(): Int = ViewType.DESCRIPTION.viewType.toInt()

    override fun getId(): Long = routeUIModel.route.id + getViewType()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemDescription

        if (other.getId() != this.getId() ) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash uses the id narrowed to Int, so rows with equal ids also hash alike.
        return Objects.hash(getId().toInt())
    }
}

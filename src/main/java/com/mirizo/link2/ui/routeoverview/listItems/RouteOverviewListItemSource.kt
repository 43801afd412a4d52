/*
 * Source row for one route, equal to any other source row whose route id matches.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

class RouteOverviewListItemSource(var routeUIModel : BaseRouteUIModel) : RouteOverviewItem {

    override fun getViewType(): Int = ViewType.SOURCE.viewType.toInt()

    /**
     * SOURCE type is 5, so route 10 gives id 15; within one route, each row type gives a different
     * id.
     */
    override fun getId(): Long = routeUIModel.route.id + getViewType()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemSource

        if (other.getId() != this.getId() ) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt())
    }
}

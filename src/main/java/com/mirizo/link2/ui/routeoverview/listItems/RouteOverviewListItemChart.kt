/*
 * Chart row for one route and one value mode; the mode picks the view type, and equality and
 * hashing go only by the id derived from it.
 */
package com.mirizo.link2.ui.routeoverview.listItems

import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.base.BaseRouteUIModel

import java.util.Objects

open class RouteOverviewListItemChart(var routeUIModel: BaseRouteUIModel, var valueMode: ValueMode) :
    RouteOverviewItem {
    override fun getViewType(): Int =
        ViewType.getViewTypeOf(valueMode).toInt()

    /**
     * With ALTITUDE the type is 1, so route 10 gives id 11; any other mode gives type -1, so route
     * 10 gives id 9.
     */
    override fun getId(): Long = routeUIModel.route.id + getViewType()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as RouteOverviewListItemChart

        if (other.getId() != this.getId() ) return false

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt())
    }
}

/*
 * Holds one route's data for the overview screen on top of BaseRouteUIModel, adding the rows the
 * adapter displays and optional user points; it builds no custom points.
 */
package com.mirizo.link2.ui.routeoverview

import com.mapbox.geojson.Point
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.base.BaseRouteUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem

class RouteOverviewUIModel(
    route: Route
) : BaseRouteUIModel(route) {

    var listItems: MutableList<RouteOverviewItem> = mutableListOf()
    var userPoints: MutableList<Point>? = null

    override fun makeCustomPoints(routePoint: BaseRoutePointUIModel) {
    }
}

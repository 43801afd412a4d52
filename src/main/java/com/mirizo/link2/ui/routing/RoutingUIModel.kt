/*
 * Adapts a Route to BaseRouteUIModel and adds nothing, because its per-point hook does no work.
 */
package com.mirizo.link2.ui.routing

import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.base.BaseRouteUIModel

class RoutingUIModel(route: Route) : BaseRouteUIModel(route) {

    // Routing points keep their default appearance.
    override fun makeCustomPoints(routePoint: BaseRoutePointUIModel) {
    }
}

/*
 * Groups a route with its points and junctions, as getRouteFromRoutingResult returns them.
 */
package com.mirizo.link2.backend.mapper

import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoint

class RoutingRoute(
    var route: Route,
    var routePoints: List<RoutePoint>,
    var junctions: List<RouteJunction>
)

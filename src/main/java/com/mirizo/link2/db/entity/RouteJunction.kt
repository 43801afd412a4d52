/*
 * Holds one junction point of a route, linked by routeId, with its angle.
 */
package com.mirizo.link2.db.entity

data class RouteJunction(
    var id: Long = 0,
    var routeId: Long,
    var latitude: Double,
    var longitude: Double,
    var angle: Float,
)

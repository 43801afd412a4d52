/*
 * Lets a route point serve as a DouglasPeucker point, with absolute distance as x and altitude as
 * y, each 0.0 when missing.
 */
package com.mirizo.link2.backend.mapper

import com.mirizo.link2.backend.filter.DouglasPeucker
import com.mirizo.link2.db.entity.RoutePoint

internal class AltitudePoints(val routePoint: RoutePoint) : DouglasPeucker.Point {
    override val x by lazy { routePoint.distanceAbsolute?.toDouble() ?: 0.0 }
    override val y by lazy { routePoint.altitude?.toDouble() ?: 0.0 }
}

/*
 * Maps a point's routingType to a RoutingOption; null routingType counts as CYCLING, and a null
 * mapping becomes TOURING.
 */
@file:JvmName("RoutePointKt")

package com.mirizo.link2.db.entity

import com.garmin.fit.CTypeRoutingType
import com.mirizo.link2.backend.routing.RoutingOption

val RoutePoint.routingOption:RoutingOption
    get() = RoutingOption.fromValue(this.routingType ?: CTypeRoutingType.CYCLING) ?: RoutingOption.TOURING

/*
 * Exposes a wrapped route together with mutable copies of its portal id, id, favourite flag, start
 * date, distance, uphill climb, name and version.
 */
package com.mirizo.link2.ui.routes.listItems

import com.garmin.fit.CPortalId
import com.mirizo.link2.db.entity.Route

interface RouteItem {
    fun route(): Route
    var portalId: CPortalId?
    var routeId: Long
    var isFavored: Boolean
    var startDate: Long?
    var distance: Float?
    var altitudeDifferencesUphill: Int?
    var name: String?
    var version: Int
}

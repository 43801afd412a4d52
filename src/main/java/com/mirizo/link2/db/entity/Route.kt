/*
 * Holds a stored route's fields and derives states from them through extension properties. Its
 * version number gates whether routing infos and user points are present, and webPortalId doubles
 * as a marker for routing and temporary routes. An unfavored route from Komoot or Strava counts as
 * invalid once that portal's OAuth object reports loggedOut.
 */
package com.mirizo.link2.db.entity

import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeCategory
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType

data class Route(
    var id: Long = 0,
    var guid: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long = 0,
    var creationTimestamp: Long? = null,
    var version: Int = 1,
    var isDeleted: Boolean = false,
    var isFavored: Boolean = false,
    var isRoute: Boolean = false,
    var name: String? = null,
    var distance: Float? = null,
    var altitudeDifferencesDownhill: Int? = null,
    var altitudeDifferencesUphill: Int? = null,
    var webPortalId: String? = null,
    var portalId: CPortalId = CPortalId.SIGMA,
    var description: String? = null,
    var rating: Short = 0,
    var suitableSports: MutableList<SportType> = mutableListOf(),
    var categories: MutableList<CTypeCategory> = mutableListOf()
)

/**
 * Version 1 has neither; version 2 adds routing infos; version 3 and above add user points too.
 */
const val versionHasRoutingInfos = 2
const val versionHasUserPoints = 3

val Route.hasRoutingInfos: Boolean
    get() = version >= versionHasRoutingInfos

val Route.hasUserPoints: Boolean
    get() = version >= versionHasUserPoints

fun Route.hasBecameInvalid(application: Link2Application): Boolean {
    if (isFavored) return false

    if (portalId == CPortalId.KOMOOT && application.komootOAuth.loggedOut) {
        return true
    } else if (portalId == CPortalId.STRAVA && application.stravaOAuth.loggedOut) {
        return true
    }

    return false
}

// Routing and temporary routes are marked through the webPortalId field
var Route.isRouting: Boolean
    get() = webPortalId == "ROUTING"
    set(value) {
        // False clears webPortalId whatever it held, so it also ends a temporary marker or a
        // portal id.
        webPortalId = if (value) "ROUTING" else null
    }

var Route.isTemporary: Boolean
    get() = webPortalId == "TEMPORARY"
    set(value) {
        webPortalId = if (value) "TEMPORARY" else null
    }

/**
 * Blank or null names fall back to the route_title resource; appContext must be set.
 */
fun Route.getRouteName(): String = if (name.isNullOrBlank()) Link2Application.appContext!!.getString(R.string.route_title) else name!!

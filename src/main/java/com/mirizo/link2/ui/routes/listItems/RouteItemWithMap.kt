/*
 * Wraps a Route as a list entry, copying its fields into mutable properties once at construction.
 * It also shifts the route id past the ids reserved for the empty and divider entries.
 */
package com.mirizo.link2.ui.routes.listItems

import com.garmin.fit.CPortalId
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.getRouteName
import java.util.Objects

data class RouteItemWithMap(val route: Route) : ListItem, RouteItem {

    override var portalId: CPortalId? = null
    override var routeId: Long = 0
    override var isFavored: Boolean = false
    override var startDate: Long? = null
    override var distance: Float? = null
    override var altitudeDifferencesUphill: Int? = null
    override var name: String? = null
    override var version = 1

    init {
        portalId = route.portalId
        routeId = route.id
        isFavored = route.isFavored
        startDate = route.creationTimestamp
        distance = route.distance
        altitudeDifferencesUphill = route.altitudeDifferencesUphill
        name = route.getRouteName()
        version = route.version
    }

    /**
     * The offset keeps route ids clear of the fixed entries: route id 0 gives list id 2, which
     * cannot clash with the empty item (0) or the divider (1).
     */
    override val id: Long
        get() = routeId + ROUTE_ITEM_ID_OFFSET

    /**
     * These explicit overrides replace the data-class equals and hashCode, so equality ignores
     * every field except the shifted id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        return id == (other as RouteItemWithMap).id
    }

    /**
     * Only the route's modification date feeds the hash.
     */
    override fun hashCode() = Objects.hash(route.modificationDate)

    override fun route() = route
}

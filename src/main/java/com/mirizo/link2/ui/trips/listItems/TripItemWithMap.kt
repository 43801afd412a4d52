/*
 * Wraps a database Trip as a list row by copying its fields once in the constructor. It also fills
 * in a display name when the trip has none. Its id is offset, so trip rows do not share the ids of
 * the header, empty and divider rows.
 */
package com.mirizo.link2.ui.trips.listItems

import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.entity.Trip

import java.util.Objects

class TripItemWithMap(var trip: Trip) : ListItem, TripItem {
    override var unitId: Short? = null
    override var tripId: Long = 0
    override var sportId: Short? = null
    override var startDate: Long? = null
    override var distance: Float? = null
    override var trainingTime: Int? = null
    override var altitudeDifferencesUphill: Int? = null
    override var name: String? = null
    override var score: Short? = null
    override var modificationDate: Long? = null
    override var speed: Float? = null

    /**
     * Example: tripId 5 gives list id 7.
     */
    override val id: Long
        get() = tripId + TRIP_ITEM_WIHT_MAP_ID_OFFSET

    init {
        unitId = trip.unitId
        tripId = trip.id
        sportId = trip.sportId
        startDate = trip.startDate
        distance = trip.distance
        trainingTime = trip.trainingTime
        altitudeDifferencesUphill = trip.altitudeDifferencesUphill
        // A null or empty trip name falls back to the sport's title, and to SportType.CYC when the
        // sport id is not resolved. Link2Application.appContext must be non-null here, or the !!
        // throws.
        name = if (trip.name?.isNotEmpty() == true) trip.name else (
            SportType.resolveById(trip.sportId)
                ?: SportType.CYC).title(Link2Application.appContext!!.resources
        )
        score = trip.score
        modificationDate = trip.modificationDate
    }

    /**
     * Two wrappers are equal when their offset ids match, which means they hold the same trip id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val that = other as TripItemWithMap
        return id == that.id
    }

    /**
     * The hash uses only modificationDate.
     */
    override fun hashCode(): Int {
        return Objects.hash(modificationDate)
    }
}

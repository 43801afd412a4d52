/*
 * Altitude line chart row for a live trip, carrying the trip's UI model and a value mode.
 */
package com.mirizo.link2.ui.live.training.listItems

import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel

import java.util.Objects

class LiveTrainingItemChart(var tripUIModel: LiveTrainingUIModel, var valueMode: ValueMode) : LiveTrainingItem {

    /**
     * The id is the trip id plus the view type id, so rows of one trip differ by type: trip 7 with
     * a type id of 2 gives 9.
     */
    override val id: Long
        get() = tripUIModel.trip.id + viewType

    override val viewType: Int
        get() = ViewType.LINE_CHART_ALTITUDE.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return if (other?.javaClass != javaClass) false else id == (other as LiveTrainingItemChart).id
    }

    override fun hashCode(): Int {
        // The hash comes from the trip's modification date alone.
        return Objects.hash(tripUIModel.trip.modificationDate)
    }

}

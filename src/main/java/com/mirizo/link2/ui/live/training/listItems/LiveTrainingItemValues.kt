/*
 * Value row for a live trip; its id is the trip id plus the values view type id, equality goes by
 * that id, and the hash follows the trip's modification date.
 */
package com.mirizo.link2.ui.live.training.listItems

import com.mirizo.link2.ui.live.training.LiveTrainingUIModel

import java.util.Objects

class LiveTrainingItemValues(var tripUIModel: LiveTrainingUIModel) : LiveTrainingItem {

    override val id: Long
        get() = tripUIModel.trip.id + viewType

    override val viewType: Int
        get() = ViewType.VALUES.id

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return if (other?.javaClass != javaClass) false else id == (other as LiveTrainingItemValues).id
    }

    override fun hashCode(): Int {
        return Objects.hash(tripUIModel.trip.modificationDate)
    }

}

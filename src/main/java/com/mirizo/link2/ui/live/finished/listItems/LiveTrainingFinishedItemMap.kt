/*
 * Map row of the finished-trip list. Its id is the trip id plus the MAP view type of 0. Both
 * equality and hash rest on that id, so two map items for the same trip compare equal even when
 * they hold different UI model instances.
 */
package com.mirizo.link2.ui.live.finished.listItems

import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import java.util.Objects

class LiveTrainingFinishedItemMap(var tripUIModel: BaseLiveTripUIModel) : LiveTrainingFinishedItem {
    override fun getId(): Long {
        return tripUIModel.trip.id + getViewType()
    }

    override fun getViewType(): Int {
        return ViewType.MAP.viewType.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LiveTrainingFinishedItemMap
        return other.getId() == getId()
    }

    override fun hashCode(): Int {
        return Objects.hash(getId().toInt())
    }
}

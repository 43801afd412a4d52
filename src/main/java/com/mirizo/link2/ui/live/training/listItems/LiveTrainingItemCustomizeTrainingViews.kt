/*
 * A list row whose id is the trip id plus its view type. Equality and hashing depend on that id
 * alone.
 */
package com.mirizo.link2.ui.live.training.listItems

import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import java.util.Objects

open class LiveTrainingItemCustomizeTrainingViews(var tripUIModel: BaseLiveTripUIModel) :
    LiveTrainingItem {

    override val id: Long
        get() = tripUIModel.trip.id + viewType

    override val viewType: Int
        get() = ViewType.CUSTOMIZE_TRAINING_VIEWS.viewType.toInt()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as LiveTrainingItemCustomizeTrainingViews

        return (other.id == id)
    }

    override fun hashCode(): Int {
        // The Long id is cut down to Int before hashing, but equal ids still give equal hashes.
        return Objects.hash(id.toInt())
    }

}

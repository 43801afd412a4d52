package com.mirizo.link2.ui.live.finished.listItems

import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import java.util.Objects

/**
 * A model that gets displayed within the RecyclerView detailing a TripOverview.
 * Every item has customised content and layout depending on it's UI model.
 */
open class LiveTrainingFinishedItemChart(var tripUIModel: BaseLiveTripUIModel, var valueMode: ValueMode) : LiveTrainingFinishedItem {
    /**
     * Trip id plus view type, e.g. trip 42 gives 43 for the chart.
     */
    override fun getId(): Long {
        return tripUIModel.trip.id + getViewType()
    }

    override fun getViewType(): Int {
        return ViewType.LINE_CHART_ALTITUDE.viewType.toInt()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class check, so a subclass never equals a base chart item.
        if (other?.javaClass != javaClass) return false

        other as LiveTrainingFinishedItemChart
        return other.getId() == getId()
    }

    override fun hashCode(): Int {
        // Derived from the id, so equal items hash equally; Long ids are truncated to Int first.
        return Objects.hash(getId().toInt())
    }
}

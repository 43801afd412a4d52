/*
 * Wraps a trip for the overview screen and carries a mutable list of overview items for it.
 */
package com.mirizo.link2.ui.tripoverview

import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseTripEntryUIModel
import com.mirizo.link2.ui.base.BaseTripUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

/** UI representation of a overview trip item. */
class TripOverviewUIModel(trip: Trip) : BaseTripUIModel(trip) {
    var listItems: MutableList<TripOverviewItem> = mutableListOf()

    /**
     * This is empty, so trip entries make no custom points here.
     */
    override fun makeCustomPoints(tripEntry: BaseTripEntryUIModel) {}
}

/*
 * Trip UI model for the finished screen, carrying the listItems that the adapter's swapData diffs
 * and displays.
 */
package com.mirizo.link2.ui.live.finished

import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.base.BaseLiveTripEntryUIModel
import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem

class LiveTrainingFinishedUIModel(trip: Trip) : BaseLiveTripUIModel(trip) {
    var listItems: List<LiveTrainingFinishedItem> = ArrayList()
    /**
     * Empty override, so this model builds no custom points for any trip entry.
     */
    override fun makeCustomPoints(tripEntry: BaseLiveTripEntryUIModel) {}
}

/*
 * Binds the laps entry of the trip overview list: updateUI ignores the item, writes a fixed title
 * and lap icon, and forwards taps on lapDetails to the listener as onLapsClicked.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTripOverviewLapBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

class TripOverviewViewHolderLapValues(
    view: View,
    val binding: ItemTripOverviewLapBinding,
    val context: Context,
    tripUIModel: TripOverviewUIModel,
    private var lapsListener: TripOverviewLapListener)
    : TripOverviewViewHolder(view, tripUIModel)
{
    override fun updateUI(item: TripOverviewItem) {
        binding.title.text = context.resources.getString(R.string.trip_overview_lap_item_title)
        binding.icon.setImageResource(R.drawable.ic_lap)
        // Registered on every bind, so each call replaces the previous click handler.
        binding.lapDetails.setOnSingleClickListener {
            lapsListener.onLapsClicked()
        }
    }

    interface TripOverviewLapListener {
        fun onLapsClicked()
    }
}

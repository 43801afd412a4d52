/*
 * Base holder for trip overview rows: bind passes each item to updateUI, which every subclass
 * implements to fill its view.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

abstract class TripOverviewViewHolder(var view: View, var tripUIModel: TripOverviewUIModel): RecyclerView.ViewHolder(view) {
    fun bind(item: TripOverviewItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: TripOverviewItem)

}

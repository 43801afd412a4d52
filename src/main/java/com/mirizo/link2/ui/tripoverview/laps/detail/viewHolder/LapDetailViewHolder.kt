/*
 * Base for lap detail list rows: bind passes the item straight to updateUI, and each subclass
 * implements updateUI to fill its view from lapUIModel.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem

abstract class LapDetailViewHolder(var view: View, var lapUIModel: LapUIModel) : RecyclerView.ViewHolder(view) {
    fun bind(item: TripOverviewItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: TripOverviewItem)

}

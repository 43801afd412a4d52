/*
 * Base holder for live training list rows; bind passes each item straight to the subclass's
 * updateUI, which does all drawing.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem

abstract class LiveTrainingViewHolder(view: View) :
    RecyclerView.ViewHolder(view) {

    var view: View = view

    fun bind(item: LiveTrainingItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: LiveTrainingItem)

}

/*
 * Base view holder for the finished-training list: bind hands each item to updateUI, which every
 * subclass implements to fill its own views.
 */
package com.mirizo.link2.ui.live.finished.viewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem

abstract class LiveTrainingFinishedViewHolder : RecyclerView.ViewHolder {

    var view: View


    constructor(view: View) : super(view) {
        this.view = view
    }

    fun bind(item: LiveTrainingFinishedItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: LiveTrainingFinishedItem)

}

/*
 * Holder for list rows that show nothing, since updateUI leaves the view untouched on every bind.
 */
package com.mirizo.link2.ui.live.finished.viewHolder

import android.view.View

import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem

class LiveTrainingFinishedViewHolderEmpty : LiveTrainingFinishedViewHolder {

    constructor(view: View) : super(view) {}

    override fun updateUI(item: LiveTrainingFinishedItem) {
    }
}

/*
 * Placeholder row whose bind does nothing, so the row shows only its inflated layout.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.view.View
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem

class LiveTrainingViewHolderEmpty(view: View) : LiveTrainingViewHolder(view) {

    override fun updateUI(item: LiveTrainingItem) {
        return
    }
}

package com.mirizo.link2.ui.routing.multiPoint

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * This is the template for view renderers inside the results list of the [RoutingMultiPointAdapter].
 *
 */
abstract class RoutingMultiPointViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    /**
     * binds the search position to the view
     */
    fun bind(item: RoutingMultiPointListItem) {
        // Called by the adapter on every rebind, including payload updates, so updateUI must fully
        // render the item.
        updateUI(item)
    }

    /**
     * renders the ui
     */
    abstract fun updateUI(item: RoutingMultiPointListItem)

}

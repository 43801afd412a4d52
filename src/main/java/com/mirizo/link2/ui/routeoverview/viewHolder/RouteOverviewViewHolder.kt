/*
 * Base holder for route overview rows: bind simply forwards each item to updateUI, which every
 * subclass implements for its own row kind.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem

abstract class RouteOverviewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    var view: View = view

    fun bind(item: RouteOverviewItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: RouteOverviewItem)
}

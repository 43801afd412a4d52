/*
 * Holder for a row that shows its view as given; binding an item changes nothing.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.view.View
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem

class RouteOverviewViewHolderEmpty(
    view: View
) : RouteOverviewViewHolder(view) {

    override fun updateUI(item: RouteOverviewItem) { }
}

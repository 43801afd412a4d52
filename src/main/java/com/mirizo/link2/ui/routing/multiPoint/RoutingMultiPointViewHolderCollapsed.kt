/*
 * Renders a collapsed placeholder row in the multi-point routing list using the search-row layout:
 * updateUI hides the reorder handle, and only for a RoutingMultiPointCollapsedItem fills in a
 * stop-count label, both dot lines and the collapsed icon, then sends row clicks to
 * onCollapsedClicked.
 */
package com.mirizo.link2.ui.routing.multiPoint

import android.content.Context
import android.view.View
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemRoutingSearchItemBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

open class RoutingMultiPointViewHolderCollapsed(
    view: View, val binding: ItemRoutingSearchItemBinding,
    var context: Context,
    private var listener: RoutingMultiPointCollapsedListener
) : RoutingMultiPointViewHolder(view) {
    companion object {
        const val TAG = "RoutingMultiPointViewHolderCollapsed"
    }

    interface RoutingMultiPointCollapsedListener {
        fun onCollapsedClicked()
    }

    override fun updateUI(item: RoutingMultiPointListItem) {
        val binding = binding
        // The handle is hidden for any item type, before the type check runs.
        binding.icReorder.visibility = View.GONE
        if (item is RoutingMultiPointCollapsedItem) {
            binding.address.text = context.getString(R.string.routing_collapsed_stops, item.items)
            binding.cancel.visibility = View.GONE
            binding.dotsTop.visibility = View.VISIBLE
            binding.dotsBottom.visibility = View.VISIBLE
            binding.icon.setImageResource(R.drawable.ic_multi_routing_collapsed)

            // The click passes no position or item, unlike the search row.
            binding.root.setOnSingleClickListener { listener.onCollapsedClicked() }
        }
    }
}

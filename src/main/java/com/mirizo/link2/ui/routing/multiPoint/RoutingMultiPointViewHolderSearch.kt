/*
 * Binds one stop row of the multi-point routing list from a RoutingMultiPointSearchItem, and
 * leaves the row untouched for other item types. The fixed start row shows the my-location string
 * and start icon, the last row a map pin, and other rows an icon that getDrawableForUserPoint
 * picks from the stop's position. Cancel and row clicks report searchItem.position to the
 * listener.
 */
package com.mirizo.link2.ui.routing.multiPoint

import android.content.Context
import android.view.View
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemRoutingSearchItemBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routing.getDrawableForUserPoint

open class RoutingMultiPointViewHolderSearch(
    view: View, val binding: ItemRoutingSearchItemBinding,
    var context: Context,
    private var listener: RoutingMultiPointSearchListener
) : RoutingMultiPointViewHolder(view) {
    companion object {
        const val TAG = "RoutingMultiPointViewHolderSearch"
    }

    interface RoutingMultiPointSearchListener {
        fun onCancelClicked(position: Int)
        fun onItemClicked(position: Int)
    }

    override fun updateUI(item: RoutingMultiPointListItem) {
        val binding = binding
        if (item is RoutingMultiPointSearchItem) {
            // Only ITEM_FIX_START replaces the title, and a null title leaves the address text
            // empty.
            val address: String? = when (item.itemViewType) {
                ViewType.ITEM_FIX_START -> context.getString(R.string.routing_my_location)
                else -> item.searchItem.title
            }
            binding.address.text = address
            binding.cancel.visibility = if (item.searchItem.cancelAllowed) {
                View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                View.INVISIBLE
            }
            // Reorder handle is shown only for search items
            binding.icReorder.visibility =
                if (item.itemViewType == ViewType.ITEM_SEARCH) View.VISIBLE else View.GONE
            // The dots join neighbouring rows: position 0 has nothing above it and the last row
            // has nothing below it, so a single-row list shows neither.
            binding.dotsTop.visibility =
                if (item.searchItem.position == 0) View.GONE else View.VISIBLE
            binding.dotsBottom.visibility =
                if (item.searchItem.isLast) View.GONE else View.VISIBLE
            binding.divider.visibility =
                if (item.searchItem.isLast) View.GONE else View.VISIBLE
            binding.icon.visibility = View.VISIBLE
            // For example, a fixed start row gets ic_routing_start even when it is last, and a
            // search row at position 2 that is not last gets getDrawableForUserPoint(2).
            binding.icon.setImageResource(
                when (item.itemViewType) {
                    ViewType.ITEM_FIX_START -> R.drawable.ic_routing_start
                    else -> if (item.searchItem.isLast) {
                        R.drawable.ic_map_pin
                    } else {
                        getDrawableForUserPoint(item.searchItem.position)
                    }
                }
            )

            // Listeners are reset on every bind and capture this item's position, so a recycled
            // holder reports the stop it currently shows.
            binding.cancel.setOnSingleClickListener {
                listener.onCancelClicked(item.searchItem.position)
            }
            binding.root.setOnSingleClickListener {
                listener.onItemClicked(item.searchItem.position)
            }
        }
    }
}

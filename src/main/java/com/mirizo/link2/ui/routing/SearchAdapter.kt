/*
 * Shows search results in a RecyclerView and reports taps to one listener, separating a tap on the
 * row (ChipType.NONE) from a tap on its add-housenumber chip (ChipType.HOUSENUMBER). New results
 * arrive through swapData, which replaces the list and lets DiffUtil dispatch only the changed
 * rows. Each holder sets its icon and chip state from the bound item, so a recycled row is fully
 * reset at every bind.
 */
package com.mirizo.link2.ui.routing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.search.SearchOSMType
import com.mirizo.link2.databinding.ItemMapboxSearchBinding

class SearchAdapter(val context: Context, private val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: MutableList<SearchItem> = mutableListOf()

    enum class ChipType {
        NONE,
        HOUSENUMBER
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, chipType: ChipType)
    }

    class SearchViewHolder(
        val context: Context,
        val view: View,
        val binding: ItemMapboxSearchBinding,
        val onItemClickListener: OnItemClickListener
    ) : RecyclerView.ViewHolder(view) {

        fun bind(item: SearchItem) {
            // Favored items take the past-search icon even when they are nodes; otherwise nodes
            // get the star marker and all other types the plain marker.
            val icon = if (item.isFavored) {
                R.drawable.ic_pastsearch
            } else if (item.type == SearchOSMType.NODE.value) {
                R.drawable.ic_nav_search_marker_star
            } else {
                R.drawable.ic_nav_search_marker
            }

            binding.icon.setImageResource(icon)
            binding.title.text = item.title
            binding.subtitle.text = item.subLabel

            // If we are favored, we should not show housenumbers.
            if (!item.isFavored && item.type == SearchOSMType.WAY.value && item.address?.houseNumber == null) {
                // Add an "Add housenumber..." button when non-POI search result without housenumber
                binding.chipAddHouseNumber.visibility = View.VISIBLE
                binding.chipAddHouseNumber.isClickable = true
                binding.chipAddHouseNumber.setOnClickListener(onChipClickListener)
            } else {
                binding.chipAddHouseNumber.visibility = View.GONE
                // Hiding and unhooking the chip resets a recycled holder that showed it for an
                // earlier item.
                binding.chipAddHouseNumber.setOnClickListener(null)
            }

        }

        var onChipClickListener = View.OnClickListener {
            // adapterPosition is read at click time, so it follows moves from later diffs, and it
            // is NO_POSITION (-1) while the row is being removed.
            onItemClickListener.onItemClick(view, adapterPosition, ChipType.HOUSENUMBER)
        }
    }

    // MARK: - Override native
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemMapboxSearchBinding.inflate(LayoutInflater.from(context), parent, false)
        val view = binding.root
        val result = SearchViewHolder(context, view, binding, onItemClickListener)
        // Set once per holder here rather than in bind; the position is looked up only when the
        // row is tapped.
        view.setOnClickListener {
            onItemClickListener.onItemClick(view, result.adapterPosition, ChipType.NONE)
        }
        return result
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holderIn: RecyclerView.ViewHolder, position: Int) {
        // A holder of any other type is left unbound.
        val holder = holderIn as? SearchViewHolder ?: return
        val item: SearchItem = data[position]
        holder.bind(item)
    }

    // MARK: - Our interface
    fun swapData(items: List<SearchItem>) {
        val oldList = data
        // Copies the input, so later changes to the caller's list do not alter what is shown, and
        // keeps the old list for the diff.
        data = items.toMutableList()
        DiffUtil.calculateDiff(DiffCallback(oldList, data)).dispatchUpdatesTo(this)
    }

    private class DiffCallback(
        private val oldListItems: List<SearchItem>,
        private val newListItems: List<SearchItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows match only when SearchItem equality says the two items are equal.
            return (oldListItems[oldItemPosition] == newListItems[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents compare by hashCode, so for items already matched by equals this returns
            // true whenever hashCode agrees with equals.
            return (oldListItems[oldItemPosition].hashCode() == newListItems[newItemPosition].hashCode())
        }
    }
}

/*
 * Shows SettingsItem rows in a RecyclerView, each with a title, an icon and an optional count
 * badge. onCreateViewHolder attaches one click listener per holder. That listener reads the
 * holder's adapter position at click time and passes it, with the row view, to the
 * OnItemClickListener. The data list is read directly, so a caller that replaces it must also
 * notify the adapter.
 */
package com.mirizo.link2.ui.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSettingsBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class SettingsAdapter(
    val context: Context,
    var data: List<SettingsItem>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(view: View, var binding: ItemSettingsBinding) : RecyclerView.ViewHolder(view) {

        fun bind(item: SettingsItem) {
            binding.titleTextView.text = item.text
            binding.imageView.setImageResource(item.iconId)
            // Only a positive count shows the badge: 3 shows "3", while null, 0 or a negative
            // count hides it.
            if (item.symbolIndicatorCount != null) {
                if (item.symbolIndicatorCount > 0) {
                    binding.symbolIndicatorLayout.visibility = View.VISIBLE
                    binding.symbolIndicatorCount.text = item.symbolIndicatorCount.toString()
                } else {
                    binding.symbolIndicatorLayout.visibility = View.GONE
                }
            } else {
                binding.symbolIndicatorLayout.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSettingsBinding.inflate(
            LayoutInflater.from(context), parent, false
        )
        val viewHolder: ViewHolder = ViewHolder(binding.root, binding)
        viewHolder.binding.root.setOnSingleClickListener {
            // NO_POSITION appears while a row is being removed or before a pending data change is
            // laid out, and such clicks are dropped.
            if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnSingleClickListener
            onItemClickListener.onItemClick(binding.root, viewHolder.adapterPosition)
        }
        return viewHolder
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }
}

/*
 * Shows a list of drawable icons, one per row, and reports taps together with the tapped row's
 * position. Each holder binds by setting its icon from iconIds. The click listener is attached
 * once for each created holder and reads the position at tap time.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemSuitableSportBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class SuitableSportAdapter(
    private val context: Context,
    private val iconIds: List<Int>,
    private val onItemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SuitableSportAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(view: View, var binding: ItemSuitableSportBinding)
        : RecyclerView.ViewHolder(view) {

        fun bind(item: Int) {
            binding.icon.setImageResource(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val binding = ItemSuitableSportBinding.inflate(LayoutInflater.from(context), parent, false)

        val viewHolder = ViewHolder(binding.root, binding)
        viewHolder.binding.root.setOnSingleClickListener {
            // adapterPosition is read when the tap happens rather than when the holder is created,
            // because one holder serves many positions as it is reused.
            onItemClickListener.onItemClick(binding.root, viewHolder.adapterPosition)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(iconIds[position])
    }

    override fun getItemCount(): Int {
        return iconIds.size
    }

}

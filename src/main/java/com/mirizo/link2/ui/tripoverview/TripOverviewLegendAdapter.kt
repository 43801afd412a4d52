/*
 * Shows a fixed list of legend entries in a RecyclerView, one row per entry with its value, its
 * label and a color swatch. Each view holder gets its own row binding, and the entry at the bound
 * position fills it.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.databinding.ItemLegendEntryBinding

/** RecyclerView Adapter of [LegendEntry]. */
class TripOverviewLegendAdapter(val context: Context, private val data: List<LegendEntry>) :
    RecyclerView.Adapter<TripOverviewLegendAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is not attached here because the RecyclerView adds it itself.
        val binding = ItemLegendEntryBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding, context)
    }

    override fun getItemCount(): Int =
        data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    class ViewHolder(val binding: ItemLegendEntryBinding, val context: Context) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LegendEntry) {
            binding.value.text = item.value
            binding.label.text = item.label
            // colorId is a color resource id that is resolved against the holder's context, not a
            // packed color value.
            binding.color.setBackgroundColor(ContextCompat.getColor(context, item.colorId))
        }
    }
}

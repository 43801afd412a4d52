/*
 * Shows one row per accessory with its type name and, when known, its battery level. The owner
 * assigns accessories, and the RecyclerView then creates and binds holders by position.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTrainingAccessoryBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.batteryLevel
import com.mirizo.link2.db.entity.sigmaAccessoryType

class LiveTrainingAccessoriesAdapter(
    val context: Context
) : RecyclerView.Adapter<LiveTrainingAccessoriesAdapter.ViewHolder>() {

    /**
     * This is a plain property, so assigning it notifies nothing by itself; the owner must call a
     * notify method afterwards for the rows to change.
     */
    var accessories: List<Accessory> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLiveTrainingAccessoryBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )

        return ViewHolder(binding, context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(accessories[position])
    }

    override fun getItemCount() = accessories.size

    class ViewHolder(val binding: ItemLiveTrainingAccessoryBinding, val context: Context) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: Accessory) {
            binding.accessoryName.setText(item.sigmaAccessoryType.accessoryName)
            // Holders are recycled, so both branches set visibility; otherwise a row reused from
            // one with a level would keep the old text. A known level is truncated by toInt, so
            // 87.9 shows as 87 followed by a space and the percent unit string.
            item.batteryLevel?.let { batteryLevel ->
                binding.batteryStatus.visibility = View.VISIBLE
                binding.batteryStatus.text =
                    "${batteryLevel.toInt()} ${context.getString(R.string.unit_percent)}"
            } ?: run {
                binding.batteryStatus.visibility = View.GONE
            }
        }
    }

}

/*
 * Shows a list of accessories, one row each, with the type name and image, a serial or sensor
 * line, the firmware, and the battery level when known. Row clicks go to the supplied
 * OnClickListener: the image and the settings icon both go to onAccessoriesSettingsIconClicked,
 * and the help icon goes to onAccessoriesHelpClicked. Callers replace the accessories list and
 * must notify the adapter themselves, since assigning the list triggers no refresh.
 */
package com.mirizo.link2.ui.live

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.backend.BatteryStatus
import com.mirizo.link2.databinding.ItemLiveAccessoryBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.getBatteryLevel
import com.mirizo.link2.db.entity.getSensorSubInfo
import com.mirizo.link2.db.entity.getShortSerial
import com.mirizo.link2.db.entity.getSigmaAccessoryType
import com.mirizo.link2.db.entity.isSensor
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class LiveAccessoriesAdapter(
    val context: Context,
    var onClickListener: OnClickListener
) : RecyclerView.Adapter<LiveAccessoriesAdapter.ViewHolder>() {

    interface OnClickListener {
        fun onAccessoriesHelpClicked(accessory: Accessory)
        fun onAccessoriesSettingsIconClicked(accessory: Accessory)
    }

    class ViewHolder(val binding: ItemLiveAccessoryBinding, val context: Context) : RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: Accessory) {
            binding.caption.text = item.getSigmaAccessoryType().accessoryName
            binding.imageView.setImageResource(item.getSigmaAccessoryType().accessorySmallImageId)
            // Sensors show getSensorSubInfo where other accessories show the short serial, and the
            // firmware revision goes on a second line.
            val serialAndFirmware = context.getString(R.string.live_general_info_serialnumber, if (item.isSensor()) item.getSensorSubInfo() else item.getShortSerial()) + "\n" +
                    context.getString(R.string.live_general_info_firmware, item.firmwareRevision)
            binding.generalInfos.text = serialAndFirmware

            // A null level sets the whole battery group to GONE. Recycled holders need both
            // branches to set visibility, or a row could keep a battery shown for an earlier item.
            item.getBatteryLevel()?.toInt()?.let {
                binding.batteryStatus.visibility = View.VISIBLE
                // The first value is an icon resource and the second a colour resource, which
                // ContextCompat turns into a colour for the value and its unit.
                val batteryIconColor = BatteryStatus.getIconAndColor(it)
                binding.batteryStatusIcon.setImageResource(batteryIconColor.first)
                val color = ContextCompat.getColor(context, batteryIconColor.second)
                binding.batteryStatusValue.setTextColor(color)
                binding.batteryStatusUnit.setTextColor(color)
                binding.batteryStatusValue.text = it.toString()
            } ?: run {
                binding.batteryStatus.visibility = View.GONE
            }
        }
    }

    /**
     * Assigning this list does not call any notify method.
     */
    var accessories: List<Accessory> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemLiveAccessoryBinding.inflate(LayoutInflater.from(context), parent, false)
        val holder = ViewHolder(binding, context)
        // Listeners are attached once per holder and look up the item at click time. getOrNull
        // ignores clicks while adapterPosition is -1 (NO_POSITION) or past the end of a shortened
        // list.
        binding.imageView.setOnSingleClickListener {
            accessories.getOrNull(holder.adapterPosition)?.let { onClickListener.onAccessoriesSettingsIconClicked(it) }
        }
        binding.deviceSettings.setOnSingleClickListener {
            accessories.getOrNull(holder.adapterPosition)?.let { onClickListener.onAccessoriesSettingsIconClicked(it) }
        }
        binding.helpIcon.setOnSingleClickListener {
            accessories.getOrNull(holder.adapterPosition)?.let { onClickListener.onAccessoriesHelpClicked(it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(accessories[position])
    }

    override fun getItemCount(): Int {
        return accessories.size
    }
}

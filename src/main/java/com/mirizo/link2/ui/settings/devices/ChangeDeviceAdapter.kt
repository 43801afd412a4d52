/*
 * Lists devices in a RecyclerView, one row per entry of pairedDevices, and reports taps through
 * OnDeviceItemClickListener with the row's adapter position. Each row shows the external name,
 * shows the type name only when it differs, and shows an image. Unpaired devices get a cloud icon,
 * and paired ones get a radio button that is checked when the serial number matches the primary
 * device in Prefs. Listeners are attached once per holder in onCreateViewHolder, while bind only
 * sets view state.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.databinding.ItemSigmaDeviceBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.computedSmallRotatedImageId
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * getItemCount and onBindViewHolder read pairedDevices directly, so replacing or changing it needs
 * a matching notify call.
 */
class ChangeDeviceAdapter(val context: Context,
                          var pairedDevices : ArrayList<Device>,
                          private val onDeviceItemClickListener : OnDeviceItemClickListener
) : RecyclerView.Adapter<ChangeDeviceAdapter.ViewHolder>(){

    interface OnDeviceItemClickListener {
        fun onDeviceItemClick(view: View, position: Int)
    }

    class ViewHolder(val context: Context,
                     val binding: ItemSigmaDeviceBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind( item: Device) = with(binding) {
            val deviceName = item.sigmaDeviceType.deviceName
            val externalName = item.externalName
            binding.deviceName.text = externalName
            // The type name is only shown when the user renamed the device
            if (deviceName != externalName) {
                binding.deviceTypeName.text = deviceName
                binding.deviceTypeName.visibility = View.VISIBLE
            } else {
                binding.deviceTypeName.visibility = View.GONE
            }
            binding.imageView.setImageResource(item.computedSmallRotatedImageId)
            binding.cloudDeviceImageView.visibility = if (item.isPaired) View.GONE else View.VISIBLE
            binding.radioButton.visibility = if (item.isPaired) View.VISIBLE else View.GONE
            val prefs = Prefs(context)
            // Setting isChecked here also fires the radio listener, which ignores it because the
            // button is not pressed.
            binding.radioButton.isChecked =
                prefs.primaryDeviceSerialNumber == item.serialNumber
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val binding = ItemSigmaDeviceBinding.inflate(inflater, parent, false)

        val root = binding.root
        val holder = ViewHolder(context, binding)

        // adapterPosition is read at click time, so it follows moves made after inflation, and it
        // can be NO_POSITION while a row is being removed.
        root.setOnSingleClickListener() {
            onDeviceItemClickListener.onDeviceItemClick(root, holder.adapterPosition)
        }
        binding.radioButton.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (!compoundButton.isPressed) return@setOnCheckedChangeListener
            if (isChecked) {
                onDeviceItemClickListener.onDeviceItemClick(root, holder.adapterPosition)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return pairedDevices.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = pairedDevices[position]
        holder.bind(item)
    }
}

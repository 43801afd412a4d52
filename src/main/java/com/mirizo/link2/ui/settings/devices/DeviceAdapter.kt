/*
 * Shows a list of BluetoothDeviceUiModel entries in a RecyclerView, one ItemSigmaDeviceBinding row
 * per entry. Each view holder stores itself in its root view's tag and routes single clicks to one
 * shared listener. That listener reads the holder back from the tag and reports its adapter
 * position to onItemClickListener. Each row's name and image come from the SigmaDeviceType matched
 * by the entry's deviceId.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallRotatedImageId
import com.mirizo.link2.databinding.ItemSigmaDeviceBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.SearchForDeviceViewModel.BluetoothDeviceUiModel

internal class DeviceAdapter : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {
	var onItemClickListener: OnItemClickListener? = null
	/**
	 * Assigning a new list does not notify the adapter, so the caller must trigger a refresh after
	 * replacing it.
	 */
	var data: List<BluetoothDeviceUiModel> = listOf()
	/**
	 * This relies on the holder having put itself in the view's tag. The reported position can be
	 * RecyclerView.NO_POSITION (-1) if the row was removed before the click was handled.
	 */
	private val onClickListener = View.OnClickListener { v ->
		val holder = v.tag as DeviceViewHolder
		if (onItemClickListener != null) {
			onItemClickListener!!.onItemClicked(holder.adapterPosition)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
		val binding = ItemSigmaDeviceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return DeviceViewHolder(binding, onClickListener)
	}

	override fun getItemCount() = data.size

	override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
		holder.bind(data[position])
	}

	class DeviceViewHolder(val binding: ItemSigmaDeviceBinding, onClickListener: View.OnClickListener) :
		RecyclerView.ViewHolder(binding.root) {

		init {
			// Without this tag, the cast in the shared onClickListener would fail.
			binding.root.tag = this

			binding.root.setOnSingleClickListener { onClickListener.onClick(binding.root) }
		}

		fun bind(device: BluetoothDeviceUiModel) {
			// fromFitProductId can return null. The name and the image are then cleared.
			val deviceType = SigmaDeviceType.fromFitProductId(device.deviceId)
			val deviceName = deviceType?.deviceName

			binding.deviceName.text = deviceName
			// The radio button is hidden on every row this adapter binds.
			binding.radioButton.visibility = View.GONE

			if (deviceType != null) {
				binding.imageView.setImageResource(deviceType.deviceSmallRotatedImageId)
			} else {
				binding.imageView.setImageDrawable(null)
			}
		}
	}

	interface OnItemClickListener {
		fun onItemClicked(position: Int)
	}
}

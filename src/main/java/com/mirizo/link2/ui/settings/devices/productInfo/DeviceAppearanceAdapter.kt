/*
 * Shows each appearance color of one device type as a list row with a rotated small device image
 * and the color's label. SelectionAdapter calls inflateView to create a row and updateUI to fill
 * it.
 */
package com.mirizo.link2.ui.settings.devices.productInfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.devices.DeviceImageIdUtil
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.databinding.ItemDeviceAppearanceBinding
import com.mirizo.link2.ui.utils.SelectionAdapter

class DeviceAppearanceAdapter(
    private val context: Context,
    var sigmaDeviceType: SigmaDeviceType,
    objects: List<DeviceAppearanceColor>,
    onItemClickListener: SelectionAdapter.OnItemClickListener,
) : SelectionAdapter<DeviceAppearanceColor>(objects, onItemClickListener) {
    /**
     * Holds only the binding of the most recently inflated row.
     */
    private lateinit var binding: ItemDeviceAppearanceBinding

    override fun inflateView(parent: ViewGroup): View {
        binding = ItemDeviceAppearanceBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding.root
    }

    override fun updateUI(view: View, item: DeviceAppearanceColor) {
        // Binding the passed view, not the field, makes each row update its own image and label.
        val binding = ItemDeviceAppearanceBinding.bind(view)
        val imageResId = DeviceImageIdUtil.getDrawableResFromDevice(DeviceImageIdUtil.DeviceImageIdType.SMALL_ROTATED, sigmaDeviceType, item)
        binding.appearanceImage.setImageResource(imageResId)
        binding.label.setText(item.stringKey())
    }
}

/*
 * Lets the user pick a device's appearance color from a list and returns to the previous screen
 * after a pick. It shares DeviceProductInfoViewModel with its host activity and observes the
 * device there. On every device change it rebuilds the list and its checked row, while a row click
 * hands the chosen color back to the same view model.
 */
package com.mirizo.link2.ui.settings.devices.productInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.defaultAppearanceColor
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class DeviceAppearanceFragment : BaseSelectionListFragment() {
    private lateinit var viewModel: DeviceProductInfoViewModel
    private lateinit var adapter: DeviceAppearanceAdapter

    companion object {
        fun newInstance(): DeviceAppearanceFragment {
            return DeviceAppearanceFragment()
        }

        const val TAG = "DeviceAppearanceFragment"
    }

    /**
     * Writes the clicked color to the view model, then pops this fragment off the back stack, so
     * one click both saves and closes.
     */
    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            val item = adapter.getItemAtPosition(position)
            viewModel.onAppearanceColorChanged(item)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun getTitleResId() = R.string.settings_device_appearance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so this fragment sees the same device as the other screens of
        // that activity.
        viewModel = ViewModelProvider(requireActivity())[DeviceProductInfoViewModel::class.java]
        viewModel.device?.observe(viewLifecycleOwner) { device -> updateUI(device) }
    }

    /**
     * The checked row is found by identity against the type's color list. If the color is null or
     * not in that list, no row is checked.
     */
    private fun updateUI(device: Device) {
        adapter = DeviceAppearanceAdapter(requireContext(), device.sigmaDeviceType, device.sigmaDeviceType.appearanceColors, selectionChanged)
        binding?.selectionListView?.adapter = adapter
        // mark the device's color, or the type's default color, as selected
        (device.appearanceColor ?: device.sigmaDeviceType.defaultAppearanceColor)?.let { appearanceColor ->
            viewModel.device?.value?.sigmaDeviceType?.appearanceColors?.indexOfFirst { it === appearanceColor }?.takeIf { it >= 0 }?.let { index ->
                adapter.setItemChecked(index)
            }
        }
    }
}

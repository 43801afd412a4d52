/*
 * Shows a checklist for filtering trips by device: one "all devices" row, then one row for each
 * Link2-compatible device type whose product id the view model reports. Each checkbox reads and
 * writes a per-id flag in prefs, where -1 is the "all devices" flag. Every user change is reported
 * to the host activity through the listener. Each emission of the observed ids rebuilds the rows,
 * and onDestroyView turns all flags back on when the user has left no device selected.
 */
package com.mirizo.link2.ui.trips.filter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.getDeviceSmallRotatedImageId
import com.mirizo.link2.databinding.FragmentFilterDevicesBinding
import com.mirizo.link2.databinding.ItemFilterLineBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class DeviceFilterFragment : BaseFragment() {
    companion object {
        const val TAG = "DeviceFilterFragment"

        fun newInstance() = DeviceFilterFragment()
    }

    private var binding: FragmentFilterDevicesBinding? = null
    private var list: LinearLayout? = null
    override fun getTitleResId(): Int? = com.mirizo.link2.R.string.trips_filter_devices

    private lateinit var viewModel: DeviceFilterViewModel
    private lateinit var allDevicesBinding: ItemFilterLineBinding

    /**
     * Holds the reported ids after filtering to Link2-compatible types; the "all" toggle and both
     * validation loops use only this list.
     */
    private val availableDeviceIds = mutableListOf<Short>()

    private lateinit var listener: DeviceFilterFragmentListener
    
    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host context must implement the listener; a failed cast is rethrown with a
            // message naming the required interface.
            listener = context as DeviceFilterFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DeviceFilterFragmentListener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(true)
        viewModel = ViewModelProvider(
            this,
            DeviceFilterViewModelFactory(DataRepository.getInstance(requireContext()))
        ).get(DeviceFilterViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFilterDevicesBinding.inflate(inflater, container, false)
        val root = binding!!.root
        list = root.findViewById(com.mirizo.link2.R.id.deviceItems)
        list?.requestLayout()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        binding?.scrollView?.let { scroll ->
            ViewCompat.setOnApplyWindowInsetsListener(scroll) { v, windowInsets ->
                val bars = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                // The bottom padding equals the bottom inset of the system bars and display
                // cutout, so the last row can scroll clear of them; returning CONSUMED stops the
                // insets from reaching child views.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
        // On each emission the list is cleared and refilled; an id with no matching device type
        // (fromFitProductId gives null) or an incompatible type is dropped, and the rows are then
        // rebuilt.
        viewModel.deviceIds.observe(viewLifecycleOwner) { ids ->
            // Process the fetched device IDs (e.g., show in UI)
            availableDeviceIds.clear()
            for (id in ids) {
                SigmaDeviceType.fromFitProductId(id)?.let {
                    if (it.link2Compatibel) {
                        availableDeviceIds.add(id)
                    }
                }
            }
            setupUI()

        }
    }

    /**
     * If "all" is off and no available id is enabled, every flag is switched back on and the host
     * is notified, so the filter is not left empty.
     */
    override fun onDestroyView() {
        // validation
        if (!prefs.isTripsDeviceFilterEnabled(-1)) {
            var atLeastOne = false
            for (id in availableDeviceIds) {
                if (prefs.isTripsDeviceFilterEnabled(id)) {
                    atLeastOne = true
                    break
                }
            }
            if (!atLeastOne) {
                prefs.setTripsDeviceFilterEnabled(-1, true)
                availableDeviceIds.forEach { id ->
                    prefs.setTripsDeviceFilterEnabled(id, true)
                }
                listener.onDeviceFilterChanged()
            }
        }

        // With "all" on, every Link2 type's flag is set, not only the types in availableDeviceIds.
        if (prefs.isTripsDeviceFilterEnabled(-1)) {
            SigmaDeviceType.allLink2Devices.map {
                it.fitProductId
            }.forEach { id ->
                prefs.setTripsDeviceFilterEnabled(id, true)
            }
        }
        super.onDestroyView()
        binding = null
    }

    private fun setupUI() {
        // removeAllViews prevents duplicate rows when the ids change or the header is toggled;
        // device rows follow the order of allLink2Devices.
        list?.let { list ->
            list.removeAllViews()

            ItemFilterLineBinding.inflate(LayoutInflater.from(context), list, false).let { deviceBinding->
                setupAllDevices(deviceBinding)
                list.addView(deviceBinding.root)
                // Kept so validateAllDevicesEnable can update the header checkbox; it is assigned
                // before any device row exists.
                allDevicesBinding = deviceBinding
            }

            SigmaDeviceType.allLink2Devices.forEach { s ->
                if (availableDeviceIds.contains(s.fitProductId)) {
                    // Inflated without a parent, so setupDevice has to assign the layout params
                    // itself.
                    ItemFilterLineBinding.inflate(LayoutInflater.from(context), null, false).let {
                        setupDevice(it, s)
                        list.addView(it.root)
                    }
                }
            }
            list.requestLayout()
        }
    }

    private fun setupAllDevices(binding: ItemFilterLineBinding) {
        binding.imageView.setImageResource(com.mirizo.link2.R.drawable.ic_all_devices)
        binding.titleTextView.text = resources.getString(com.mirizo.link2.R.string.trips_filter_all_devices)
        binding.checkBox.isChecked = prefs.isTripsDeviceFilterEnabled(-1)
        // Toggling the header writes the same value to -1 and to every available id, then rebuilds
        // the list so the device rows show the new states.
        binding.root.setOnSingleClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            prefs.setTripsDeviceFilterEnabled(-1, binding.checkBox.isChecked)
            availableDeviceIds.forEach { deviceId ->
                prefs.setTripsDeviceFilterEnabled(deviceId, binding.checkBox.isChecked)
            }
            listener.onDeviceFilterChanged()
            setupUI()
        }
    }

    private fun setupDevice(binding: ItemFilterLineBinding, deviceType: SigmaDeviceType) {
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = params
        binding.imageView.setImageResource(deviceType.getDeviceSmallRotatedImageId())
        binding.titleTextView.text = deviceType.getDeviceName()
        binding.checkBox.isChecked = prefs.isTripsDeviceFilterEnabled(deviceType.fitProductId)
        // A device row writes only its own flag, then brings the header in line without rebuilding
        // the list.
        binding.root.setOnSingleClickListener {
            binding.checkBox.isChecked = !binding.checkBox.isChecked
            prefs.setTripsDeviceFilterEnabled(deviceType.fitProductId, binding.checkBox.isChecked)
            validateAllDevicesEnable()
            listener.onDeviceFilterChanged()
        }
    }

    /**
     * Keeps the header checked exactly when every available id is enabled. For example, with three
     * available ids and one of them off, the header is unchecked and -1 is stored as false. An
     * empty list leaves allEnabled true.
     */
    private fun validateAllDevicesEnable() {
        var allEnabled = true
        for (id in availableDeviceIds) {
            if (!prefs.isTripsDeviceFilterEnabled(id)) {
                allEnabled = false
                break
            }
        }
        if (!allEnabled && allDevicesBinding.checkBox.isChecked) {
            allDevicesBinding.checkBox.isChecked = false
            prefs.setTripsDeviceFilterEnabled(-1, false)
        }
        if (allEnabled && !allDevicesBinding.checkBox.isChecked) {
            allDevicesBinding.checkBox.isChecked = true
            prefs.setTripsDeviceFilterEnabled(-1, true)
        }
    }

    /**
     * Called after every flag change made from this screen.
     */
    interface DeviceFilterFragmentListener {
        fun onDeviceFilterChanged()
    }
}

/*
 * Shows the settings menu for one stored device, chosen by a GUID kept in the fragment arguments,
 * and opens the matching screen when an entry is tapped. onViewCreated observes the device's live
 * data and subscribes to primary-device connection events on the event bus, and both paths rebuild
 * the menu through updateItems. updateItems drops entries the device does not support, then hands
 * the result to the adapter that setupUI creates. The bus subscription is disposed in
 * onDestroyView.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import io.reactivex.rxjava3.disposables.Disposable

import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentDeviceMenuBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.getTotalsAvailable
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.SettingsAdapter
import com.mirizo.link2.ui.settings.SettingsItem
import com.mirizo.link2.ui.settings.devices.devicesettings.DeviceSettingsActivity
import com.mirizo.link2.ui.settings.devices.memory.DeviceMemoryActivity
import com.mirizo.link2.ui.settings.devices.productInfo.DeviceProductInfoActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.DeviceSportProfilesActivity
import com.mirizo.link2.ui.settings.devices.totals.DeviceTotalsActivity
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutsActivity
import com.mirizo.link2.utils.extensions.convertDpToPixel

/**
 * Fragment to display the menu for BLE device settings.
 * @see DeviceSettingsActivity
 */
class DeviceMenuFragment : BaseFragment(), SettingsAdapter.OnItemClickListener {

    private var binding: FragmentDeviceMenuBinding? = null
    /**
     * Holds the entries currently shown, after filtering; onItemClick indexes it by adapter
     * position, so it must stay the same list as adapter.data.
     */
    private lateinit var listItems: List<SettingsItem>
    private lateinit var dataRepository: DataRepository
    private lateinit var adapter: SettingsAdapter
    private var listener: IFragmentListener? = null

    private var primaryDeviceConnectedDisposable: Disposable? = null
    /**
     * Latest device from the live data. It stays null until the first emission, so connection
     * events that arrive earlier trigger no rebuild.
     */
    private var device: Device? = null

    /**
     * Entry ids shared by the filter in updateItems and the dispatch in onItemClick; they also fix
     * the order in which entries are listed.
     */
    companion object {
        private const val PRODUCT_INFO = 0
        private const val SPORT_PROFILES = 1
        private const val DEVICE_SETTINGS = 2
        private const val WORKOUTS = 3
        private const val TOTAL_VALUES = 4
        private const val FIRMWARE = 5
        private const val MEMORY = 6
        private const val DEVICE_GUID = "deviceGUID"

        const val TAG = "DeviceMenuFragment"

        /**
         * Returns a new instance of this fragment
         */
        fun newInstance(deviceGUID: String): DeviceMenuFragment {
            // The GUID is read back with a non-null assertion in onViewCreated and onItemClick, so
            // an instance built without this argument throws there.
            return DeviceMenuFragment().apply {
                arguments = Bundle().apply {
                    putString(DEVICE_GUID, deviceGUID)
                }
            }
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.device_settings_title
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceMenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Stops bus events from calling updateItems after the view is gone, since that method
        // calls requireActivity and requireContext.
        primaryDeviceConnectedDisposable?.dispose()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not an IFragmentListener fails here, at attach time, rather than
            // later when the listener is used.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val deviceGuid = it.getString(DEVICE_GUID)!!
            dataRepository = DataRepository.getInstance(requireContext())
            val data = dataRepository.loadDeviceLiveData(deviceGuid)
            data.observe(viewLifecycleOwner) { device ->
                this.device = device
                // A null emission for this GUID throws on the non-null assertion instead of
                // clearing the menu.
                updateItems(device!!)
            }

            // Only the event type matters and its payload is ignored. Each connection change
            // rebuilds the list with the last known device, because the MEMORY entry depends on
            // the primary device's state.
            primaryDeviceConnectedDisposable = EventBus.getPublisher().filter {
                it is ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent
            }.map {
                it as ForegroundServiceBleHandler.PrimaryDeviceConnectionStatusEvent
            }.subscribe {
                device?.let {
                    updateItems(it)
                }
            }
        }
        // Creates the adapter with an empty list; updateItems assumes the adapter already exists
        // and only swaps its data.
        setupUI()
    }


    override fun onItemClick(view: View, position: Int) {
        arguments?.let {
            val deviceGuid = it.getString(DEVICE_GUID)!!
            var intent :Intent? = null
            // Dispatch goes by entry id, not position, because filtering shifts positions. If
            // sport profiles are unavailable, position 1 holds DEVICE_SETTINGS, not
            // SPORT_PROFILES.
            when(listItems[position].id) {
                PRODUCT_INFO -> intent = DeviceProductInfoActivity.newIntent(requireContext(), deviceGuid)
                SPORT_PROFILES -> intent = DeviceSportProfilesActivity.newIntent(requireContext(), deviceGuid)
                DEVICE_SETTINGS -> intent = DeviceSettingsActivity.newIntent(requireContext(), deviceGuid)
                // The workouts, firmware and memory screens are started without the device GUID.
                WORKOUTS -> intent = WorkoutsActivity.newIntent(requireContext())
                TOTAL_VALUES -> intent = DeviceTotalsActivity.newIntent(requireContext(), deviceGuid)
                FIRMWARE -> intent = Intent(requireContext(), DeviceFirmwareActivity::class.java)
                MEMORY -> intent = Intent(requireContext(), DeviceMemoryActivity::class.java)
            }
            // An id with no matching branch leaves the intent null, so nothing starts.
            intent?.let { startActivityWithSlideTransitionToLeft(it) }
        }
    }

    private fun setupUI() {
        listItems = emptyList()

        val context = requireContext()
        adapter = SettingsAdapter(context, listItems, this)
        binding?.recycler?.adapter = adapter

        val decoration = DividerItemDecoration(context)
        // Indents each divider 72 dp from the left edge, and no divider is drawn after the last
        // entry.
        decoration.marginLeft = convertDpToPixel(decoration.context, 72)
        decoration.showDividerOnLastElement = false
        binding?.recycler?.addItemDecoration(decoration)
    }

    private fun updateItems(device: Device) {
        val activity : FragmentActivity = requireActivity()
        // A host that is not an AppCompatActivity, or that has no support action bar, just keeps
        // its current title.
        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.title = device.externalName
        listItems = arrayOf(
            SettingsItem(PRODUCT_INFO, requireContext().getString(R.string.settings_device_product_info), R.drawable.ic_product_info),
            SettingsItem(SPORT_PROFILES, requireContext().getString(R.string.settings_device_sport_profiles), R.drawable.ic_sports_profile),
            SettingsItem(DEVICE_SETTINGS, requireContext().getString(R.string.settings_device_settings), R.drawable.ic_device_settings),
            SettingsItem(WORKOUTS, requireContext().getString(R.string.settings_device_workouts), R.drawable.ic_device_workouts),
            SettingsItem(TOTAL_VALUES, requireContext().getString(R.string.settings_device_total_values), R.drawable.ic_total_values),
            SettingsItem(FIRMWARE, requireContext().getString(R.string.settings_device_firmware), R.drawable.ic_firmware),
            SettingsItem(MEMORY, requireContext().getString(R.string.settings_device_memory), R.drawable.ic_memory)
        ).filter {
            // PRODUCT_INFO and DEVICE_SETTINGS fall through to true and are always listed. The
            // other five entries appear only when the device or the BLE handler reports support.
            // For example, a device that cannot update its firmware loses the FIRMWARE entry.
            when(it.id) {
                SPORT_PROFILES -> device.sportprofilesAvailable
                WORKOUTS -> device.workoutsAvailable
                TOTAL_VALUES -> getTotalsAvailable(device)
                FIRMWARE -> device.capableOfUpdate != SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE
                MEMORY -> ForegroundServiceBleHandler.getMemoryAvailableForPrimaryDevice()
                else -> true
            }
        }
        adapter.data = listItems
        // Redraws the whole list, because entries can appear or disappear between rebuilds.
        adapter.notifyDataSetChanged()
    }
}

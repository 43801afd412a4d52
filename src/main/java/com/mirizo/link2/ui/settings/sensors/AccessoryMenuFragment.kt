/*
 * Shows a settings menu for one accessory, found by the GUID passed in its arguments. The menu
 * lists status info and, when the accessory supports it, a firmware update, along with help rows
 * for guidance and product info. onViewCreated first builds an empty list and the fixed help rows.
 * It then observes the activity-scoped AccessoryMenuViewModel and asks it to load the accessory,
 * so each emitted Accessory rebuilds the rows and help visibility through updateItems. Navigation
 * goes through the host's IFragmentListener, and the click handlers read the accessory from the
 * ViewModel's current value.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.AccessoryManager
import com.mirizo.link2.databinding.FragmentAccessoryMenuBinding
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.sigmaAccessoryType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.DividerItemDecoration
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.settings.SettingsAdapter
import com.mirizo.link2.ui.settings.SettingsItem
import com.mirizo.link2.ui.settings.sensors.firmware.AccessoryFirmwareActivity
import com.mirizo.link2.ui.settings.sensors.status.AccessoryStatusInfoFragment
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState
import com.mirizo.link2.utils.extensions.convertDpToPixel

class AccessoryMenuFragment : BaseFragment(), SettingsAdapter.OnItemClickListener {
    /**
     * Set in onCreateView and cleared in onDestroyView; every use goes through ?. so calls without
     * a view do nothing.
     */
    private var binding: FragmentAccessoryMenuBinding? = null
    private lateinit var viewModel: AccessoryMenuViewModel
    private lateinit var adapter: SettingsAdapter
    /**
     * Rows that onItemClick indexes by position; updateItems replaces it together with
     * adapter.data so both stay in step.
     */
    private lateinit var listItems: List<SettingsItem>

    private lateinit var listener: IFragmentListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAccessoryMenuBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that does not implement IFragmentListener fails here with a ClassCastException
        // naming the context.
        try {
            listener = context as IFragmentListener
        } catch (ex: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the observer so adapter and listItems are initialized before updateItems
        // assigns them.
        setupUI()

        // Create or retrieve the ViewModel, then observe the data
        viewModel = ViewModelProvider(requireActivity())[AccessoryMenuViewModel::class.java]

        // Without arguments no observer or load is set up and the list stays empty.
        arguments?.let {
            // Throws if the GUID key is missing; newInstance always stores it.
            val accessoryGUID = it.getString(ARG_ACCESSORY_GUID)!!
            // Set up observers for data
            viewModel.accessory.observe(viewLifecycleOwner) { accessory ->
                updateItems(accessory)
            }
            // Load data via the ViewModel
            viewModel.loadAccessory(accessoryGUID)
        }
    }


    /**
     * No fixed title; updateItems sets the action bar title from the accessory instead.
     */
    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * The row id, not the position, picks the action, so a filtered-out firmware row does not
     * change what the status row does.
     */
    override fun onItemClick(view: View, position: Int) {
        val clickedItem = listItems[position]

        when (clickedItem.id) {
            STATUS_INFORMATIONS -> {
                val newFragment = AccessoryStatusInfoFragment.newInstance()
                listener.showFragment(
                    newFragment,
                    FragmentModus.ADD,
                    true,
                    "AccessoryStatusInfoFragment",
                    SlideRightToLeftAnimationModel
                )
            }
            FIRMWARE_UPDATE -> {
                // Hands the current accessory over through AccessoryManager before the firmware
                // activity starts.
                AccessoryManager.selectedAccessory = viewModel.accessory.value
                val intent = Intent(
                    context,
                    AccessoryFirmwareActivity::class.java
                )
                startActivityWithSlideTransitionToLeft(intent)
            }
        }
    }

    private fun setupUI() {
        // Empty until the first accessory arrives, so no row can be clicked before a value is
        // loaded.
        listItems = emptyList()

        // Set up adapter
        adapter = SettingsAdapter(requireContext(), listItems, this)
        binding?.recycler?.adapter = adapter

        // Divider between list items, indented on the left
        binding?.recycler?.addItemDecoration(DividerItemDecoration(requireContext()).apply {
            // Indents the divider by 72 dp, converted to pixels for this device.
            marginLeft = convertDpToPixel(context, 72)
            showDividerOnLastElement = false
        })

        binding?.itemGuidance?.title?.text = getString(R.string.settings_device_help_guidance)
        binding?.itemGuidance?.root?.setOnSingleClickListener {
            guidanceClickHandler()
        }
        binding?.itemProductInfo?.title?.text = getString(R.string.settings_device_help_product_info)
        binding?.itemProductInfo?.root?.setOnSingleClickListener {
            productInfoClickHandler()
        }
    }

    /**
     * Example: an accessory with NO_FW_UPDATE, an empty productInfosUrl and empty guidance leaves
     * only the status row, and it hides both help rows and the help header.
     */
    private fun updateItems(newAccessory: Accessory) {
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = newAccessory.sigmaAccessoryType.accessoryName

        val menuItems = arrayOf(
            SettingsItem(
                STATUS_INFORMATIONS,
                requireContext().getString(R.string.accessory_menu_status_info_title),
                R.drawable.ic_device_settings
            ),
            SettingsItem(
                FIRMWARE_UPDATE,
                requireContext().getString(R.string.accessory_menu_firmware_title),
                R.drawable.ic_firmware
            )
        )
        // The status row is always kept, and the firmware row is dropped only for NO_FW_UPDATE.
        listItems = menuItems.filter {
            !(it.id == FIRMWARE_UPDATE &&
                    newAccessory.capableOfUpdate == SigmaDeviceInformationProfile.FirmwareUpdateCapability.NO_FW_UPDATE)
        }
        binding?.helpGroupHeader?.label?.text =
            String.format(getString(R.string.settings_device_help_title), newAccessory.sigmaAccessoryType.accessoryName)
        // The product info row is shown only for a non-empty URL.
        if (newAccessory.sigmaAccessoryType.productInfosUrl != "") {
            binding?.itemProductInfo?.root?.visibility =  View.VISIBLE
        } else {
            binding?.itemProductInfo?.root?.visibility =  View.GONE
        }
        if (newAccessory.sigmaAccessoryType.guidance.isNotEmpty()) {
            binding?.itemGuidance?.root?.visibility =  View.VISIBLE
        } else {
            binding?.itemGuidance?.root?.visibility =  View.GONE
        }
        // The header is hidden only when both help rows are missing.
        if ((newAccessory.sigmaAccessoryType.productInfosUrl == "") &&
            (newAccessory.sigmaAccessoryType.guidance.isEmpty()))
            binding?.helpGroupHeader?.root?.visibility = View.GONE
        // The whole list is rebound because the row count can change between emissions.
        adapter.data = listItems
        adapter.notifyDataSetChanged()
    }

    /**
     * Opens productInfosUrl with ACTION_VIEW via openURI, and does nothing while no accessory is
     * loaded.
     */
    private fun productInfoClickHandler() {
        val currentAccessory = viewModel.accessory.value
        currentAccessory?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentAccessory.sigmaAccessoryType.productInfosUrl))
            openURI(intent)
        }
    }

    private fun guidanceClickHandler() {
        val currentAccessory = viewModel.accessory.value
        currentAccessory?.let {
            // deviceId!! throws if the loaded accessory has no device id.
            listener.showFragment(
                AccessoryGuidanceFragment.newInstance(currentAccessory.deviceId!!, DeviceGuidanceState.PRODUCT_INFO),
                FragmentModus.ADD, true,
                "AccessoryGuidanceFragment",
                SlideRightToLeftAnimationModel
            )
        }
    }

    companion object {
        const val TAG = "AccessoryMenuFragment"
        private const val ARG_ACCESSORY_GUID = "accessoryGUID"
        /**
         * Row ids stored in each SettingsItem and matched in onItemClick.
         */
        private const val STATUS_INFORMATIONS: Int = 0
        private const val FIRMWARE_UPDATE: Int = 1


        /**
         * Stores the GUID in the arguments, where onViewCreated reads it back.
         */
        fun newInstance(accessoryGUID: String) =
            AccessoryMenuFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCESSORY_GUID, accessoryGUID)
                }
            }
    }
}

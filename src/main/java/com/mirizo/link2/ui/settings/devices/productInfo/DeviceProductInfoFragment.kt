/*
 * Shows the product details of one device and lets the user edit it: its image, an editable name,
 * its type and firmware, plus a help section linking to product info, guidance, a firmware update
 * how-to and an optional video. newInstance stores the device GUID. onViewCreated reads it back,
 * gets an activity-scoped view model and observes its device LiveData, and each emission redraws
 * the device section. Navigation goes through the host activity, cast to IFragmentListener in
 * onAttach. A remote config listener receives the video link and shows or hides the video entry. A
 * name edit is committed when the name field loses focus.
 */
package com.mirizo.link2.ui.settings.devices.productInfo

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.RemoteConfigUpdateListener
import com.mirizo.link2.backend.devices.getYoutubePlaylistLink
import com.mirizo.link2.databinding.FragmentDeviceProductInfoBinding
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.computedSmallRotatedImageId
import com.mirizo.link2.db.entity.sigmaDeviceType
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceFragmentFragment
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState

class DeviceProductInfoFragment: BaseFragment() {
    // region variables
    override fun getTitleResId() = R.string.settings_device_product_info
    /**
     * Set in onCreateView and cleared in onDestroyView. Every access uses safe calls, so callbacks
     * that arrive after the view is gone change nothing.
     */
    private var binding: FragmentDeviceProductInfoBinding? = null
    private lateinit var listener: IFragmentListener
    /**
     * Created in onViewCreated and passed to getYoutubePlaylistLink on every device update. It is
     * cleared in onDestroy.
     */
    private var remoteConfigUpdateListener: RemoteConfigUpdateListener? = null
    private var deviceGuid: String? = null
    private lateinit var viewModel: DeviceProductInfoViewModel
    class DeviceCustomizedEvent
    // endregion

    // region Lifecycle
    companion object {
        const val TAG = "DeviceProductInfoFragment"
        /**
         * The "deviceGUID" key must match the key read in onViewCreated.
         */
        fun newInstance(deviceGuid: String): DeviceProductInfoFragment {
            val deviceProductInfoFragment = DeviceProductInfoFragment()
            val args = Bundle()
            args.putString("deviceGUID", deviceGuid)
            deviceProductInfoFragment.arguments = args
            return deviceProductInfoFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceProductInfoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement IFragmentListener fails here with a
            // ClassCastException that names the context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated so the base fragment leaves the bottom inset alone; the
        // scroll view below pads itself instead.
        consumeBottomInset = false
        super.onViewCreated(view, savedInstanceState)
        // Only the bottom padding changes, to the bottom inset of the system bars and display
        // cutout combined; left, top and right keep their padding.
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, insets ->
                val bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars()
                            or WindowInsetsCompat.Type.displayCutout()
                )
                // Apply the insets paddings to the view.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bars.bottom)
                // Return CONSUMED so the window insets are not passed down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }
        arguments?.let {
            // The !! throws if arguments exist without the key. If there are no arguments,
            // deviceGuid stays null and the factory gets an empty string.
            deviceGuid = it.getString("deviceGUID")!!
        }
        // Scoped to the activity, so other fragments of the same activity get this same instance.
        // ViewModelProvider uses the factory only when the activity has no instance yet.
        viewModel =
            ViewModelProvider(requireActivity(), DeviceProductInfoViewModelFactory(deviceGuid ?: "", requireActivity().application)).get(DeviceProductInfoViewModel::class.java)
        // Änderungen des Gerätes überwachen
        viewModel.device?.observe(viewLifecycleOwner) {
            // Each device emission rebuilds the device part of the screen.
            deviceUpdated(it)
        }
        // Created here, before the first device emission reaches setupDeviceUI, so that call has a
        // listener to hand on.
        setRemoteConfigListener()
        setupUI()
    }
    override fun onDestroy() {
        // Drops the listener so no UI callback is kept after the fragment is destroyed.
        remoteConfigUpdateListener = null
        super.onDestroy()
    }
    // endregion

    // region Update Gerätedaten
    private fun deviceUpdated(device: Device) {
        setupDeviceUI(device)
    }

    private fun setupUI() {
        // Only the name field gets this listener; it commits the name on focus loss.
        binding?.deviceName?.onFocusChangeListener = deviceNameFocusChangedListener
        binding?.deviceType?.label?.text = getString(R.string.settings_device_product_info_product_type)
        binding?.deviceFirmware?.label?.text = getString(R.string.settings_device_product_info_firmware)

        binding?.itemProductInfo?.title?.text = getString(R.string.settings_device_help_product_info)
        // The three help entries get their labels and click handlers once here. Their visibility
        // is set per device in setupDeviceUI.
        binding?.itemProductInfo?.root?.setOnSingleClickListener {
            productInfoClickHandler()
        }
        binding?.itemGuidance?.title?.text = getString(R.string.settings_device_help_guidance)
        binding?.itemGuidance?.root?.setOnSingleClickListener {
            guidanceClickHandler()
        }
        binding?.itemFWUpdateHowTo?.title?.text = getString(R.string.settings_device_how_to_fw_update)
        binding?.itemFWUpdateHowTo?.root?.setOnSingleClickListener {
            fwUpdateHowToClickHandler()
        }
    }

    /**
     * Runs on every device emission, so it must set both VISIBLE and GONE each time rather than
     * assume the state from an earlier device.
     */
    private fun setupDeviceUI(device: Device) {

        val deviceName: String = device.sigmaDeviceType.deviceName
        // den UI-Elementen die geänderten Inhalte zuweisen
        binding?.deviceImage?.setImageResource(device.computedSmallRotatedImageId)
        binding?.deviceName?.setText(device.externalName, TextView.BufferType.EDITABLE)
        binding?.deviceType?.content?.text = deviceName
        binding?.deviceFirmware?.content?.text = device.firmwareRevision

        binding?.helpGroupHeader?.label?.text = String.format(getString(R.string.settings_device_help_title), device.sigmaDeviceType.deviceName)
        // The guidance entry appears only when the device type has guidance content.
        if (device.sigmaDeviceType.guidance.isNotEmpty()) {
            binding?.itemGuidance?.root?.visibility = VISIBLE
        } else {
            binding?.itemGuidance?.root?.visibility = GONE
        }

        // FW Update How-To
        if (device.sigmaDeviceType.fwUpdateHowToUrl != "") {
            binding?.itemFWUpdateHowTo?.root?.visibility = VISIBLE
        } else {
            binding?.itemFWUpdateHowTo?.root?.visibility = GONE
        }

        // Set visibility for device image edit button
        device.sigmaDeviceType.appearanceColors?.let {
            // The edit button appears only when the type offers a choice of colors. For example,
            // two colors show it, while one color or null hides it.
            if (it.size > 1) {
                binding?.deviceImageEdit?.visibility = VISIBLE
                binding?.deviceImageEdit?.setOnSingleClickListener {
                    showDeviceAppearanceFragment()
                }
                binding?.deviceImage?.setOnSingleClickListener {
                    showDeviceAppearanceFragment()
                }
            } else {
                binding?.deviceImageEdit?.visibility = GONE
            }
        } ?: run {
            // appearanceColors is null
            binding?.deviceImageEdit?.visibility = GONE
        }

        // Get status of remote config value
        if (binding != null) {
            // Starts the video link lookup. The result comes back through onConfigUpdated or
            // onConfigFetchFailed, which show or hide the video entry.
            device.sigmaDeviceType.getYoutubePlaylistLink(remoteConfigUpdateListener)
        }
    }
    private fun showDeviceAppearanceFragment() {
        listener.showFragment(
            DeviceAppearanceFragment.newInstance(),
            FragmentModus.ADD,
            true,
            "DeviceAppearanceFragment",
            SlideRightToLeftAnimationModel
        )
    }

    /**
     * On focus loss an empty field is refilled with the type's default name, and that name is
     * saved. For example, clearing the field stores the type name. The view model is called even
     * when the name is unchanged.
     */
    private val deviceNameFocusChangedListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val et: EditText = v as EditText
                var name = et.text.toString()
                if (name.isEmpty()) {
                    name = viewModel.device?.value?.sigmaDeviceType?.deviceName ?: ""
                    et.setText(name, TextView.BufferType.EDITABLE)
                }
                viewModel.onDeviceNameChanged(name)
            }
        }
    // endregion

    // region Gerätespezifische  Button-Handler
    private fun productInfoClickHandler() {
        viewModel.device?.value?.let {
            // Opens the type's product info URL with ACTION_VIEW. Nothing happens while the device
            // LiveData has no value.
            openURI(Intent(Intent.ACTION_VIEW, Uri.parse(it.sigmaDeviceType.productInfosUrl)))
        }
    }

    private fun guidanceClickHandler() {
        // Guidance opens in PRODUCT_INFO state, using the device's current appearance color.
        viewModel.device?.value?.let { device ->
            listener.showFragment(
                DeviceGuidanceFragmentFragment.newInstance(
                    device.deviceId,
                    state = DeviceGuidanceState.PRODUCT_INFO,
                    appearanceColor = device.appearanceColor
                ),
                FragmentModus.ADD,
                true,
                "DeviceGuidanceFragmentFragment",
                SlideRightToLeftAnimationModel
            )
        }
    }


    private fun fwUpdateHowToClickHandler() {
        viewModel.device?.value?.let {
            // Opens the type's firmware update how-to URL. This entry is visible only when that
            // URL is not empty.
            openURI(Intent(Intent.ACTION_VIEW, Uri.parse(it.sigmaDeviceType.fwUpdateHowToUrl)))
        }
    }
    //endregion

    // region Remote Config
    private fun setRemoteConfigListener() {
        remoteConfigUpdateListener = object : RemoteConfigUpdateListener {
            // The value is taken as the video link. A non-empty link shows the entry and makes it
            // open that link; an empty link hides it.
            override fun <T> onConfigUpdated(newValue: T?) {

                // Update the UI with the new value
                val youTubeLink = newValue as String
                // Does nothing if the view was destroyed before the lookup finished.
                binding?.let {
                    if (!youTubeLink.isEmpty()) {
                        // YouTube link is available
                        binding?.itemVideoDescription?.root?.visibility = VISIBLE
                        binding?.itemVideoDescription?.title?.text =
                            getString(R.string.settings_device_help_video_description)
                        binding?.itemVideoDescription?.root?.setOnSingleClickListener {
                            onVideoDescriptionClick(youTubeLink)
                        }
                    } else {
                        // YouTube link is not available
                        binding?.itemVideoDescription?.root?.visibility = GONE
                    }
                }
            }
            override fun onConfigFetchFailed(error: Exception?) {
                // A failed fetch is logged, and the video entry is hidden.
                Log.e(TAG, "onConfigFetchFailed: $error")
                // Hide the video description entry
                binding?.itemVideoDescription?.root?.visibility = GONE
            }
        }
    }

    /**
     * First targets the YouTube app. FLAG_ACTIVITY_NEW_TASK is needed because the activity is
     * started from the application context, not from an activity.
     */
    private fun onVideoDescriptionClick(youtubeLink: String) {
        // Create the video URI.
        // Create an intent that can start the Video player.
        var intent: Intent = Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setPackage("com.google.android.youtube")
        val context = Link2Application.appContext
        if (context != null) {
            // If the YouTube app cannot handle the intent, the package is cleared so any app that
            // can view the URL may open it.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                intent.setPackage(null)
                context.startActivity(intent)
            }
        } else {
            // Without an application context nothing is started, and the user sees an error toast
            // instead.
            Log.e("Device", "Error open youtube link")
            Toast.makeText(
                requireContext(),
                R.string.device_product_youtube_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    // endregion
}

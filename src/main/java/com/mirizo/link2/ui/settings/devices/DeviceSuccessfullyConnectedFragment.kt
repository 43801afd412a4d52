/*
 * Shows the screen confirming that a device was connected, picking the device by the product id
 * stored in the fragment arguments, and then hands off to the device guidance flow. The host, cast
 * to IFragmentListener in onAttach, does the navigation when the continue button is tapped.
 * setupUI fills the image and text and also sets the device field that the continue handler
 * checks. A product id that matches no device therefore leaves the image and text at their layout
 * defaults and makes continue do nothing. Back presses are swallowed while the view exists, so
 * continue is the only way forward.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceBigRotatedImageId
import com.mirizo.link2.databinding.FragmentDeviceSuccessfullyConnectedContinueBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceFragmentFragment
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState
import com.mirizo.link2.ui.utils.PermissionUtils

class DeviceSuccessfullyConnectedFragment : BaseFragment() {

    /**
     * Valid only between onCreateView and onDestroyView; it is nulled afterwards so calls through
     * binding?. become no-ops instead of touching a destroyed view.
     */
    private var binding: FragmentDeviceSuccessfullyConnectedContinueBinding? = null
    /**
     * Set only by setupUI when the argument resolves to a known device type, and left
     * uninitialized otherwise, which is why onContinueClicked checks isInitialized first.
     */
    private lateinit var device: SigmaDeviceType
    private lateinit var listener: IFragmentListener

    /**
     * Replaces this screen with the guidance screen in its INITIAL_CONNECTED state; with
     * addToBackStack false, back from there cannot return here.
     */
    private val onContinueClicked: () -> Unit = {
        if (::device.isInitialized) listener.showFragment(
            fragment = DeviceGuidanceFragmentFragment.newInstance(device.fitProductId, DeviceGuidanceState.INITIAL_CONNECTED),
            modus = FragmentModus.REPLACE,
            addToBackStack = false,
            tag = "DeviceGuidanceFragmentFragment"
        )
    }

    companion object {
        const val TAG = "DeviceSuccessfullyConnectedFragment"

        /**
         * The id is kept in the arguments under the key that setupUI reads, so it is still there
         * when the system recreates the fragment.
         */
        fun newInstance(deviceId: Short): DeviceSuccessfullyConnectedFragment {
            val fragment = DeviceSuccessfullyConnectedFragment()
            val args = Bundle()
            args.putShort("deviceDeviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement IFragmentListener fails here at attach time with a
            // clear message, not later on the first navigation.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowBackNavigation(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDeviceSuccessfullyConnectedContinueBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun getTitleResId(): Int {
        return R.string.title_device_successfully_connected
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the callback is removed when this view is destroyed and
        // does not block back on later screens.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back presses are ignored on this screen
                }
            }
        )

        setupUI()

        val utils = PermissionUtils(requireContext(), this)
        // The dialog is offered only when the permission is not yet granted and only on API 33
        // (TIRAMISU) and later, where notification permission is requested at runtime.
        if (!utils.isNotificationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            utils.showNotificationPermissionExplanationDialog()
        }

    }

    private fun setupUI() {
        arguments?.let {
            // A missing key reads as 0 from Bundle.getShort; an id with no matching device type
            // leaves device null and skips the block below.
            val device = SigmaDeviceType.fromFitProductId(arguments?.getShort("deviceDeviceId") ?: -1)
            if (device != null) {
                this.device = device
                binding?.imageView?.setImageResource(device.deviceBigRotatedImageId)
                binding?.deviceSuccessfullyConnected?.text = requireContext().getString(R.string.device_successfully_connected, device.deviceName)
            }

            // Attached even when the device is unknown, in which case the handler does nothing.
            binding?.continueButton?.setOnSingleClickListener(block = onContinueClicked)
        }
    }
}

/*
 * Shown once a device has connected in the setup wizard: it displays the device's image and a
 * success message, offers a notification permission explanation on newer Android versions, and
 * sets up the shared navigation bar with a single continue button. The device id travels in the
 * arguments bundle under "deviceDeviceId". newInstance writes it, and both setupUI and
 * setupNavigationBar read it back, so a fragment created without those arguments shows neither
 * device content nor a working continue button.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceBigRotatedImageId
import com.mirizo.link2.databinding.FragmentDeviceSuccessfullyConnectedBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.utils.PermissionUtils

class DeviceSuccessfullyConnectedFragment : NavigationBarFragment() {
    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is null outside that
     * window, hence the safe calls wherever it is used.
     */
    private var binding: FragmentDeviceSuccessfullyConnectedBinding? = null
    private lateinit var listener: IFragmentListener

    override fun getTitleResId(): Int? {
        return R.string.title_device_successfully_connected
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The hosting context must implement IFragmentListener; any failure of this cast is
            // rethrown as a ClassCastException naming the context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the back navigation that NavigationBarFragment otherwise offers on this
        // screen.
        showBackNavigation = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceSuccessfullyConnectedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()

        val permissionUtil =  PermissionUtils(requireContext(), this);
        // The explanation dialog is offered only on Android 13 (TIRAMISU) and above, and only
        // while notification permission is still missing.
        if(!permissionUtil.isNotificationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtil.showNotificationPermissionExplanationDialog()
        }
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        arguments?.let {
            // Runs only when arguments are set: it hides the secondary button and makes the main
            // button open device guidance for the same device id in the INITIAL_CONNECTED state,
            // using FragmentModus.REPLACE.
            navigationBar.navigationBarButtonOptional.visibility = View.GONE
            navigationBar.navigationBarButton.text = getString(R.string.all_continue)
            navigationBar.navigationBarButton.setOnSingleClickListener {
                listener.showFragment(DeviceGuidanceFragmentFragment.newInstance(it.getShort("deviceDeviceId"), DeviceGuidanceState.INITIAL_CONNECTED, true), FragmentModus.REPLACE, false, "DeviceGuidanceFragmentFragment")
            }
        }
    }

    private fun setupUI() {
        arguments?.let {
            // If the stored id matches no SigmaDeviceType, nothing is set and the layout's own
            // image and text stay in place.
            SigmaDeviceType.fromFitProductId(it.getShort("deviceDeviceId"))?.let {
                binding?.imageView?.setImageResource(it.deviceBigRotatedImageId)
                binding?.deviceSuccessfullyConnected?.text = context?.getString(R.string.device_successfully_connected, it.deviceName)
            }
        }
    }

    companion object {
        const val TAG = "DeviceSuccessfullyConnectedFragment"

        fun newInstance(deviceId: Short): DeviceSuccessfullyConnectedFragment {
            return DeviceSuccessfullyConnectedFragment().apply {
                arguments = Bundle().apply {
                    putShort("deviceDeviceId", deviceId)
                }
            }
        }
    }
}

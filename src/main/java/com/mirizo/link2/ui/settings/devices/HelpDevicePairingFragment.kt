/*
 * Shows pairing instructions for one device, chosen by the product id in the fragment arguments,
 * and offers two ways to continue. The navigation bar button, set up in setupNavigationBar,
 * replaces this screen with the device search. A second button inside the layout appears only when
 * the host is PairDeviceActivity, and it pops the back stack to the device list instead. Both
 * paths go through the host cast to IFragmentListener in onAttach.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallRotatedImageId
import com.mirizo.link2.databinding.FragmentHelpDevicePairingBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment

class HelpDevicePairingFragment : NavigationBarFragment() {

    private var binding: FragmentHelpDevicePairingBinding? = null
    private lateinit var listener: IFragmentListener

    companion object {
        const val TAG = "HelpDevicePairingFragment"

        /**
         * Uses the same argument key as DeviceSuccessfullyConnectedFragment, and setupUI reads it
         * back.
         */
        fun newInstance(deviceId: Short): HelpDevicePairingFragment {
            val fragment = HelpDevicePairingFragment()
            val args = Bundle()
            args.putShort("deviceDeviceId", deviceId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * This is the base title only; setupUI also writes a longer title, with the device name
     * appended, directly to the support action bar.
     */
    override fun getTitleResId(): Int {
        return R.string.device_help_pairing_title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHelpDevicePairingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.visibility = View.VISIBLE
        navigationBar.navigationBarButton.text = getString(R.string.all_continue)
        // Replaces without adding to the back stack, so going back from the search screen does not
        // return to this help page.
        navigationBar.navigationBarButton.setOnSingleClickListener {
            listener.showFragment(
                fragment = SearchForDeviceFragment.newInstance(),
                modus = FragmentModus.REPLACE,
                addToBackStack = false,
                tag = "PairNewDeviceFragment"
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()
    }

    private fun setupUI() {
        arguments?.let {
            // A missing key reads as 0 from Bundle.getShort; an id with no matching device type
            // skips the title, image and instructions.
            val device = SigmaDeviceType.fromFitProductId(arguments?.getShort("deviceDeviceId") ?: -1)
            if (device != null) {
                val appCompatActivity = activity as? AppCompatActivity
                // The image and instruction text are set inside this check too, so a host that is
                // not an AppCompatActivity gets none of them, not just no title.
                if (appCompatActivity != null) {
                    var titleText = requireContext().getString(R.string.device_help_pairing_title)
                    appCompatActivity.supportActionBar?.title = "$titleText ${device.deviceName}"
                    binding?.deviceImage?.setImageResource(device.deviceSmallRotatedImageId)
                    binding?.devicePairingInstructionTextView?.text = device.devicePairingDescriptionText
                }
            }
        }

        // This is the second continue path and exists only inside PairDeviceActivity; under any
        // other host only the navigation bar button remains.
        binding?.continueDevicePairing?.visibility = if (listener is PairDeviceActivity) View.VISIBLE else View.GONE

        if (listener is PairDeviceActivity) {
            binding?.continueDevicePairing?.navigationBarButton?.text = getString(R.string.all_continue)
            // Pops back to the entry tagged "NoDevicesFoundFragment", the same string as
            // NoDevicesFoundFragment.TAG. That screen adds this one with addToBackStack = true.
            binding?.continueDevicePairing?.navigationBarButton?.setOnSingleClickListener {
                (listener as PairDeviceActivity).popBackStackUntilFragment("NoDevicesFoundFragment")
            }
        }
    }
}

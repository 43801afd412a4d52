/*
 * Lists every device type in SigmaDeviceType.link2Devices as a tappable row and, on tap, opens the
 * pairing help for that type. The rows are built in setupUi after the base onViewCreated and
 * appended to deviceListContainer. onDeviceClicked navigates through the host cast to
 * IFragmentListener in onAttach, adding the help screen to the back stack so that back returns to
 * this list. The navigation bar button skips pairing by telling the host that setup is complete,
 * but only when the host implements SetupCompleteListener.
 */
package com.mirizo.link2.ui.settings.devices

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.mirizo.link2.R
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.deviceSmallRotatedImageId
import com.mirizo.link2.databinding.FragmentNoDevicesFoundBinding
import com.mirizo.link2.databinding.ItemSigmaDeviceBinding
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.NavigationBarFragment
import com.mirizo.link2.ui.setupwizard.SetupCompleteListener

class NoDevicesFoundFragment: NavigationBarFragment() {

    private var binding: FragmentNoDevicesFoundBinding? = null
    private lateinit var listener: IFragmentListener

    companion object {
        const val TAG = "NoDevicesFoundFragment"

        /**
         * Takes no arguments, since the list shown does not depend on any input.
         */
        fun newInstance(): NoDevicesFoundFragment {
            return NoDevicesFoundFragment()
        }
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
        binding = FragmentNoDevicesFoundBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun getTitleResId(): Int {
        return R.string.title_pair_device
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Set before super.onViewCreated runs; the scroll view listener below applies the bottom
        // inset itself instead.
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)

        // Only the bottom padding changes, and it is replaced rather than added to: with a 48 px
        // navigation bar and 16 px of bottom padding in the layout, the result is 48 px.
        binding?.scrollView?.let { scrollView ->
            ViewCompat.setOnApplyWindowInsetsListener(scrollView) { v, windowInsets ->
                val systemBarsInsets = windowInsets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout()
                )

                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    systemBarsInsets.bottom
                )

                // Returning CONSUMED stops the insets from reaching the scroll view's children, so
                // they do not pad for the same bars a second time.
                WindowInsetsCompat.CONSUMED
            }
        }

        setupUi(view)
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.text = getString(R.string.setup_skip_pairing)
        // If the context is not a SetupCompleteListener, the cast yields null and the tap has no
        // effect.
        navigationBar.navigationBarButton.setOnSingleClickListener {
            (context as? SetupCompleteListener)?.onCompletePressed()
        }
    }

    /**
     * Appends one row per device and never clears the container, so it must run once per view; a
     * recreated view gets a fresh binding and starts empty.
     */
    fun setupUi(view: View) {
        val devices = SigmaDeviceType.link2Devices
        for (device in devices) {
            // The parent is passed only for layout params, with attach set to false; the row is
            // added to deviceListContainer further down.
            val newBinding = ItemSigmaDeviceBinding.inflate(LayoutInflater.from(requireContext()), view.parent as ViewGroup, false)
            newBinding.deviceName.text = device.deviceName
            newBinding.imageView.setImageResource(device.deviceSmallRotatedImageId)
            // INVISIBLE rather than GONE keeps the radio button's space in the row layout.
            newBinding.radioButton.visibility = View.INVISIBLE

            newBinding.root.setOnSingleClickListener {
                onDeviceClicked(device)
            }

            // Add the new binding's root view to the container
            binding?.deviceListContainer?.addView(newBinding.root)
        }
    }

    /**
     * Adds the help screen to the back stack under HelpDevicePairingFragment.TAG with a
     * right-to-left slide, so back returns to this list.
     */
    fun onDeviceClicked(deviceType: SigmaDeviceType) {
        listener.showFragment(
            fragment = HelpDevicePairingFragment.newInstance(deviceType.fitProductId),
            modus = FragmentModus.REPLACE,
            addToBackStack = true,
            tag = HelpDevicePairingFragment.TAG,
            animationModel = SlideRightToLeftAnimationModel
        )
    }
}

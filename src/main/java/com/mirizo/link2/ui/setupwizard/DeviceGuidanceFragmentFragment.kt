/*
 * Shows a device's guidance points over its front image and steps through them one at a time, with
 * a bottom sheet holding each point's title and HTML description. newInstance stores the device
 * id, the DeviceGuidanceState, the setup wizard flag and an optional colour in the arguments. The
 * device type and the state are read again from those arguments on every access. setupUI
 * highlights the first point, and each continue press moves to the next. When the points run out,
 * the wizard host is told or the activity finishes.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import com.mirizo.link2.R
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.devices.DeviceImageIdUtil
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.devices.defaultAppearanceColor
import com.mirizo.link2.databinding.FragmentDeviceGuidanceBinding
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.NavigationBar
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide

/**
 * A fragment to display base device guidance
 */
class DeviceGuidanceFragmentFragment : NavigationBarFragment(), GuidanceLayout.GuidanceButtonClickListener {

    private var binding: FragmentDeviceGuidanceBinding? = null
    private lateinit var appearanceColor: DeviceAppearanceColor
    private var listener: IFragmentListener? = null

    /**
     * A missing STATE key reads as 0, which matches no state, so fromValue throws; the arguments
     * must come from newInstance.
     */
    private val guidanceState: DeviceGuidanceState?
        get() = arguments?.getShort(STATE)?.let { DeviceGuidanceState.fromValue(it) }

    private val deviceType: SigmaDeviceType?
        get() {
            // The key string must match the one newInstance writes.
            return arguments?.getShort("deviceDeviceId")?.let {
                SigmaDeviceType.fromFitProductId(it)
            }
        }

    override fun getTitleResId(): Int? = R.string.guidance_title

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement IFragmentListener, and a failed cast is rethrown as a
        // ClassCastException that names the context.
        try {
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            val state = guidanceState!!
            // The back-navigation flag comes from the state, so only PRODUCT_INFO allows going
            // back.
            showBackNavigation = state.showBackNavigation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceGuidanceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is cleared when the view goes away, which is why later code reaches it
        // through binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            val code = it.getString(DEVICE_APPEARANCE_COLOR)
            // A stored colour name wins. Without one, the colour is the device type's default, or
            // BLACK if the device type is unknown.
            if (code != null) {
                appearanceColor = DeviceAppearanceColor.valueOf(code)
            } else {
                val deviceType = deviceType
                val defaultAppearanceColor = deviceType?.defaultAppearanceColor ?: DeviceAppearanceColor.BLACK
                appearanceColor = defaultAppearanceColor
            }
        }

        // Handle system back button
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // The callback is always enabled, so it consumes every back press while the view
                // exists. Without back navigation, pressing back does nothing.
                override fun handleOnBackPressed() {
                    if (showBackNavigation) {
                        this@DeviceGuidanceFragmentFragment.requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            }
        )

        // setup UI
        setupUI()
    }

    override fun onGuidanceButtonClicked(index: Int) {
        // This shows the guide at the index the layout reports, and nothing happens if the device
        // has no guidance.
        deviceType?.let {
            if (!it.guidance.isNullOrEmpty()) {
                val guide = it.guidance[index]
                onHighlightGuidance(guide)
            }
        }
    }

    override fun setupNavigationBar(navigationBar: NavigationBar) {
        // Only the main button stays visible, and it advances the guidance the same way as the
        // in-layout bar.
        navigationBar.navigationBarButtonOptional.visibility = View.GONE
        navigationBar.navigationBarButton.text = getString(R.string.all_continue)
        navigationBar.navigationBarButton.setOnClickListener {
            onContinuePressed()
        }
    }

    private fun onContinuePressed() {
        // The value returned by highlightNext picks the guide. With three points, values 0 to 2
        // show a sheet and return; any higher value falls through to completion. If the device has
        // no guidance, the very first call completes at once.
        var highlight = binding!!.guidanceLayout.highlightNext()
        deviceType?.let {
            if (!it.guidance.isNullOrEmpty() && it.guidance.size > highlight) {
                val guide = it.guidance[highlight]
                // check last guidance point
                if (showBackNavigation && highlight == it.guidance.size - 1) {
                    binding?.guidanceNavigationBar?.visibility = View.GONE
                }

                onHighlightGuidance(guide)
                return
            }
        }

        // completed if there is no further highlight
        arguments?.let {
            // Inside the wizard, only the listening host is told, and the activity is never
            // finished here. Outside the wizard, the activity closes.
            if (it.getBoolean(IN_SETUP_WIZARD)) {
                if (context is SetupCompleteListener) {
                    (context as SetupCompleteListener).onCompletePressed()
                }
                return
            }
        }
        activity?.finish()
    }

    private fun onHighlightGuidance(guide: DeviceGuide) {
        val title = getString(guide.titleId)
        showBottomSheet(title, guide.descriptionId)
    }

    private fun setupUI() {
        // With no arguments the device type is null, so this early return also keeps the unset
        // lateinit appearanceColor from being read.
        val deviceType = deviceType ?: return
        binding?.let{
            val deviceImageAsset = DeviceImageIdUtil.getDrawableResFromDevice(
                DeviceImageIdUtil.DeviceImageIdType.BIG_FRONTAL, deviceType, appearanceColor)
            val deviceName = getString(com.mirizo.link2.R.string.guidance_device_short_manual, deviceType.deviceName)

            it.guidanceLayout.listener = this
            it.guidanceLayout.setupUI(deviceName, deviceImageAsset,
                deviceType.guidance, guidanceState!!.buttonsClickable)

            // highlight first guidance
            onContinuePressed()

            // bring layout in front
            it.descriptionBottomSheetLayout.bringToFront()

            // setup navigation bar
            if (guidanceState?.showNavigationBar == true && arguments?.getBoolean(IN_SETUP_WIZARD) == false) {
                it.navigationBarShadow.visibility = View.VISIBLE
                it.guidanceNavigationBar.visibility = View.VISIBLE
                it.guidanceNavigationBar.navigationBarButton.text = getString(R.string.all_continue)
                it.guidanceNavigationBar.navigationBarButton.setOnClickListener {
                    onContinuePressed()
                }
            }
        }
    }

    /**
     * Display a deviceGuidance as a bottom sheet.
     * @param title: to be displayed as a title.
     * @param descriptionId: the long-description text for more detailled information.
     */
    private fun showBottomSheet(title: String, descriptionId: Int) {
        binding?.let{ it.bottomSheetTitle?.text = title }
        // The description resource goes through the HTML tag handler before it is displayed.
        binding?.let{ it.bottomSheetDescription?.text = UITagHandler.getHtmlFromText(getString(descriptionId)) }
    }

    companion object {
        const val TAG = "DeviceGuidanceFragmentFragment"

        const val STATE = "DeviceGuidanceState"
        const val IN_SETUP_WIZARD = "inSetupWizard"
        const val DEVICE_APPEARANCE_COLOR = "deviceAppearanceColor"

        // Ermöglicht es, das Fragment zu erstellen und Daten zu übergeben
        fun newInstance(
            deviceId: Short,
            state: DeviceGuidanceState,
            inSetupWizard: Boolean = false,
            appearanceColor: DeviceAppearanceColor? = null
        ): DeviceGuidanceFragmentFragment {
            val fragment = DeviceGuidanceFragmentFragment()
            val args = Bundle()
            args.putShort("deviceDeviceId", deviceId)
            if (appearanceColor != null) {
                // The colour is stored only when it is given, so that onViewCreated falls back to
                // the device's default otherwise.
                args.putString(DEVICE_APPEARANCE_COLOR, appearanceColor.toString())
            }
            args.putBoolean(IN_SETUP_WIZARD, inSetupWizard)
            // The state is stored as its Short value and is turned back into a state by
            // DeviceGuidanceState.fromValue.
            args.putShort(STATE, state.value)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Walks the user through an accessory's guidance steps. The accessory type and a
 * DeviceGuidanceState are read from the arguments set by newInstance, and setupUI hands the type's
 * guide list to the GuidanceLayout. Each Continue press advances the layout's highlight and shows
 * the matching guide's title and HTML description in the bottom sheet; once past the last guide,
 * the hosting activity is finished. Tapping a guidance button shows that guide directly, and the
 * state decides whether back navigation and the navigation bar are offered.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback

import com.mirizo.link2.R
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.databinding.FragmentDeviceGuidanceBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.settings.devices.guides.DeviceGuide
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState
import com.mirizo.link2.ui.setupwizard.GuidanceLayout

class AccessoryGuidanceFragment : BaseFragment(), GuidanceLayout.GuidanceButtonClickListener {

    private var listener: IFragmentListener? = null
    private var binding: FragmentDeviceGuidanceBinding? = null

    /**
     * Re-read from the arguments on every access; null when the fragment has no arguments.
     */
    private val state: DeviceGuidanceState?
        get() = arguments?.let {
            DeviceGuidanceState.fromValue(it.getShort(STATE))
        }
    private val accessessoryType: SigmaAccessoryType?
        get() = arguments?.let {
            // Uses the literal "deviceDeviceId" key that newInstance writes, so the two strings
            // must stay equal.
            SigmaAccessoryType.fromFitProductId(it.getShort("deviceDeviceId"))
    }

    override fun getTitleResId(): Int? {
        return R.string.guidance_title
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement IFragmentListener fails here at attach time with a
        // ClassCastException.
        listener = try {
            context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the stored value maps to no state, the !! throws and creation fails.
            showBackNavigation = state!!.showBackNavigation
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDeviceGuidanceBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback stays enabled even when showBackNavigation is false, so back
                // presses are consumed and do nothing.
                if (showBackNavigation) {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        })
        setupUI()
    }

    override fun onGuidanceButtonClicked(index: Int) {
        val guidance = accessessoryType?.guidance
        if (guidance  != null && guidance.isNotEmpty()) {
            // Guides are looked up by the button's index, so the layout's buttons must follow the
            // order of accessoryType.guidance.
            val guide = guidance[index]
            onHighlightGuidance(guide)
        }
    }

    private fun onContinuePressed() {
        val guidanceLayout = binding!!.guidanceLayout
        // highlightNext moves the layout's highlight and returns the index whose guide is shown
        // below.
        val nextIndex = guidanceLayout.highlightNext()

        val guidance = accessessoryType?.guidance
        // With three guides, indexes 0 to 2 show a guide, and index 3 or higher falls to the else
        // branch, which finishes the activity; a missing or empty list finishes it at once.
        if (guidance  != null && guidance.isNotEmpty() && guidance.size > nextIndex) {
            val guide = guidance[nextIndex]
        // On the last guide (index 2 of 3), the navigation bar is hidden when back navigation is
        // allowed, so no Continue is offered past the end.
        if (showBackNavigation && nextIndex == guidance.size - 1) {
            if (binding != null && binding!!.guidanceNavigationBar != null) {
                binding!!.guidanceNavigationBar.visibility = View.GONE
            }
        }
        onHighlightGuidance(guide)
    } else {
        activity?.finish()
    }
}

    private fun onHighlightGuidance(guide: DeviceGuide) {

        val title = getString(guide.titleId)
        val description = guide.descriptionId;

        showBottomSheet(title, description)
    }

    private fun setupUI() {
        val accessoryType = accessessoryType
        if ( binding != null && accessoryType != null) {
            // A guidance image is required here; a type without one throws.
            val deviceImage = accessoryType.accessoryGuidanceImageId!!
            val shortManual =
                getString(R.string.guidance_device_short_manual, accessoryType.accessoryName)
            binding!!.guidanceLayout.listener = this
            binding!!.guidanceLayout.setupUI(
                shortManual,
                deviceImage,
                accessoryType.guidance,
                state!!.buttonsClickable
            )
            // Runs once before the Continue listener is attached, so the first highlighted guide
            // is described as soon as the view is set up.
            onContinuePressed()
            // Keeps the bottom sheet drawn above the guidance layout.
            binding!!.descriptionBottomSheetLayout.bringToFront()


            if (state != null && state!!.showNavigationBar) {
                binding!!.navigationBarShadow.visibility = View.VISIBLE
                binding!!.guidanceNavigationBar.visibility = View.VISIBLE
                binding!!.guidanceNavigationBar.navigationBarButton.text = getString(R.string.all_continue)
                binding!!.guidanceNavigationBar.navigationBarButton.setOnClickListener { onContinuePressed() }
            }
        }
    }

    private fun showBottomSheet(title: String, descriptionId: Int) {
        if (binding != null) {
            binding?.bottomSheetTitle?.text = title
            binding?.bottomSheetDescription?.text =
                UITagHandler.getHtmlFromText(getString(descriptionId))
        }
    }

    companion object {
        const val TAG = "AccessoryGuidanceFragment"
        const val STATE = "AccessoryGuidanceState"

        /**
         * Both values are stored as shorts; the state is stored by its value and is turned back
         * into a state by DeviceGuidanceState.fromValue when read.
         */
        fun newInstance(deviceId: Short, state: DeviceGuidanceState): AccessoryGuidanceFragment {
            val fragment = AccessoryGuidanceFragment()
            val args = Bundle()
            args.putShort("deviceDeviceId", deviceId)
            args.putShort(STATE, state.value)
            fragment.arguments = args
            return fragment
        }
    }
}

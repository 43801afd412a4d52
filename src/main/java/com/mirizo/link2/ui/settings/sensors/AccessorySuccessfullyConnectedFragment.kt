/*
 * Shows a confirmation screen once an accessory has connected. The factory stores an accessory
 * type index in the arguments, and setupUI turns that index into a SigmaAccessoryType by its
 * position in values(). It then fills the image and the formatted message and wires the continue
 * button. The continue handler reads the type that setupUI resolved, so it depends on setupUI
 * having run first. It either replaces this screen with the guidance screen through the host's
 * IFragmentListener or finishes the host activity.
 */
package com.mirizo.link2.ui.settings.sensors

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mirizo.link2.R
import com.mirizo.link2.backend.accessories.SigmaAccessoryType
import com.mirizo.link2.databinding.FragmentAccessorySuccessfullyConnectedBinding
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.setupwizard.DeviceGuidanceState
import com.mirizo.link2.ui.utils.PermissionUtils

class AccessorySuccessfullyConnectedFragment : BaseFragment() {
    companion object {
        const val TAG = "AccessorySuccessfullyConnectedFragment"

        /**
         * typeId is a position in SigmaAccessoryType.values(), so 0 selects the first declared
         * constant.
         */
        fun newInstance(typeId: Int): AccessorySuccessfullyConnectedFragment {
            val fragment = AccessorySuccessfullyConnectedFragment()
            val args = Bundle()
            args.putInt("accessoryId", typeId)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentAccessorySuccessfullyConnectedBinding? = null
    private lateinit var listener: IFragmentListener
    private lateinit var accessoryType: SigmaAccessoryType

    override fun getTitleResId(): Int? = R.string.accessory_successfully_connected_title

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The host activity must implement IFragmentListener; a failed cast is rethrown as a
            // ClassCastException that names the context.
            listener = context as IFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back navigation is hidden on this screen, so the continue button is the way forward.
        setShowBackNavigation(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentAccessorySuccessfullyConnectedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view's references; the later binding?. calls
        // then do nothing.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUI()

        val permissionUtils = PermissionUtils(requireContext(), this)
        // The explanation dialog is offered only on Android 13 (TIRAMISU) and above, and only
        // while notification permission is missing.
        if (!permissionUtils.isNotificationPermissionGranted() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionUtils.showNotificationPermissionExplanationDialog()
        }
    }

    private fun setupUI() {
        arguments?.let {
            val accessoryTypeId = it.getInt("accessoryId")

            // getOrNull makes an out-of-range id skip this block, leaving accessoryType unset and
            // the image and message unchanged.
            SigmaAccessoryType.values().getOrNull(accessoryTypeId)?.let { type ->
                accessoryType = type
                binding?.imageView?.setImageResource(accessoryType.accessoryBigImageId)

                binding?.accessorySuccessfullyConnected?.let { textView ->
                    val text = context?.getString(R.string.accessory_successfully_connected) ?: ""
                    textView.text = String.format(text, accessoryType.accessoryName)
                }
            }

            binding?.continueButton?.setOnSingleClickListener(onContinueClicked)
        }
    }

    /**
     * Held as a lambda property so it can be handed to setOnSingleClickListener; it reads the
     * accessoryType that setupUI assigned.
     */
    private val onContinueClicked: () -> Unit = {
        if (accessoryType.guidance.isNotEmpty()) {
            // When guidance exists, the guidance screen replaces this one in the INITIAL_CONNECTED
            // state; fitProductId is asserted non-null here.
            listener.showFragment(
                AccessoryGuidanceFragment.newInstance(accessoryType.fitProductId!!, DeviceGuidanceState.INITIAL_CONNECTED),
                FragmentModus.REPLACE,
                false,
                "AccessoryGuidanceFragment")
        } else {
            // With no guidance steps, finishing the activity ends the flow.
            requireActivity().finish()
        }
    }
}

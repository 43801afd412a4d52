/*
 * Shows a bottom sheet with one row per action id passed to newInstance, plus a Close row that is
 * always added last. Each row takes its icon and label from its id. Tapping a row dismisses the
 * sheet and then reports that row's id to the listener. The listener lives only in a field set by
 * newInstance, not in the arguments, so a sheet restored from saved state dismisses itself in
 * onCreate rather than showing rows whose taps nothing would receive.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentBottomSheetBinding
import com.mirizo.link2.databinding.ItemBottomSheetActionBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.io.Serializable

class DeviceMemoryBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Receives the id of the tapped row, which can be ITEM_CLOSE as well as the ids the caller
     * passed in.
     */
    interface BottomSheetFragmentClicked {
        fun onItemClicked(id: Int)
    }

    companion object {

        const val TAG: String = "DeviceMemoryBottomSheetFragment"

        private const val ARGUMENT_ACTIONS = "actions"

        private const val ITEM_CLOSE = 0
        const val ITEM_DELETE = 1
        const val ITEM_ACTIVITY_SHARE = 2
        const val ITEM_ACTIVITY_LOAD = 3

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param listener Callback
         * @param actions action items
         */
        fun newInstance(listener: BottomSheetFragmentClicked, actions: List<Int>): DeviceMemoryBottomSheetFragment {
            val fragment = DeviceMemoryBottomSheetFragment()
            val args = Bundle()
            // The list must be Serializable at runtime for this cast to succeed.
            args.putSerializable(ARGUMENT_ACTIONS, actions as Serializable)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }
    }

    private var binding: FragmentBottomSheetBinding? = null
    private lateinit var listener: BottomSheetFragmentClicked

    private var actionItems: MutableList<Int>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // API 33 adds a typed getSerializable overload, while older versions only have the
            // untyped one.
            val args: Any? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(ARGUMENT_ACTIONS,
                        java.io.Serializable::class.java
                )
            } else {
                it.getSerializable(ARGUMENT_ACTIONS)
            }
            // Throws if the arguments hold no list, so the sheet must be built through
            // newInstance.
            actionItems = (args as? List<Int>)!!.toMutableList()
        }

        // Example: actions [ITEM_DELETE, ITEM_ACTIVITY_LOAD] give the rows Delete, Load and Close
        // in that order. ITEM_CLOSE and any unknown id fall to the else branches and show the
        // close icon and text, but when tapped they still report their own id.
        actionItems?.add(ITEM_CLOSE)

        actionItems?.forEach { action ->

            @DrawableRes val drawableRes: Int = when (action) {
                ITEM_DELETE -> R.drawable.ic_delete_gray
                ITEM_ACTIVITY_SHARE -> R.drawable.ic_share_trip
                ITEM_ACTIVITY_LOAD -> R.drawable.ic_send_to_device
                else -> R.drawable.ic_close
            }
            @StringRes val stringRes: Int = when (action) {
                ITEM_DELETE -> R.string.settings_device_memory_sheet_delete
                ITEM_ACTIVITY_SHARE -> R.string.settings_device_memory_sheet_share
                ITEM_ACTIVITY_LOAD -> R.string.settings_device_memory_sheet_load
                else -> R.string.all_close
            }

            // The sheet's root view is passed as parent only for layout parameters, and the row is
            // attached to bottomSheetContainer below.
            val itemView = ItemBottomSheetActionBinding.inflate(LayoutInflater.from(requireContext()), view as ViewGroup, false)
            itemView.icon.setImageResource(drawableRes)
            itemView.text.text = requireContext().getString(stringRes)
            // Dismisses before notifying, so the listener runs after the sheet has started
            // closing.
            itemView.bottomSheetActionContainer.setOnSingleClickListener {
                this.dismiss()
                listener.onItemClicked(action)
            }
            binding?.bottomSheetContainer?.addView(itemView.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

}

/*
 * Shows a bottom sheet with one row per requested action plus a final Close row, and reports the
 * tapped action to a listener. newInstance must be used to build it, because it puts the action
 * list into the arguments bundle and sets the listener that onViewCreated and the click handlers
 * rely on. Each tap dismisses the sheet first, then calls onItemClicked with that row's Item.
 */
package com.mirizo.link2.ui.live.training

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentBottomSheetBinding
import com.mirizo.link2.databinding.ItemBottomSheetActionBinding
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import java.io.Serializable

class LiveTrainingBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        const val TAG = "LiveTrainingBottomSheetFragment"
        private const val ARGUMENT_ACTIONS = "actions"

        /**
         * Both when expressions in onViewCreated must cover every constant, so a new constant
         * needs an icon and a string added there.
         */
        enum class Item {
            ITEM_CLOSE,
            ITEM_BRING_ME_TO,
            ITEM_MY_TRACKS,
            ITEM_QUIT_NAVIGATION,
            ITEM_SKIP_POINT,
            ITEM_EDIT_SPORT_PROFILE,
            ITEM_WORKOUTS,
        }

        fun newInstance(
            listener: ILiveTrainingBottomSheetFragmentListener,
            actions: List<Item>

        ): LiveTrainingBottomSheetFragment {
            val fragment = LiveTrainingBottomSheetFragment()
            val arguments = Bundle()
            // The list is stored as a Serializable and read back in onViewCreated with an
            // unchecked cast.
            arguments.putSerializable(ARGUMENT_ACTIONS, actions as Serializable?)
            fragment.arguments = arguments
            // The listener is kept only in this field and not in the bundle, so it does not
            // survive the system recreating the fragment.
            fragment.listener = listener
            return fragment
        }
    }

    interface ILiveTrainingBottomSheetFragmentListener {
        fun onItemClicked(item: Item)
    }

    private var binding: FragmentBottomSheetBinding? = null
    private lateinit var listener: ILiveTrainingBottomSheetFragmentListener
    private var actionItems: MutableList<Item>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance never went through newInstance and has no listener assigned, so it
        // closes itself instead of showing actions.
        if (savedInstanceState != null) {
            // app was recreated, cancel this sheet
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        this.binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // API 33 and up use the typed getSerializable overload, and older versions use the
            // untyped one. A missing or non-list value makes list null, and the !! then throws.
            val list = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable(ARGUMENT_ACTIONS, java.io.Serializable::class.java)
            } else {
                it.getSerializable(ARGUMENT_ACTIONS)
            } as? List<Item>
            actionItems = list!!.toMutableList()
        }
        // actionItems is rebuilt from the arguments each time the view is created, so Close is
        // appended once and always ends up last.
        actionItems?.add(Item.ITEM_CLOSE)

        actionItems?.forEach { item ->

            val picture = when(item){
                Item.ITEM_CLOSE -> R.drawable.ic_close
                Item.ITEM_BRING_ME_TO -> R.drawable.ic_routing
                Item.ITEM_MY_TRACKS -> R.drawable.ic_routes_fab
                Item.ITEM_QUIT_NAVIGATION -> R.drawable.ic_cancel_navigation
                Item.ITEM_SKIP_POINT -> R.drawable.ic_skip_navigation
                Item.ITEM_EDIT_SPORT_PROFILE -> R.drawable.ic_edit_sport_profile
                Item.ITEM_WORKOUTS -> R.drawable.ic_workouts
            }

            val text = when(item){
                Item.ITEM_CLOSE -> R.string.all_close
                Item.ITEM_BRING_ME_TO -> R.string.routing_bring_me_to
                Item.ITEM_MY_TRACKS -> R.string.live_my_tracks
                Item.ITEM_QUIT_NAVIGATION -> R.string.live_cancel_navigation_dialog_title
                Item.ITEM_SKIP_POINT -> R.string.live_skip_point_dialog_title
                Item.ITEM_EDIT_SPORT_PROFILE -> R.string.live_widget_training_views
                Item.ITEM_WORKOUTS -> R.string.live_widget_workouts
            }

            // The row is inflated against the root for its layout params but not attached; it is
            // added to bottomSheetContainer below.
            val actionView = ItemBottomSheetActionBinding.inflate(LayoutInflater.from(requireContext()), view as ViewGroup, false)
            actionView.icon.setImageResource(picture)
            actionView.text.text = requireContext().getString(text)

            actionView.bottomSheetActionContainer.setOnSingleClickListener {
                // dismiss runs before the listener, so the sheet is already closing when the
                // listener reacts to the chosen item.
                dismiss()
                listener.onItemClicked(item)
            }
            binding?.bottomSheetContainer?.addView(actionView.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }
}

/*
 * Shows a bottom sheet of tappable rows built from a list of integer action ids and reports the
 * chosen id back to a listener supplied by the caller. newInstance puts the ids into the argument
 * bundle and sets the listener on the instance. onViewCreated later reads the ids back, appends a
 * close row, and inflates one row per id, with an icon and label picked by value. Tapping any row
 * dismisses the sheet first and then calls the listener with that row's id. A sheet recreated from
 * saved state is dismissed straight away in onCreate.
 */
package com.mirizo.link2.ui.trips

import android.content.Context
import android.content.SharedPreferences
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

class BottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Implemented by the host to receive the id of the tapped row. The close row arrives as 0,
     * because ITEM_CLOSE is private and callers cannot name it.
     */
    interface BottomSheetFragmentClicked {
        fun onItemClicked(id: Int)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so rows can only be added while the view
     * exists.
     */
    private var binding: FragmentBottomSheetBinding? = null

    companion object {

        const val TAG = "BottomSheetFragment"

        private const val ARGUMENT_ACTIONS = "actions"

        /**
         * The sheet appends this itself as the last row, so callers don't pass it. Ids are matched
         * only by value, so the order of declarations here has no effect on row order.
         */
        private const val ITEM_CLOSE = 0
        const val ITEM_DELETE = 1
        const val ITEM_TRIP_SAVE_AS_TRACK = 2
        const val ITEM_TRIP_OVERVIEW_BASIS_CHANGE = 3
        const val ITEM_WORKOUT_IMPORT = 7
        const val ITEM_TRACK_EXPORT = 4
        const val ITEM_TRACK_IMPORT = 5
        const val ITEM_TRACK_SEND_TO_DEVICE = 6
        const val ITEM_WORKOUT_SEND_TO_DEVICE = 8
        const val ITEM_USER_SELECT_IMG = 9
        const val ITEM_USER_DELETE_IMG = 10
        const val ITEM_USER_TAKE_IMG = 11
        const val ITEM_TRIP_EXPORT_FIT = 12
        const val ITEM_TRACK_MAP_MATCHING = 13
        const val ITEM_REVERSE_TRACK = 14
        const val ITEM_EDIT_ROUTE = 15
        const val ITEM_ADD_TRACK = 16
        const val ITEM_EDIT_TRACK = 17

        /**
         * The list survives in the arguments, but the listener lives only in a field, so it is not
         * kept when the fragment is recreated.
         */
        fun newInstance(listener: BottomSheetFragmentClicked, actions: List<Int>): BottomSheetFragment {
            val fragment = BottomSheetFragment()
            val args = Bundle()
            args.putSerializable(ARGUMENT_ACTIONS, actions as Serializable)
            fragment.arguments = args
            fragment.listener = listener
            return fragment
        }

    }

    /**
     * A mutable copy of the argument list, so the close row can be appended without changing the
     * caller's list.
     */
    private var actionItems: MutableList<Int>? = null
    private lateinit var listener: BottomSheetFragmentClicked
    private lateinit var sharedPrefs: SharedPreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBottomSheetBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance never went through newInstance, so its lateinit listener was never
        // set, and such a sheet is dismissed at once.
        if (savedInstanceState != null) {
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read each time the view is created. Only the label of the overview-basis row depends on
        // it.
        sharedPrefs = requireContext().getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)

        arguments?.let { bundle ->
            val serializable =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    // API 33 and up uses the typed getSerializable overload. Older versions fall
                    // back to the untyped one.
                    bundle.getSerializable(ARGUMENT_ACTIONS, java.io.Serializable::class.java)
                else
                    bundle.getSerializable(ARGUMENT_ACTIONS)
            // The !! makes a missing or non-list argument throw here. An empty list leaves only
            // the close row.
            actionItems = (serializable as? List<Int>)!!.toMutableList()
        }

        // Added before the loop so that close is always the bottom row. Duplicate ids in the list
        // each get their own row.
        actionItems?.add(ITEM_CLOSE)
        actionItems?.forEach { action ->
            val actionIcon = when (action) {
                ITEM_DELETE -> R.drawable.ic_delete_gray
                ITEM_TRIP_SAVE_AS_TRACK -> R.drawable.ic_save
                ITEM_TRIP_OVERVIEW_BASIS_CHANGE -> R.drawable.ic_distance_time_switch
                ITEM_WORKOUT_IMPORT -> R.drawable.icn_route_import
                ITEM_TRACK_EXPORT -> R.drawable.ic_export
                ITEM_TRACK_IMPORT -> R.drawable.icn_route_import
                ITEM_TRACK_SEND_TO_DEVICE -> R.drawable.ic_send_to_device
                ITEM_WORKOUT_SEND_TO_DEVICE -> R.drawable.ic_send_to_device
                ITEM_USER_SELECT_IMG -> R.drawable.ic_user_select_img
                ITEM_USER_DELETE_IMG -> R.drawable.ic_delete_gray
                ITEM_USER_TAKE_IMG -> R.drawable.ic_user_take_img
                ITEM_TRIP_EXPORT_FIT -> R.drawable.ic_export
                ITEM_TRACK_MAP_MATCHING -> R.drawable.ic_map_matching
                ITEM_REVERSE_TRACK -> R.drawable.ic_reverse_track
                ITEM_EDIT_ROUTE -> R.drawable.ic_live_edit_sport_profile
                ITEM_ADD_TRACK -> R.drawable.ic_route_track
                ITEM_EDIT_TRACK -> R.drawable.ic_live_edit_sport_profile
                else -> R.drawable.ic_close
            }
            val actionText = when (action) {
                ITEM_DELETE -> R.string.all_delete
                ITEM_TRIP_SAVE_AS_TRACK -> R.string.trips_save_title
                ITEM_TRIP_OVERVIEW_BASIS_CHANGE -> {
                    // The default is true, so with no saved value the row reads as switch to time.
                    // Once the pref holds false, it reads as switch to distance.
                    if (sharedPrefs.getBoolean("base_value_distance", true)) {
                        R.string.base_value_switch_time
                    } else {
                        R.string.base_value_switch_distance
                    }
                }
                ITEM_WORKOUT_IMPORT -> R.string.workouts_import_fit_file
                ITEM_TRACK_EXPORT -> R.string.route_export
                ITEM_TRACK_IMPORT -> R.string.routes_import_gpx_file
                ITEM_TRACK_SEND_TO_DEVICE -> R.string.route_send_to_device
                ITEM_WORKOUT_SEND_TO_DEVICE -> R.string.workout_set_favored_tooltip
                ITEM_USER_SELECT_IMG -> R.string.user_profile_picture_select
                ITEM_USER_DELETE_IMG -> R.string.user_profile_picture_delete
                ITEM_USER_TAKE_IMG -> R.string.user_profile_picture_camera
                ITEM_TRIP_EXPORT_FIT -> R.string.trip_export_as_fit
                ITEM_TRACK_MAP_MATCHING -> R.string.routes_map_matching_title
                ITEM_REVERSE_TRACK -> R.string.route_reverse
                ITEM_EDIT_ROUTE -> R.string.route_edit_user_points
                ITEM_ADD_TRACK -> R.string.route_planning
                ITEM_EDIT_TRACK -> R.string.route_edit_track
                else -> R.string.all_close
            }

            val inflater = LayoutInflater.from(requireContext())
            // Inflated against the root view to get layout params, but not attached (false). The
            // row is added to the container below instead.
            val actionItemBinding = ItemBottomSheetActionBinding.inflate(inflater, view as ViewGroup, false).apply {
                icon.setImageResource(actionIcon)
                text.text = requireContext().getString(actionText)
                // The sheet is dismissed before the listener runs, so the host handles the id
                // while the sheet is already closing.
                bottomSheetActionContainer.setOnSingleClickListener {
                    this@BottomSheetFragment.dismiss()
                    listener.onItemClicked(action)
                }
            }
            // Rows are added in list order, so the caller's order is the order on screen.
            binding?.bottomSheetContainer?.addView(actionItemBinding.root)
        }

    }

}

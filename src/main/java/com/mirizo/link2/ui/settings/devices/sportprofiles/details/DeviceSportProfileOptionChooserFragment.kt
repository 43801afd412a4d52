/*
 * Shows a single-choice list of string-resource options for one sport profile setting and writes
 * the tapped choice to the shared view model. newInstance packs the profile GUID, title, options
 * and current selection into arguments. onViewCreated unpacks them, gets the view model scoped to
 * the activity, sets the action bar title and fills the adapter with the option texts. On a tap,
 * the title resource id picks which view model setter gets the chosen option id, and then the
 * fragment pops itself off the back stack.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.settings.devices.devicesettings.DeviceSettingsOptionsAdapter
import com.mirizo.link2.ui.utils.SelectionAdapter

class DeviceSportProfileOptionChooserFragment : BaseSelectionListFragment() {

    override fun getTitleResId(): Int? = R.string.device_settings_title

    /**
     * Filled from arguments in onViewCreated. title is both the action bar text and the key that
     * picks the setter in selectionChanged.
     */
    private var title: Int? = null
    private var options: ArrayList<Int>? = null
    private var selected: Int? = null

    private lateinit var viewModel: DeviceSportProfileDetailViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is created here and cleared in onDestroyView, so it is not held once the
        // view is gone.
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            title = it.getInt(ARGUMENT_TITLE)
            options = it.getIntegerArrayList(ARGUMENT_OPTIONS)
            // getInt returns 0 when the key is absent, so selected is never null after this line.
            selected = it.getInt(ARGUMENT_SELECTED_ID)
            val sportProfileGUID = it.getString("sportprofileGUID")

            // The provider is scoped to the activity, so this fragment shares the view model with
            // other fragments of that activity. The factory is used only if no instance exists
            // yet.
            viewModel = ViewModelProvider(
                requireActivity(),
                DeviceSportProfileDetailViewModelFactory(sportProfileGUID!!, requireActivity().application)
            ).get(DeviceSportProfileDetailViewModel::class.java)
        }

        (requireActivity() as? AppCompatActivity)?.apply {
            this@DeviceSportProfileOptionChooserFragment.title?.let { supportActionBar?.title = getString(it) }
        }

        if (options != null) {
            // Mapping keeps the order, so adapter position i shows options[i]. That lets
            // onItemClick index options by position.
            val mappedOptions = options!!.map { requireContext().getString(it) }
            val adapter = DeviceSettingsOptionsAdapter(requireContext(), mappedOptions, selectionChanged)
            binding?.selectionListView?.adapter = adapter
            selected?.let {
                // indexOf turns the stored resource id into its row position, for example selected
                // = options[2] gives row 2.
                adapter.setItemChecked(options!!.indexOf(it))
            }
        }

    }

    /**
     * Built when the fragment is constructed, so it already exists when onViewCreated passes it to
     * the adapter.
     */
    private val selectionChanged = object: SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // options is set whenever the adapter exists, because the adapter is only created in
            // that case. For example, with title device_sportprofile_wheelsize, tapping row 1
            // passes options[1] to setWheelSizeBasedOn.
            val id = options!![position]
            when(title) {
                R.string.device_sportprofile_target_zone -> {
                    viewModel.setTargetZoneBasedOn(id)
                }
                R.string.device_sportprofile_wheelsize -> {
                    viewModel.setWheelSizeBasedOn(id)
                }
                R.string.device_sportprofile_wheelsize_inch -> {
                    viewModel.setTireSizeValue(id)
                }
                R.string.device_sportprofile_average_calculation_power -> {
                    viewModel.setAvgPowerCalculationWithZero(id)
                }
                R.string.device_sportprofile_average_calculation_cadence -> {
                    viewModel.setAvgCadenceCalculationWithZero(id)
                }
                R.string.device_sportprofile_alert_drinking -> {
                    viewModel.setAlertDrinkingBasedOn(id)
                }
                R.string.device_sportprofile_alert_eating -> {
                    viewModel.setAlertEatingBasedOn(id)
                }
                R.string.device_sportprofile_alert_custom -> {
                    viewModel.setAlertCustomBasedOn(id)
                }
                R.string.device_sportprofile_auto_lap -> {
                    viewModel.setAutoLapBasedOn(id)
                }
                R.string.device_sportprofile_routing_type_major_roads -> {
                    viewModel.setMajorRoads(id)
                }
                R.string.device_sportprofile_routing_type_unpaved_roads -> {
                    viewModel.setUnpavedRoads(id)
                }
                R.string.device_sportprofile_routing_type_cycle_roads -> {
                    viewModel.setCycleRoads(id)
                }
            }


            // The back stack is popped after every tap, even when the title matches no branch and
            // no setter runs.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        const val TAG = "DeviceSportProfileOptionChooserFragment"
        private const val ARGUMENT_TITLE = "title"
        private const val ARGUMENT_OPTIONS = "options"
        private const val ARGUMENT_SELECTED_ID = "selectedId"

        /**
         * selected should be one of the ids in options so that its row can be found and checked.
         */
        fun newInstance(sportprofileGUID: String, @StringRes title: Int, options: List<Int>, @StringRes selected: Int): DeviceSportProfileOptionChooserFragment {
            val fragment = DeviceSportProfileOptionChooserFragment()
            fragment.arguments = Bundle().apply {
                putString("sportprofileGUID", sportprofileGUID)
                putInt(ARGUMENT_TITLE, title)
                // Bundle stores only ArrayList<Integer>, so the list is copied into an ArrayList.
                putIntegerArrayList(ARGUMENT_OPTIONS, options.toCollection(ArrayList()))
                putInt(ARGUMENT_SELECTED_ID, selected)
            }
            return fragment
        }
    }
}

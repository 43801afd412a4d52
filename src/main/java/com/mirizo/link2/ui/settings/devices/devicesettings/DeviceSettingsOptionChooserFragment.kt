/*
 * Shows a single-choice list for one device setting and writes the chosen value to the
 * activity-scoped DeviceSettingsViewModel. newInstance packs a title string resource, the option
 * resource ids and the current value into the arguments. onViewCreated unpacks them, sets the
 * action bar title, shows the options as localized text and checks the current one. Tapping a row
 * takes the option id at that position, passes it to the view-model setter chosen by the title,
 * and pops the back stack.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class DeviceSettingsOptionChooserFragment : BaseSelectionListFragment() {

    override fun getTitleResId(): Int? = R.string.device_settings_title

    private var title: Int? = null
    private var options: ArrayList<Int>? = null
    private var selected: Int? = null
    /**
     * The view model comes from the activity's provider, so it is shared with any fragment of the
     * same activity that requests this class.
     */
    private lateinit var viewModel: DeviceSettingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is cleared in onDestroyView because the fragment can outlive its view.
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            title = it.getInt(ARGUMENT_TITLE)
            options = it.getIntegerArrayList(ARGUMENT_OPTIONS)
            selected = it.getInt(ARGUMENT_SELECTED_ID)
            viewModel = ViewModelProvider(requireActivity()).get(DeviceSettingsViewModel::class.java)
        }
        (requireActivity() as? AppCompatActivity)?.run {
            this@DeviceSettingsOptionChooserFragment.title?.let {
                supportActionBar?.title = getString(it)
            }
        }

        options?.let {
            // Options are kept as string resource ids. Each id is resolved to text only for
            // display, so a clicked position still maps back to its id in options.
            val arrayAdapter = DeviceSettingsOptionsAdapter(requireContext(), it.map { value -> requireContext().getString(value) }, selectionChanged)
            binding?.selectionListView?.adapter = arrayAdapter
            // Checks the row whose id equals the current value. For example, options [a, b, c]
            // with selected b checks index 1, and a value missing from the list gives index -1.
            selected?.let { selectedValue ->
                arrayAdapter.setItemChecked(it.indexOf(selectedValue))
            }
        }
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The title resource id also picks which setting is changed. A title with no branch
            // here changes nothing.
            options!![position].let { option ->
                when (title) {
                    R.string.settings_device_language -> {
                        viewModel.setLanguage(option)
                    }
                    R.string.settings_device_battery_save -> {
                        viewModel.setBatterySaveMode(option)
                    }
                    R.string.settings_device_crash_bloodgroup -> {
                        viewModel.setBloodgroup(option)
                    }
                    R.string.settings_device_auto_sleep -> {
                        viewModel.setAutoOff(option)
                    }
                    R.string.settings_device_display_backlight -> {
                        viewModel.setBacklightTime(option)
                    }
                    R.string.settings_device_display_backlightmode -> {
                        viewModel.setBacklightMode(option)
                    }
                    R.string.settings_device_gps -> {
                        viewModel.setGPSPowerMode(option)
                    }
                    R.string.settings_device_navigation_gps_format -> {
                        viewModel.setGPSFormat(option)
                    }
                }
            }
            // Runs after every click, whether or not a setter ran, so the chooser always closes on
            // selection.
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    companion object {
        const val TAG = "DeviceSettingsOptionChooserFragment"

        private const val ARGUMENT_TITLE              = "title"
        private const val ARGUMENT_OPTIONS            = "options"
        private const val ARGUMENT_SELECTED_ID        = "selectedId"

        /**
         * The options list is copied into an ArrayList because that is the type
         * Bundle.putIntegerArrayList accepts.
         */
        fun newInstance(title: Int, options: List<Int>, selected: Int) : DeviceSettingsOptionChooserFragment {
            val fragment = DeviceSettingsOptionChooserFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARGUMENT_TITLE, title)
                putIntegerArrayList(ARGUMENT_OPTIONS, ArrayList(options))
                putInt(ARGUMENT_SELECTED_ID, selected)
            }
            return fragment
        }
    }
}

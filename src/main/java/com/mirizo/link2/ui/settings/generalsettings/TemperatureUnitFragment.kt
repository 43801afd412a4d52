/*
 * Shows Celsius and Fahrenheit as a single-choice list whose checked row follows the settings
 * exposed by GeneralSettingsViewModel. onAttach requires the host to implement
 * TemperatureUnitFragmentListener. onViewCreated observes the settings and installs the adapter.
 * Each settings update maps the stored unit to a row index, and each row click sends the chosen
 * unit to the view model and then notifies the host.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class TemperatureUnitFragment : BaseSelectionListFragment() {

    private lateinit var viewModel: GeneralSettingsViewModel
    private lateinit var listener: TemperatureUnitFragmentListener

    /**
     * Row order is fixed by this list: position 0 is CELSIUS and 1 is FAHRENHEIT, and both
     * setSelection and clicks index into it.
     */
    private var temperatureUnits = listOf(
        TemperatureUnit.Factory.CELSIUS,
        TemperatureUnit.Factory.FAHRENHEIT
    )

    override fun getTitleResId(): Int? = R.string.general_settings_temperature_unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces the cast failure with one whose message names the host that lacks the
        // interface.
        listener = try {
            context as TemperatureUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement TemperatureUnitFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so this fragment shares one view model instance with the other
        // fragments of that activity.
        viewModel = ViewModelProvider(requireActivity()).get(GeneralSettingsViewModel::class.java)
        // LiveData delivers only once the view lifecycle has started, so the adapter assigned
        // below already exists when setSelection casts it.
        viewModel.getSettings().observe(viewLifecycleOwner) { setSelection(it) }
        binding?.selectionListView?.adapter =
            TemperatureUnitAdapter(requireContext(), temperatureUnits, selectionChanged)
    }

    private fun setSelection(generalSettings: Settings) {
        // indexOf yields -1 when the stored unit is neither entry, and that value is passed on
        // unchanged.
        val position = temperatureUnits.indexOf(generalSettings.temperatureUnit)
        (binding?.selectionListView?.adapter as TemperatureUnitAdapter).setItemChecked(position)
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onTemperatureUnitChanged(
                temperatureUnits[position])
            listener.onTemperatureUnitChanged()
        }
    }

    interface TemperatureUnitFragmentListener {
        fun onTemperatureUnitChanged()
    }

    companion object {
        const val TAG: String = "TemperatureUnitFragment"
        fun newInstance(): TemperatureUnitFragment {
            return TemperatureUnitFragment()
        }
    }
}

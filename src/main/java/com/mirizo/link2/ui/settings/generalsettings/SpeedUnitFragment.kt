/*
 * Lists km/h and mph for single choice, checks the speed unit held in the settings shared through
 * the activity-scoped GeneralSettingsViewModel, and saves a tapped unit. The host activity must
 * implement SpeedUnitFragmentListener and is told after each saved change. Settings updates reach
 * setSelection, which maps the stored unit back to a row.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class SpeedUnitFragment : BaseSelectionListFragment() {
    private lateinit var listener: SpeedUnitFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel
    /**
     * Index 0 is KMH and 1 is MPH; clicks and setSelection both rely on this order.
     */
    private var speedUnits = listOf(SpeedUnit.Factory.KMH, SpeedUnit.Factory.MPH)

    interface SpeedUnitFragmentListener {
        fun onSpeedUnitChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view, and the later binding?. calls then do
        // nothing.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as SpeedUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SpeedUnitFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity gives every fragment on it the same view model and settings.
        viewModel = ViewModelProvider(requireActivity()).get(GeneralSettingsViewModel::class.java)
        viewModel.getSettings().observe(viewLifecycleOwner) {
            // This fires only when the view is started, after the adapter is assigned, and it
            // throws on null settings.
            setSelection(it!!)
        }
        binding?.selectionListView?.adapter = SpeedUnitAdapter(requireContext(), speedUnits, selectionChanged)
    }

    override fun getTitleResId(): Int? {
        return R.string.general_settings_speed_unit
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The unit is saved before the host is notified, so the host acts on the new value.
            viewModel.onSpeedUnitChanged(speedUnits[position])
            listener.onSpeedUnitChanged()
        }
    }

    private fun setSelection(generalSettings: Settings) {
        // For example, stored MPH gives pos 1, and an unlisted unit gives -1.
        val pos = speedUnits.indexOf(generalSettings.speedUnit)
        (binding?.selectionListView?.adapter as SpeedUnitAdapter).setItemChecked(pos)
    }

    companion object {
        const val TAG = "SpeedUnitFragment"

        fun newInstance(): SpeedUnitFragment = SpeedUnitFragment()
    }
}

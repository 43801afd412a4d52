/*
 * Shows the altitude units, checks the one stored in the settings, and reports a tap to both the
 * view model and the host activity. The host activity must implement AltitudeUnitFragmentListener,
 * which onAttach checks. Once the view exists, a settings observer calls setSelection, and each
 * tap stores the new unit before the host is told.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter
import com.mirizo.link2.db.entity.Settings

class AltitudeUnitFragment : BaseSelectionListFragment() {

    private lateinit var listener: AltitudeUnitFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel
    /**
     * This order fixes the row positions: the adapter, the click handler and setSelection all
     * index this list, so METER is row 0 and FEET is row 1.
     */
    private var altitudeUnits: List<LengthUnit> = listOf(LengthUnit.METER, LengthUnit.FEET)

    private val selectionChanged: SelectionAdapter.OnItemClickListener = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The unit is handed to the view model first and the host is notified after it.
            viewModel.onAltitudeUnitChanged(altitudeUnits[position])
            listener.onAltitudeUnitChanged()
        }
    }

    companion object {
        const val TAG = "AltitudeUnitFragment"

        fun newInstance(): AltitudeUnitFragment {
            return AltitudeUnitFragment()
        }
    }

    override fun getTitleResId(): Int? = R.string.general_settings_altitude_unit

    interface AltitudeUnitFragmentListener {
        fun onAltitudeUnitChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as AltitudeUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement AltitudeFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so other fragments of the same activity get the same
        // GeneralSettingsViewModel instance.
        viewModel = requireActivity().run {
            ViewModelProvider(this).get(GeneralSettingsViewModel::class.java)
        }
        // LiveData delivers values only once the view lifecycle is started, which comes after the
        // adapter that setSelection casts is assigned below. The !! throws if a null Settings
        // arrives.
        viewModel.getSettings().observe(viewLifecycleOwner, {
            setSelection(it!!)
        })
        binding?.selectionListView?.adapter = AltitudeUnitAdapter(requireContext(), altitudeUnits, selectionChanged)
    }

    private fun setSelection(generalSettings: Settings) {
        // indexOf yields -1 for a unit outside altitudeUnits, and that value is passed to
        // setItemChecked unchanged.
        val position = altitudeUnits.indexOf(generalSettings.altitudeUnit)
        val adapter = binding?.selectionListView?.adapter as AltitudeUnitAdapter
        adapter.setItemChecked(position)
    }
}

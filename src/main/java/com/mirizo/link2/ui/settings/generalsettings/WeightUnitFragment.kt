/*
 * Offers kilograms and pounds as a single-choice list whose checked row follows the settings held
 * by the activity-scoped GeneralSettingsViewModel. The host activity must implement
 * WeightUnitFragmentListener. Each settings emission maps the stored weight unit to its row index
 * for the adapter. A row click writes the chosen unit to the view model and then notifies the
 * host.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.mirizo.core.unit.WeightUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class WeightUnitFragment : BaseSelectionListFragment() {

    private lateinit var viewModel: GeneralSettingsViewModel
    private lateinit var listener: WeightUnitFragmentListener

    /**
     * Position 0 is KG and 1 is LB; clicking row 1 passes weightUnits[1], which is LB, to
     * onWeightUnitChanged.
     */
    private var weightUnits = listOf(
        WeightUnit.Factory.KG,
        WeightUnit.Factory.LB
    )

    override fun getTitleResId(): Int? = R.string.general_settings_weight_unit

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = try {
            context as WeightUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement WeightUnitFragmentListener")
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
        // Drops the view binding once the view is gone; the binding?. calls elsewhere tolerate the
        // null.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(GeneralSettingsViewModel::class.java)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // updates stop along with the view.
        viewModel.getSettings().observe(viewLifecycleOwner) { setSelection(it) }
        binding?.selectionListView?.adapter =
            WeightUnitAdapter(requireContext(), weightUnits, selectionChanged)
    }

    private fun setSelection(generalSettings: Settings) {
        // A stored unit outside this list gives -1, which reaches setItemChecked as is.
        val position = weightUnits.indexOf(generalSettings.weightUnit)
        (binding?.selectionListView?.adapter as WeightUnitAdapter).setItemChecked(position)
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // The view model is updated before the host is told, so the host's callback runs only
            // after the new unit has been handed over.
            viewModel.onWeightUnitChanged(
                weightUnits[position])
            listener.onWeightUnitChanged()
        }
    }

    interface WeightUnitFragmentListener {
        fun onWeightUnitChanged()
    }

    companion object {
        const val TAG: String = "WeightUnitFragment"
        fun newInstance(): WeightUnitFragment {
            return WeightUnitFragment()
        }
    }
}

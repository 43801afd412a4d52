/*
 * Offers a two-row choice between centimetres and inches for body height, and saves the tapped
 * unit through GeneralSettingsViewModel. The view model comes from the activity scope, so the
 * activity's other settings screens share the same instance. Each settings update re-checks the
 * row that matches the stored bodyHeightUnit. After a tap, the host activity is told through
 * HeightUnitFragmentListener.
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
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class HeightUnitFragment: BaseSelectionListFragment(){

    companion object {
        const val TAG = "HeightUnitFragment"
        fun newInstance() =
            HeightUnitFragment()
    }

    private lateinit var listener: HeightUnitFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel
    /**
     * Sets the row order on screen, and tap positions index this same list.
     */
    private var bodySizeUnits: List<LengthUnit> = listOf(LengthUnit.Factory.CENTIMETER, LengthUnit.Factory.INCH)

    override fun getTitleResId(): Int? = R.string.general_settings_height_unit

    private val selectionChanged = object: SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // Position 1 stores INCH, and the view model is updated before the host is told.
            viewModel.onHeightUnitChanged(bodySizeUnits[position])
            listener.onHeightUnitChanged()
        }
    }

    interface HeightUnitFragmentListener {
        fun onHeightUnitChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that lacks the interface fails at attach with this message, instead of on the
            // first tap.
            listener = context as HeightUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement HeightUnitFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel =
            ViewModelProvider(requireActivity())[GeneralSettingsViewModel::class.java]

        // setSelection casts the adapter that is set below, so that adapter must be in place
        // before the first settings value is handled.
        viewModel.getSettings().observe (viewLifecycleOwner){
            setSelection(it)
        }

        binding?.selectionListView?.let {
            it.adapter = HeightUnitAdapter(requireContext(), bodySizeUnits, selectionChanged)
        }
    }

    private fun setSelection(generalSettings: Settings) {
        // Gives 0 for centimetres, 1 for inches and -1 for any other stored unit.
        val rowID = bodySizeUnits.indexOf(generalSettings.bodyHeightUnit)
        (binding?.selectionListView?.adapter as HeightUnitAdapter).setItemChecked(rowID)

    }

}

/*
 * Presents the three scale units as a single-choice list, checks the one held in the shared
 * settings and stores a tapped choice. onAttach takes the host activity as listener, and
 * onViewCreated obtains the activity-scoped GeneralSettingsViewModel, observes its settings and
 * installs the adapter. A tap saves through the view model before notifying the host, and each
 * settings update moves the check mark.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.ScaleUnit
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class ScaleUnitFragment : BaseSelectionListFragment() {
    private lateinit var listener: ScaleUnitFragmentListener
    private lateinit var viewModel: GeneralSettingsViewModel
    /**
     * Row positions follow this order (0 METRIC, 1 IMPERIAL, 2 CUSTOM), and both the click handler
     * and setSelection index it.
     */
    private var scaleUnits = listOf(ScaleUnit.METRIC, ScaleUnit.IMPERIAL, ScaleUnit.CUSTOM)

    interface ScaleUnitFragmentListener {
        fun onScaleUnitChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast fails unless the host activity implements ScaleUnitFragmentListener, and
            // the rethrow puts the context in the message.
            listener = context as ScaleUnitFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ScaleUnitFragmentListener")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(GeneralSettingsViewModel::class.java)
        // LiveData only delivers once the view lifecycle is started, so this runs after the
        // adapter below is set; a null settings value throws.
        viewModel.getSettings().observe(viewLifecycleOwner) {
            setSelection(it!!)
        }
        binding?.selectionListView?.adapter = ScaleUnitAdapter(requireContext(), scaleUnits, selectionChanged)
    }

    override fun getTitleResId(): Int? {
        return R.string.general_settings_scale_unit
    }

    /**
     * This is created with the fragment, so it already exists when onViewCreated passes it to the
     * adapter.
     */
    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onScaleUnitChanged(scaleUnits[position])
            listener.onScaleUnitChanged()
        }
    }

    private fun setSelection(generalSettings: Settings) {
        // For example, a stored IMPERIAL gives pos 1, while a unit missing from scaleUnits gives
        // -1.
        val pos = scaleUnits.indexOf(generalSettings.unitSetting)
        (binding?.selectionListView?.adapter as ScaleUnitAdapter).setItemChecked(pos)
    }

    companion object {
        const val TAG = "ScaleUnitFragment"

        fun newInstance(): ScaleUnitFragment = ScaleUnitFragment()
    }
}

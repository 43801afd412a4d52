/*
 * Shows the two clock formats as a single-choice list whose checked row follows the settings in
 * the activity-scoped GeneralSettingsViewModel. A tap sends the chosen format to that view model
 * and then notifies the host. onAttach requires the host to implement ClockFormatFragmentListener,
 * onViewCreated wires the observer and adapter, and onDestroyView clears the binding.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.ClockFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class ClockFormatFragment: BaseSelectionListFragment() {

    interface ClockFormatFragmentListener {
        /**
         * Called after the clock format was changed.
         */
        fun onClockFormatChanged()
    }

    companion object {
        const val TAG = "ClockFormatFragment"

        fun newInstance(): ClockFormatFragment {
            return ClockFormatFragment()
        }
    }

    /**
     * Row order comes from this list: position 0 is H24 and 1 is H12. Both selectionChanged and
     * setSelection index into it, so reordering it moves rows and checks together.
     */
    private var timeFormats: List<ClockFormat> = listOf(ClockFormat.H24, ClockFormat.H12)

    private lateinit var viewModel: GeneralSettingsViewModel
    private lateinit var listener: ClockFormatFragmentListener

    override fun getTitleResId(): Int {
        return R.string.general_settings_time_format
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that lacks the interface fails here on attach, with a message naming it,
            // rather than later on a tap.
            listener = context as ClockFormatFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ClockFormatFragmentListener")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setBinding(FragmentSelectionListBinding.inflate(inflater, container, false))
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        setBinding(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(GeneralSettingsViewModel::class.java)
        // LiveData delivers only once the view lifecycle is started, which comes after the adapter
        // below is assigned, so setSelection finds it in place.
        viewModel.getSettings().observe(viewLifecycleOwner) {
            setSelection(it)
        }
        binding?.selectionListView?.adapter =
            ClockFormatAdapter(requireContext(), timeFormats, selectionChanged)
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onTimeFormatChanged(timeFormats[position])
            // The host is told only after the view model has been handed the new format.
            listener.onClockFormatChanged()
        }
    }

    private fun setSelection(generalSettings: Settings) {
        // indexOf yields -1 if the stored clock mode is not in timeFormats.
        val index = timeFormats.indexOf(generalSettings.clockMode)
        (binding?.selectionListView?.adapter as ClockFormatAdapter).setItemChecked(index)
    }

}

/*
 * Shows the two date formats as a single-choice list whose checked row follows the settings in the
 * activity-scoped GeneralSettingsViewModel. A tap sends the chosen format to that view model and
 * then notifies the host. onAttach requires the host to implement DateFormatFragmentListener,
 * onViewCreated wires the observer and adapter, and onDestroyView clears the binding.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.core.type.DateFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class DateFormatFragment: BaseSelectionListFragment() {

    interface DateFormatFragmentListener {
        /**
         * Called after the date format was changed.
         */
        fun onDateFormatChanged()
    }

    companion object {
        const val TAG = "DateFormatFragment"

        fun newInstance(): DateFormatFragment {
            return DateFormatFragment()
        }
    }

    /**
     * Row order comes from this list: position 0 is EU and 1 is US, whatever order the adapter's
     * label mapping uses. Both selectionChanged and setSelection index into it.
     */
    private var dateFormats: List<DateFormat> = listOf(DateFormat.EU, DateFormat.US)

    private lateinit var viewModel: GeneralSettingsViewModel
    private lateinit var listener: DateFormatFragmentListener

    override fun getTitleResId(): Int {
        return R.string.general_settings_date_format
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that lacks the interface fails here on attach, with a message naming it,
            // rather than later on a tap.
            listener = context as DateFormatFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement DateFormatFragmentListener")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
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
            DateFormatAdapter(requireContext(), dateFormats, selectionChanged)
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onDateFormatChanged(dateFormats[position])
            // The host is told only after the view model has been handed the new format.
            listener.onDateFormatChanged()
        }
    }

    private fun setSelection(generalSettings: Settings) {
        // indexOf yields -1 if the stored date format is not in dateFormats.
        val index = dateFormats.indexOf(generalSettings.dateFormat)
        (binding?.selectionListView?.adapter as DateFormatAdapter).setItemChecked(index)
    }

}

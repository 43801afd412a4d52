/*
 * Shows a single-choice list of first-day-of-week options and checks the one stored in
 * preferences. On a tap it saves the picked option and tells the host activity. onAttach binds the
 * host as listener, onCreateView inflates the list layout and onViewCreated attaches the adapter
 * and click handler. onActivityCreated then checks the stored value, which needs the view to
 * exist.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import com.mirizo.core.type.FirstDayOfWeek
import com.mirizo.link2.R
import com.mirizo.link2.ui.base.BaseFragment

// ***************************************************************************************
// ********************************* FirstDayOfWeekFragment ********************************
// ***************************************************************************************


class FirstDayOfWeekFragment : BaseFragment() {

    // *********************************** Lifecycle *********************************************

    interface FirstDayOfWeekFragmentListener {
        fun onFirstDayOfWeekChanged()
    }

    /**
     * Bound in onAttach. The click handler calls it after saving, so the host must implement the
     * interface.
     */
    private lateinit var listener: FirstDayOfWeekFragmentListener
    /**
     * Row positions follow this order, with MONDAY as row 0 and SUNDAY as row 1. Both the adapter
     * and setSelection rely on it.
     */
    private var firstDayOfWeekOptions = listOf(FirstDayOfWeek.MONDAY, FirstDayOfWeek.SUNDAY)

    companion object {
        const val TAG = "FirstDayOfWeekFragment"
        fun newInstance(): FirstDayOfWeekFragment {
            return FirstDayOfWeekFragment()
        }
    }

    override fun getTitleResId(): Int? {
        return R.string.general_settings_first_day_of_week
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as FirstDayOfWeekFragmentListener

        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FirstDayOfWeekFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_selection_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the list and its adapter are already in place. A stored
        // SUNDAY checks row 1.
        setSelection(getPrefs().firstDayOfWeek)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // populate listview
        requireView().findViewById<ListView>(R.id.selectionListView).adapter =
            FirstDayOfWeekAdapter(requireContext(), R.layout.item_single_selection, firstDayOfWeekOptions)
        // selectionChanged is declared below, but it is initialized when the fragment is
        // constructed, well before this call.
        requireView().findViewById<ListView>(R.id.selectionListView).onItemClickListener = selectionChanged

        super.onViewCreated(view, savedInstanceState)
    }

    // **********************************  Callbacks  ****************************************

    private val selectionChanged = AdapterView.OnItemClickListener { _, _, position, _ ->

        //--- Save new selected option ----
        getPrefs().firstDayOfWeek = requireView().findViewById<ListView>(R.id.selectionListView)
            .getItemAtPosition(position) as FirstDayOfWeek

        // Called only after the new value is written, so the host reads the updated preference.
        listener.onFirstDayOfWeekChanged()
    }

    // *********************************** Control *********************************************


    private fun setSelection(value: FirstDayOfWeek) {
        // Maps the value to its row, so MONDAY gives 0.
        val position = firstDayOfWeekOptions.indexOf(value)
        requireView().findViewById<ListView>(R.id.selectionListView).setItemChecked(position, true)
    }

}

/*
 * Shows the sport types from SportType.types() as a single-choice list tied to the trip overview
 * view model, which is taken from the activity and so shared with the host. The trip's sportId in
 * the UI model decides which row is checked. A row click stores the chosen type in the view model
 * and then notifies the host through SporttypeFragmentListener.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class SporttypeFragment: BaseSelectionListFragment() {

    private lateinit var viewModel: TripOverviewViewModel
    private lateinit var listener: SporttypeFragmentListener
    private var sporttypes = SportType.types()

    override fun getTitleResId(): Int? {
            return R.string.settings_device_sport
        }

    companion object {
        const val TAG = "SporttypeFragment"

        fun newInstance() =
            SporttypeFragment()
    }

    interface SporttypeFragmentListener {
        fun onSporttypeChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; a failed cast is rethrown as a
        // ClassCastException that names the context.
        listener = try {
            context as SporttypeFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement SporttypeFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Removes the observer before binding is nulled, so setSelection cannot run against a
        // destroyed view.
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) {
            // Each UI model emission re-checks the row that matches the trip's current sport id.
            setSelection(it.trip.sportId)
        }
        binding?.selectionListView?.adapter = TripPropertyTypeAdapter(requireContext(), sporttypes.toList(), selectionChanged)

    }

    private fun setSelection(sportId: Short) {
        // Maps the sport id to its list position; if no type matches, the index is -1 and is
        // passed on unchanged.
        val index = sporttypes.indexOfFirst { it.id == sportId }
        (binding?.selectionListView?.adapter as TripPropertyTypeAdapter).setItemChecked(index)
    }

    private val selectionChanged =
        object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                viewModel.onSporttypeChanged(sporttypes[position])
                // Runs right after the view model update, inside the same click, with no posting
                // or delay.
                listener.onSporttypeChanged()
            }
        }

}

/*
 * Shows every Wind entry as a selectable list, marks the current trip's wind as checked, and
 * reports user choices. The activity-scoped TripOverviewViewModel is shared with the host and
 * sibling screens, and its trip UI model drives the checked row. onAttach must succeed first,
 * because the click callback uses the listener. onViewCreated sets up the observer and the
 * adapter. A click updates the view model, then notifies the host on the main thread.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.mirizo.link2.R
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class WindFragment : BaseSelectionListFragment() {


    //---------------------------------------------------------------------------------------------
    // public variables and constants
    //---------------------------------------------------------------------------------------------
    companion object {
        const val TAG = "WindFragment"

        fun newInstance(): WindFragment {
            return WindFragment()
        }
    }

    interface WindFragmentListener {
        fun onWindChanged()
    }

    //---------------------------------------------------------------------------------------------
    // private variables and constants
    //---------------------------------------------------------------------------------------------
    private lateinit var viewModel: TripOverviewViewModel
    /**
     * The order of this list sets the list positions: the same list is given to the adapter, and
     * click positions and setSelection indexes refer to it.
     */
    private val winds = Wind.entries

    private lateinit var listener: WindFragmentListener

    //---------------------------------------------------------------------------------------------
    // override functions
    //---------------------------------------------------------------------------------------------
    override fun getTitleResId(): Int {
        return R.string.trip_wind
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //check if parent activity supports fragment listener
        try {
            // A host that does not implement WindFragmentListener fails here, and the error is
            // rethrown as a ClassCastException naming the context.
            listener = context as WindFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(
                context.toString()
                        + " must implement WindFragmentListener"
            )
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
        val tripOverviewUIModelLiveData = viewModel.tripOverviewUIModel
        // Observers are removed before the binding is cleared, so a late update cannot call
        // setSelection against a view that no longer exists.
        tripOverviewUIModelLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
        // The observer is registered before the adapter is assigned below. LiveData delivers
        // values only once the view lifecycle is started, so the adapter exists by the time
        // setSelection runs.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) {
            // The trip's wind must be non-null here, or the `!!` throws.
            val wind = it.trip.wind!!
            setSelection(wind)
        }
        binding ?. selectionListView ?. let {
            it.adapter =
                TripPropertyTypeAdapter(requireContext(), winds.toList(), selectionChanged)
        }
    }


    //---------------------------------------------------------------------------------------------
    // private functions
    //---------------------------------------------------------------------------------------------
    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onWindChanged(winds[position])


            val handler = Handler(Looper.getMainLooper())
            // The host is called 100 ms after the view model update, not straight away.
            handler.postDelayed({
                    listener.onWindChanged()
            }, 100)
        }
    }

    private fun setSelection(windId: Short) {
        // If no entry's id matches, the index is -1, and that value is passed to setItemChecked
        // unchanged.
        val index = winds.indexOfFirst { it.id == windId }
        val adapter = binding?.selectionListView?.adapter as TripPropertyTypeAdapter
        adapter.setItemChecked(index)
    }

}

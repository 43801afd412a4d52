/*
 * Shows every Feeling entry as a single-choice list tied to the trip overview view model, which is
 * taken from the activity and so shared with the host. The view model's UI model decides which row
 * is checked. A row click writes the chosen Feeling back to the view model and then notifies the
 * host through FeelingFragmentListener.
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
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter

class FeelingFragment: BaseSelectionListFragment() {

    private lateinit var viewModel: TripOverviewViewModel
    private lateinit var listener: FeelingFragmentListener
    private var feelings = Feeling.entries

    override fun getTitleResId(): Int? {
            return R.string.trip_feeling
        }

    companion object {
        const val TAG = "FeelingFragment"

        fun newInstance() =
            FeelingFragment()
    }

    interface FeelingFragmentListener {
        fun onFeelingChanged()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement the listener; a failed cast is rethrown as a
        // ClassCastException that names the context.
        listener = try {
            context as FeelingFragmentListener
        } catch (e: Exception) {
            throw ClassCastException("$context must implement FeelingFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Removes the observer before binding is nulled, so setSelection cannot run after the view
        // is gone.
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) {
            // The !! throws if the trip has no feeling set.
            setSelection(it.trip.feeling!!)
        }
        binding?.selectionListView?.adapter = TripPropertyTypeAdapter(requireContext(), feelings.toList(), selectionChanged)

    }

    private fun setSelection(feeling: Short) {
        // Maps the stored feeling id to its list position; with no match the index is -1 and is
        // passed on unchanged.
        val index = feelings.indexOfFirst { it.id == feeling }
        (binding?.selectionListView?.adapter as TripPropertyTypeAdapter).setItemChecked(index)
    }

    private val selectionChanged =
        object : SelectionAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                viewModel.onFeelingChanged(feelings[position])

                // The host is told about 100 ms after the view model update, through a post to the
                // main thread rather than from inside the click.
                Handler(Looper.getMainLooper()).postDelayed({
                    listener.onFeelingChanged()
                }, 100)
            }
        }
}

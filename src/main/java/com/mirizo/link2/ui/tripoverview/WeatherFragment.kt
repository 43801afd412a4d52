/*
 * Lets the user pick a trip's weather from a selection list holding every Weather entry. The
 * fragment takes its listener from the host activity on attach and shares TripOverviewViewModel
 * with that activity. Each time the observed trip model changes, it checks the row that matches
 * the trip's stored weather id. A tap writes the chosen weather to the view model and tells the
 * host shortly afterwards.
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
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.databinding.FragmentSelectionListBinding
import com.mirizo.link2.ui.base.BaseSelectionListFragment
import com.mirizo.link2.ui.utils.SelectionAdapter
import kotlin.enums.EnumEntries

/** Fragment list of [Weather] to choose weather of a trip. */
class WeatherFragment : BaseSelectionListFragment() {

    interface WeatherFragmentListener {
        fun onWeatherChanged()
    }

    private lateinit var listener: WeatherFragmentListener
    private lateinit var viewModel: TripOverviewViewModel
    /**
     * Row positions follow the order of these entries, and both the click handler and setSelection
     * rely on that order.
     */
    private var weather: EnumEntries<Weather> = Weather.entries

    override fun getTitleResId(): Int? {
        return R.string.trip_weather
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as WeatherFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement WeatherFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSelectionListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
        // The trip must have a weather id, because the value is asserted non-null with !!.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) { tripOverviewUIModel ->
            setSelection(tripOverviewUIModel.trip.weather!!)
        }
        binding?.selectionListView?.adapter = TripPropertyTypeAdapter(requireContext(), weather.toList(), selectionChanged)
    }

    private val selectionChanged = object : SelectionAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            viewModel.onWeatherChanged(weather[position])
            // The host callback runs on the main looper 100 ms after the view model update, not
            // inside this click.
            Handler(Looper.getMainLooper()).postDelayed({ listener.onWeatherChanged() }, 100L)
        }
    }

    /**
     * This finds the position of the entry whose id equals weatherId. If no entry matches,
     * indexOfFirst gives -1 and that value is passed on as it is.
     */
    private fun setSelection(weatherId: Short) {
        (binding?.selectionListView?.adapter as TripPropertyTypeAdapter).setItemChecked(weather.indexOfFirst { it.id == weatherId })
    }

    companion object {
        const val TAG = "WeatherFragment"
        fun newInstance(): WeatherFragment {
            return WeatherFragment()
        }
    }
}

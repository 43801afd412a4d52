/*
 * Shows one trip's recorded values as a line chart with up to two series, one per y axis, each
 * picked with its own spinner. onCreate reads the trip id, the left value mode and an optional lap
 * id from the arguments and asks the activity-scoped view model to load data. The view model's
 * chartDetailUIModel LiveData drives the drawing: a zoom-only change updates the existing chart,
 * and any other change redraws it in full and rebuilds the spinners. A SharedPreferences flag
 * switches the x values between two bases, and ChartsCache, keyed by TAG, carries the chart's
 * marker position across redraws.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.highlight.Highlight
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.FragmentChartDetailBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import com.mirizo.link2.ui.tripoverview.tripheatmap.ValueModeAdapter
import com.mirizo.link2.ui.utils.ChartsCache

import java.util.Locale

/**
 * The host context must implement ChartDetailFragmentListener, because onAttach casts it and
 * rethrows with a clearer message if it does not.
 */
class ChartDetailFragment : BaseFragment() {

    private lateinit var viewModel: ChartDetailViewModel
    private lateinit var listener: ChartDetailFragmentListener
    /**
     * Set in onCreateView and nulled in onDestroyView, so most access goes through ?. and is a
     * no-op while no view exists; the spinner callbacks use !! instead.
     */
    private var binding : FragmentChartDetailBinding? = null
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly, so a
     * listener passed as a bare lambda could be collected and stop firing.
     */
    private lateinit var chartBaseValueListener: SharedPreferences.OnSharedPreferenceChangeListener

    override fun getTitleResId(): Int? = R.string.trip_overview_chart_detail_title

    companion object {
        const val TAG = "ChartDetailFragment"
        private const val ARGUMENT_TRIP_ID = "tripId"
        private const val ARGUMENT_VALUE_MODE = "valueMode"
        private const val ARGUMENT_LAP_ID = "lapId"

        /**
         * lapId is written to the bundle only when non-null. onCreate reads a missing key back as
         * -1, so passing a real lapId of -1 would also load the trip without a lap.
         */
        fun newInstance(tripId: Long, valueModeOrdinal: Int, lapId: Long?=null): ChartDetailFragment {
            val fragment = ChartDetailFragment()
            val args = Bundle()
            args.putLong(ARGUMENT_TRIP_ID, tripId)
            args.putInt(ARGUMENT_VALUE_MODE, valueModeOrdinal)
            lapId?.let {
                args.putLong(ARGUMENT_LAP_ID, lapId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as ChartDetailFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ChartDetailFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Create SharedPreferences and the change listener
        sharedPrefs = Link2Application.appContext!!.getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)
        // Reacts only to the "base_value_distance" key on this preferences instance. It calls
        // updateChartBaseValue with draw = true, so the chart is redrawn immediately.
        chartBaseValueListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (sharedPreferences == sharedPrefs && key == "base_value_distance") {
                updateChartBaseValue()
            }
        }
        // Register the listener
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)

        // Scoped to the activity rather than the fragment, so the same ChartDetailViewModel
        // instance and its loaded data are shared with anything else in that activity that uses
        // the same factory.
        val repository = DataRepository.getInstance(requireContext())
        viewModel =
            ViewModelProvider(
                requireActivity(),
                ChartDetailViewModelFactory(repository, requireActivity().application),
            )[ChartDetailViewModel::class.java]

        arguments?.let {
            val valueMode = it.getInt(ARGUMENT_VALUE_MODE)
            // The int is an enum ordinal as built by newInstance. A value outside
            // ValueMode.values() throws ArrayIndexOutOfBoundsException here.
            viewModel.valueModeL = ValueMode.values()[valueMode]

            val lapIdValue = it.getLong(ARGUMENT_LAP_ID, -1)
            // -1 is the sentinel for "no lap", matching newInstance, which omits the key when
            // lapId is null.
            val lapId: Long? = if (lapIdValue != -1L) lapIdValue else null

            val tripId = it.getLong(ARGUMENT_TRIP_ID)
            // Loading fills chartDetailUIModel, which the observer registered in onViewCreated
            // turns into a chart.
            viewModel.loadTripData(tripId, lapId)
        }

        // The callback is registered without a lifecycle owner and enabled from the start. A back
        // press clears this screen's cached chart state before finishing the activity, so a later
        // chart starts without the old marker.
        requireActivity().onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        ChartsCache.clear(TAG)
                        requireActivity().finish()
                    }
                },
            )
    }

    /**
     * The preference listener and the LiveData observers are removed before super, while
     * viewLifecycleOwner is still valid. The binding is dropped last so that the view can be
     * collected.
     */
    override fun onDestroyView() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
        viewModel.chartDetailUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View? {
            // attachToParent is false because the fragment manager adds the returned root to the
            // container itself.
            binding = FragmentChartDetailBinding.inflate(inflater, container, false)
            return binding?.root
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
        ) {
            super.onViewCreated(view, savedInstanceState)

            // Horizontal scale changes are forwarded to the view model. The resulting model update
            // is expected to arrive with zoomLevelChanged set, which selects the lighter
            // updateChart path below.
            binding?.lineChart?.scaleListener = (object: CustomLineChart.OnScaleListener {
                override fun onXScale(scaleX: Float) {
                    viewModel.zoom(scaleX)
                }
            })

            // A deleted trip is reported to the host, but drawing still continues for this update.
            viewModel.chartDetailUIModel.observe(viewLifecycleOwner) {
                if (it.trip.isDeleted) {
                    listener.onTripDeleted()
                }
                // With draw = false this only recomputes the model's x values for the current
                // preference. The mapped marker is discarded and the cache is left untouched,
                // because the branches below do the drawing.
                updateChartBaseValue(false)
                // On zoom the existing chart keeps its setup and only its data is replaced.
                // Otherwise the maximum scale is reset to the view model's level with a y factor
                // of 1.0, the chart is fully redrawn, and the spinners and icons are refreshed.
                if (it.zoomLevelChanged) {
                    Log.d(TAG, "updateChart with maxZoomLevel: ${viewModel.maxZoomLevel}, count: ${it.speedPoints.size}")
                    updateChart()
                } else {
                    Log.d(TAG, "drawLineChart with maxZoomLevel: ${viewModel.maxZoomLevel}, count: ${it.speedPoints.size}")
                    binding?.lineChart?.setMaximumScale(viewModel.maxZoomLevel, 1.0f)
                    drawLineChart()
                    setupValueModeSpinner()
                    binding?.iconLeft?.let { icon -> setIcon(icon, viewModel.valueModeL) }
                    binding?.iconRight?.let { icon -> setIcon(icon, viewModel.valueModeR) }
                }
            }

            // The arrows open the neighbouring spinner's dropdown, so tapping either the arrow or
            // the spinner behaves the same.
            binding?.arrowLeft?.setOnClickListener {
                binding?.valueModeSpinnerLeft?.performClick()
            }
            binding?.arrowRight?.setOnClickListener {
                binding?.valueModeSpinnerRight?.performClick()
            }
    }

    /**
     * Each spinner's adapter is replaced only when its item list differs from the view model's
     * current list. This keeps the selection stable on repeated calls and lets the recursive call
     * from onItemSelected stop once both lists match.
     */
    private fun setupValueModeSpinner() {
            binding?.valueModeSpinnerLeft?.let { spinner ->
                // Check if the adapter needs to be replaced
                val currentAdapter =
                    (spinner.wrappedAdapter as? ValueModeAdapter)?.objects?.toList()
                val newAdapterList = viewModel.leftValueModes.toList()
                if (currentAdapter != newAdapterList) {
                    val adapter =
                        ValueModeAdapter(
                            requireContext(),
                            viewModel.leftValueModes,
                        )
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.adapter = adapter

                    // Temporarily remove listener to avoid triggering the event
                    spinner.onItemSelectedListener = null
                    // animate = false. If the current mode is not in the list, indexOf gives -1.
                    spinner.setSelection(viewModel.leftValueModes.indexOf(viewModel.valueModeL), false)
                    spinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long,
                            ) {
                                // The cache is cleared, with the marker kept, when moving from a
                                // real mode to NONE, or whenever the previous mode was NONE. For
                                // example, SPEED to NONE gives true, SPEED to ALTITUDE gives
                                // false, and NONE to anything gives true.
                                val delayZoomRedraw = if (viewModel.valueModeL != ValueMode.NONE) viewModel.leftValueModes[position] == ValueMode.NONE else true
                                viewModel.valueModeL = viewModel.leftValueModes[position]
                                setIcon(binding!!.iconLeft, viewModel.valueModeL!!)
                                drawLineChart(delayZoomRedraw)
                                // Rebuilds whichever spinner's list no longer matches the view
                                // model after the selection has changed.
                                setupValueModeSpinner()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                }
            }
            binding?.valueModeSpinnerRight?.let { spinner ->
                // Check if the adapter needs to be replaced
                val currentAdapter =
                    (spinner.wrappedAdapter as? ValueModeAdapter)?.objects?.toList()
                val newAdapterList = viewModel.rightValueModes.toList()
                if (currentAdapter != newAdapterList) {
                    val adapter = ValueModeAdapter(requireContext(), viewModel.rightValueModes)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinner.adapter = adapter

                    // Temporarily remove listener to avoid triggering the event
                    spinner.onItemSelectedListener = null
                    spinner.setSelection(viewModel.rightValueModes.indexOf(viewModel.valueModeR), false)
                    spinner.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long,
                            ) {

                                // Same rule as the left spinner: for example, NONE to POWER gives
                                // true, and CADENCE to HEARTRATE gives false.
                                val delayZoomRedraw = if (viewModel.valueModeR != ValueMode.NONE) viewModel.rightValueModes[position] == ValueMode.NONE else true
                                viewModel.valueModeR = viewModel.rightValueModes[position]
                                setIcon(binding!!.iconRight, viewModel.valueModeR!!)
                                drawLineChart(delayZoomRedraw)
                                // Lets both spinners pick up any list change caused by the new
                                // right mode.
                                setupValueModeSpinner()
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                }
            }
    }

    /**
     * A null mode hides the icon, but a non-null mode only sets the image and does not make a
     * hidden icon visible again. Modes not listed below throw.
     */
    private fun setIcon(
            imageView: ImageView,
            valueMode: ValueMode?,
    ) {
        if (valueMode == null) {
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(
                when (valueMode) {
                    ValueMode.SPEED -> R.drawable.ic_speed
                    ValueMode.ALTITUDE -> R.drawable.ic_altitude
                    ValueMode.INCLINE -> R.drawable.ic_incline
                    ValueMode.HEARTRATE -> R.drawable.ic_heartrate
                    ValueMode.BATTERY -> R.drawable.ic_battery
                    ValueMode.TEMPERATURE -> R.drawable.ic_temperature
                    ValueMode.POWER -> R.drawable.ic_power
                    ValueMode.CADENCE -> R.drawable.ic_cadence
                    ValueMode.NONE -> R.drawable.ic_not_paired
                    else -> {throw IllegalArgumentException("Unsupported value mode $valueMode")
                    }
                },
            )
        }
    }

    /**
     * Speed, altitude and temperature read the unit from viewModel.settings, so null settings fall
     * to mph, metres and Fahrenheit. Locale.ROOT keeps the uppercasing independent of the device
     * locale, for example Turkish dotted i rules.
     */
    private fun valueUnit(valueMode: ValueMode): String {
        return (
                when (valueMode) {
                    ValueMode.SPEED -> if (viewModel.settings?.speedUnit == SpeedUnit.KMH) getString(R.string.unit_kmh) else getString(R.string.unit_mph)
                    ValueMode.ALTITUDE -> if (viewModel.settings?.altitudeUnit == LengthUnit.FEET) getString(R.string.unit_ft) else getString(R.string.unit_m)
                    ValueMode.INCLINE -> getString(R.string.unit_percent)
                    ValueMode.HEARTRATE -> getString(R.string.unit_bpm)
                    ValueMode.BATTERY -> getString(R.string.unit_percent)
                    ValueMode.TEMPERATURE -> if (viewModel.settings?.temperatureUnit == TemperatureUnit.CELSIUS) getString(R.string.unit_celsius) else getString(R.string.unit_fahrenheit)
                    ValueMode.POWER -> getString(R.string.unit_watt)
                    ValueMode.CADENCE -> getString(R.string.unit_rpm)
                    else -> "test"
                }
            ).uppercase(Locale.ROOT)
    }

    /**
     * The flag defaults to true when unset. The cached marker x is assumed to be on the old base:
     * when switching to distance, the first entry whose trainingTimeAbsolute / 100 is at least
     * marker x is found and the highlight moves to its distanceAbsolute. For example, marker x 120
     * matches the first entry with trainingTimeAbsolute 12000 or more. The reverse switch compares
     * distanceAbsolute and moves to the time / 100 value, missing values count as 0, and yL and yR
     * are kept.
     */
    private fun updateChartBaseValue(draw: Boolean = true) {
            val base_value_as_distance = sharedPrefs.getBoolean("base_value_distance", true)
            viewModel.chartDetailUIModel.value?.updateXValues(base_value_as_distance)
            val chartsCache = ChartsCache.get(TAG)
            val currentMarkerPosition = chartsCache?.currentMarkerPosition

            // Map the marker position from the previous x axis base onto the new one
            val nearestEntry =
                if (currentMarkerPosition != null) {
                    viewModel.tripEntries
                        ?.firstOrNull { entry ->
                            if (base_value_as_distance) {
                                (entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0F) >= currentMarkerPosition.x
                            } else {
                                (entry.distanceAbsolute ?: 0F) >= currentMarkerPosition.x
                            }
                        }?.run {
                            if (base_value_as_distance) {
                                Log.d(TAG, "distance Marker found")
                                Highlight(distanceAbsolute ?: 0F, currentMarkerPosition.yL, currentMarkerPosition.yR)
                            } else {
                                Log.d(TAG, "trainingTime Marker found")
                                Highlight(
                                    (trainingTimeAbsolute?.toFloat()?.div(100) ?: 0F),
                                    currentMarkerPosition.yL,
                                    currentMarkerPosition.yR,
                                )
                            }
                        }
                } else {
                    null
                }

            // The whole cache entry is cleared so the chart rebuilds on the new base. The mapped
            // marker is then written back only when get returns an entry; if no entry reached
            // marker x, the marker is dropped.
            if (draw) {
                ChartsCache.clear(TAG)
                nearestEntry?.let { ChartsCache.get(TAG)?.currentMarkerPosition = nearestEntry }
                drawLineChart()
            }
    }

    /**
     * Returns silently before any model has arrived. Both point lists are looked up first, which
     * requires both modes to be non-null.
     */
    private fun drawLineChart(forceCacheClear: Boolean = false) {
        val uiModel = viewModel.chartDetailUIModel.value ?: return

        val chartPointsL = getChartPoints(uiModel, viewModel.valueModeL!!)
        val chartPointsR = getChartPoints(uiModel, viewModel.valueModeR!!)

        Log.d(TAG, "chartPointsL ${chartPointsL.size}")

        // With both modes NONE, the chart and both unit labels are hidden; the early return leaves
        // the cache as it was.
        if (viewModel.valueModeR == ValueMode.NONE && viewModel.valueModeL == ValueMode.NONE) {
            binding?.chartUnitLeft?.visibility = View.GONE
            binding?.chartUnitRight?.visibility = View.GONE
            binding?.lineChart?.visibility = View.GONE
            return
        } else {
            binding?.lineChart?.visibility = View.VISIBLE
        }

        // The cache is reset while only the marker position is preserved across the clear.
        if (forceCacheClear) {
            val chartsCache = ChartsCache.get(TAG)
            val currentMarkerPosition = chartsCache?.currentMarkerPosition
            ChartsCache.clear(TAG)
            ChartsCache.get(TAG)?.currentMarkerPosition = currentMarkerPosition
        }

        // With only the right mode set, its points are drawn as the single series. yAxisLabelsLeft is
        // left unset here.
        if (viewModel.valueModeL == ValueMode.NONE) {
            binding?.chartUnitLeft?.visibility = View.GONE
            binding?.chartUnitRight?.visibility = View.VISIBLE
            binding?.chartUnitRight?.text = valueUnit(viewModel.valueModeR!!)

            // In this single-series case the right mode is passed as valueMode, not valueModeR,
            // and valueModeR is nulled.
            binding?.lineChart?.valueMode = viewModel.valueModeR
            binding?.lineChart?.valueModeR = null
            binding?.lineChart?.drawChart("ChartDetailFragment", viewModel.settings!!, chartPointsR.toMutableList())
        } else if (viewModel.valueModeR == ValueMode.NONE) {
            binding?.chartUnitLeft?.visibility = View.VISIBLE
            binding?.chartUnitRight?.visibility = View.GONE
            binding?.chartUnitLeft?.text = valueUnit(viewModel.valueModeL!!)

            binding?.lineChart?.valueMode = viewModel.valueModeL
            binding?.lineChart?.valueModeR = null
            // yAxisLabelsLeft = true is the only difference from the right-only call besides the
            // mode and points.
            binding?.lineChart?.drawChart("ChartDetailFragment", viewModel.settings!!, chartPointsL.toMutableList(), yAxisLabelsLeft = true)
        } else {
            binding?.chartUnitLeft?.visibility = View.VISIBLE
            binding?.chartUnitRight?.visibility = View.VISIBLE
            binding?.chartUnitLeft?.text = valueUnit(viewModel.valueModeL!!)
            binding?.chartUnitRight?.text = valueUnit(viewModel.valueModeR!!)

            // Both series are drawn together with the left list first, and each unit label shows
            // its own mode's unit.
            binding?.lineChart?.valueModeL = viewModel.valueModeL
            binding?.lineChart?.valueModeR = viewModel.valueModeR
            binding?.lineChart?.drawChart("ChartDetailFragment", viewModel.settings!!, chartPointsL.toMutableList(), chartPointsR.toMutableList())
        }
    }

    /**
     * Swaps data into the already configured chart for zoom updates. It does not touch unit
     * labels, visibility or the cache, and it does nothing when both modes are NONE.
     */
    private fun updateChart() {
        val uiModel = viewModel.chartDetailUIModel.value ?: return

        val chartPointsL = getChartPoints(uiModel, viewModel.valueModeL!!)
        val chartPointsR = getChartPoints(uiModel, viewModel.valueModeR!!)

        Log.d(TAG, "chartPointsL ${chartPointsL.size}")

        if (viewModel.valueModeR == ValueMode.NONE && viewModel.valueModeL == ValueMode.NONE) {
            return
        }

        if (viewModel.valueModeL == ValueMode.NONE) {
            binding?.lineChart?.updateChart(chartPointsR)
        } else if (viewModel.valueModeR == ValueMode.NONE) {
            binding?.lineChart?.updateChart(chartPointsL)
        } else {
            binding?.lineChart?.updateChart(chartPointsL, chartPointsR)
        }
    }

    private fun getChartPoints(
            uiModel: ChartDetailUIModel,
            valueMode: ValueMode,
        ): List<CustomLineChartEntry> {
            // NONE yields an empty list rather than failing, so a side set to NONE contributes no
            // points. Any mode not handled here throws.
            return when (valueMode) {
                ValueMode.SPEED -> uiModel.speedPoints
                ValueMode.ALTITUDE -> uiModel.altitudePoints
                ValueMode.INCLINE -> uiModel.inclinePoints
                ValueMode.HEARTRATE -> uiModel.heartratePoints
                ValueMode.BATTERY -> uiModel.batteryLevelPoints
                ValueMode.TEMPERATURE -> uiModel.temperaturePoints
                ValueMode.POWER -> uiModel.powerPoints
                ValueMode.CADENCE -> uiModel.cadencePoints
                ValueMode.NONE -> ArrayList()
                else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
            }
    }

    /**
     * Invoked on every model update while the observed trip is flagged deleted, so the host may
     * receive it more than once.
     */
    interface ChartDetailFragmentListener {
        fun onTripDeleted()
    }
}

/*
 * Shows one lap of a trip on a Mapbox map and, in a bottom sheet, a range bar, an icon and a line
 * chart for one chosen measurement. The whole trip is drawn as a plain path with its own start and
 * end markers, and the lap is drawn on top as a colour gradient for the same measurement.
 * Everything is driven by the activity-scoped TripOverviewViewModel: each lapUIModel emission
 * rebuilds the available value modes, sets up or refreshes the map, then updates the range labels,
 * spinner, chart x axis, chart and icon in that order. The selected valueMode is the state that
 * the map gradient, range bar, chart and icon all read, and picking a new one in the spinner
 * redraws them without moving the camera. A long pan sets cameraStateMode to FREE and the focus
 * button sets it back, while a shared preference switches the chart's x axis between time and
 * distance and moves the chart marker with it.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.highlight.Highlight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.databinding.FragmentTripHeatmapBinding
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.tripoverview.TripOverviewViewModel
import com.mirizo.link2.ui.tripoverview.tripheatmap.ValueModeAdapter
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.HeatMapUtils
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The host activity must implement LapHeatmapFragmentListener; the fragment never removes itself
 * and only asks the host to close it through onCloseHeatmap.
 */
class LapHeatmapFragment : BaseMapboxFragment() {

    override fun getTitleResId(): Int? = null
    /**
     * The pattern "#" prints whole numbers only, so a range limit of 37.6 is shown as "38".
     */
    private val decimalFormat = DecimalFormat("#")
    private lateinit var viewModel: TripOverviewViewModel
    private lateinit var listener: LapHeatmapFragmentListener
    private lateinit var valueModes: List<ValueMode>
    private lateinit var sharedPrefs: SharedPreferences
    /**
     * Null only while the lap has no chartable series; otherwise initValueModes keeps it set to
     * one entry of valueModes.
     */
    private var valueMode: ValueMode? = null
    /**
     * Set only between onCreateView and onDestroyView; view access goes through safe calls, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentTripHeatmapBinding? = null
    /**
     * SHOW_PATH makes the camera refit the lap whenever the bottom sheet settles; FREE leaves the
     * camera where the user moved it.
     */
    private var cameraStateMode: CameraStateMode = CameraStateMode.SHOW_PATH
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private lateinit var chartBaseValueListener: SharedPreferences.OnSharedPreferenceChangeListener


    interface LapHeatmapFragmentListener {
        fun onCloseHeatmap()
    }

    /**
     * Each side gets 50 dp, and the bottom side also gets the part of the map hidden by the sheet;
     * with 50 dp = 150 px and a sheet covering 600 px, the bottom inset is 750 px.
     */
    override fun getMapEdgeInsets(): EdgeInsets {
        val edgePadding = requireContext().convertDpToPixel(50)
        return EdgeInsets(
            edgePadding.toDouble(), edgePadding.toDouble(),
            edgePadding + getPaddingBottom().toDouble(), edgePadding.toDouble()
        )
    }

    /**
     * Takes off the pan listener added in addGestureListener, next to whatever listeners the base
     * class removes.
     */
    override fun removeGestureListener() {
        super.removeGestureListener()
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    private val onMoveListener = object : OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {
            // no-op
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Only a pan held for more than 100 ms switches to FREE, so a quick touch does not
            // stop the automatic refocus.
            if (detector.gestureDuration > 100) {
                cameraStateMode = CameraStateMode.FREE
            }
            // Returning false does not consume the gesture, so the map still pans.
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
            // no-op
        }
    }

    /**
     * Creates the style components that showTrip and onValueModeChanged later update through the
     * same MapPath and MapMarker keys; the lap route starts with an empty colour map and gets its
     * gradient on the first update.
     */
    override fun setupMapComponents(style: Style) {
        context?.let {
            MapUtils.initLineStringComponents(it, style, MapPath.TRIP)
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_START)
            MapUtils.initLineStringWithGradientComponents(style, MapPath.ROUTE, hashMapOf())
            MapUtils.initMarkerComponents(it, style, MapMarker.SEC_END)
            MapUtils.initMarkerComponents(it, style, MapMarker.SEC_START)
            MapUtils.initMarkerComponents(it, style, MapMarker.CHART_REFERENCE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast runs on attach, so a host without the interface fails at once and not at the
        // first close request.
        try {
            listener = context as LapHeatmapFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LapHeatmapFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The application context is used for the preferences, and the !! throws if the
        // application has not set appContext yet.
        val context = Link2Application.appContext!!
        // base value is the independent var for the chart
        sharedPrefs = context.getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)
        // The listener is kept in a field because SharedPreferences holds registered listeners
        // only weakly, and the same instance is needed to unregister it.
        chartBaseValueListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            if (sharedPreferences == sharedPrefs && key == "base_value_distance") {
                updateChartBaseValue()
            }
        }
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)

        // Scoped to the activity, so this fragment reads the trip, lap and settings that the
        // activity's other screens have loaded.
        viewModel = ViewModelProvider(requireActivity())[TripOverviewViewModel::class.java]
    }

    override fun onDestroyView() {
        // Callbacks and observers are removed before binding is cleared, so none of them runs
        // against a null binding.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
        viewModel.lapUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // mapView is assigned from the binding before MapboxStyleManager is built with mapboxMap.
        binding = FragmentTripHeatmapBinding.inflate(inflater, container, false)
        mapView = binding!!.mapView
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        // The dialog stays on screen until onMapInitialized dismisses it after the first map
        // setup.
        loadingIndicatorDialog?.show()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* Callback on device back button */
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // The callback is bound to viewLifecycleOwner, so it is dropped with the view, and
            // back presses are sent to the host instead of popping anything here.
            override fun handleOnBackPressed() {
                listener.onCloseHeatmap()
            }
        })

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        // Hidden until setupValueModeSpinner knows which modes the lap offers.
        binding?.heatmapBottomSheet?.valueModeSpinner?.visibility = View.GONE

        binding?.closeButton?.setOnSingleClickListener {
            listener.onCloseHeatmap()
        }

        binding?.focusButton?.setOnSingleClickListener {
            // Going back to SHOW_PATH also turns automatic refocus back on when the sheet changes
            // state.
            cameraStateMode = CameraStateMode.SHOW_PATH
            focusPath()
        }

        binding?.heatmapBottomSheet?.root?.apply {
            bottomSheetBehavior = BottomSheetBehavior.from(this)
            bottomSheetBehavior.isFitToContents = true
            // The sheet starts expanded; from then on each change goes through
            // bottomSheetBehaviorCallback, which adjusts the map paddings.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        binding?.heatmapBottomSheet?.arrowSpinner?.setOnClickListener {
            // The arrow only forwards its click so the spinner opens its dropdown.
            binding?.heatmapBottomSheet?.valueModeSpinner?.performClick()
        }

        HeatMapUtils.initGradientColors(requireContext())

        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)

        // initValueModes runs first because every later step reads valueMode; updateChartBaseValue
        // also draws the chart before drawLineChart draws it again.
        viewModel.lapUIModel.observe(viewLifecycleOwner) {
            initValueModes(it)
            HeatMapUtils.initGradientColors(requireContext())
            initMap(it)
            setRangeValues()
            setupValueModeSpinner()
            updateChartBaseValue()
            drawLineChart()
            setIcon(valueMode)
        }
    }


    /**
     * The order of the checks sets both the spinner order and the default mode: a lap with only
     * speed and heart-rate data gives [SPEED, HEARTRATE], and SPEED is selected.
     */
    private fun initValueModes(lapUIModel: LapUIModel) {
        val valueModes = ArrayList<ValueMode>()
        if (lapUIModel.hasAltitudeChartValues) valueModes.add(ValueMode.ALTITUDE)
        if (lapUIModel.inclinePoints.isNotEmpty()) valueModes.add(ValueMode.INCLINE)
        if (lapUIModel.speedPoints.isNotEmpty()) valueModes.add(ValueMode.SPEED)
        if (lapUIModel.hasHeartrateChartValues) valueModes.add(ValueMode.HEARTRATE)
        if (lapUIModel.hasPowerChartValues) valueModes.add(ValueMode.POWER)
        if (lapUIModel.hasCadenceChartValues) valueModes.add(ValueMode.CADENCE)
        if (lapUIModel.hasBatteryChartValues) valueModes.add(ValueMode.BATTERY)
        this.valueModes = valueModes
        // A previous selection is kept if the new lap still offers it; otherwise the first mode is
        // taken, or null when the list is empty.
        if (this.valueMode == null || !valueModes.contains(this.valueMode)) {
            this.valueMode = if (valueModes.isEmpty()) null else valueModes[0]
        }
    }

    private fun initMap(uiModel: LapUIModel) {
        // The first call sets up the map and reaches onMapInitialized through setupMap's callback;
        // later emissions go straight to onMapInitialized.
        if (!mapInitialized) {
            // The compass and the layers button are hidden when the lap has no location values.
            val mapCompassVisibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = mapCompassVisibility
            val initialPoint = run {
                val longitude = uiModel.lap.longitude
                val latitude = uiModel.lap.latitude
                // The lap's own coordinates are used as the starting centre only when both are
                // present; otherwise setupMap gets null.
                if (longitude == null || latitude == null) null else Point.fromLngLat(longitude, latitude)
            }
            setupMap(initialPoint, mapCompassVisibility) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    private fun onMapInitialized(uiModel: LapUIModel) {
        // Only the first call flips mapInitialized and dismisses the loading dialog.
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }

        // Nothing is drawn while the map view is not visible.
        if (mapView.visibility != View.VISIBLE) return

        showTrip(uiModel)

        // The path is focused and the paddings set only until didFocusPath is set, so later
        // emissions do not run this again.
        if (!didFocusPath) {
            focusPath()
            updateMapPaddings()
        }
    }


    /**
     * Draws the whole trip, taken from tripUIModel, as a plain line with PRIM markers, and draws
     * the lap on top as a gradient with SEC markers. Returns early only when the lap has no
     * points.
     */
    private fun showTrip(uiModel: LapUIModel) {
        if (uiModel.mapPoints.isEmpty()) return
        val valueMode = this.valueMode
        // The !! calls require the view model to have its entries, trip and current lap loaded
        // before any lap has points.
        val colorList: HashMap<Double, Int> = HeatMapUtils.getColorList(valueMode, viewModel.tripEntries!!, viewModel.trip!!, viewModel.currentLap!!)

        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.tripUIModel.mapPoints), MapPath.TRIP, Visibility.VISIBLE)
        val primStartLocation = Point.fromLngLat(uiModel.tripUIModel.mapPoints.first().longitude(), uiModel.tripUIModel.mapPoints.first().latitude())
        MapUtils.updateMarker(mapboxMap, primStartLocation, MapMarker.PRIM_START, Visibility.VISIBLE)
        val primEndLocation = Point.fromLngLat(uiModel.tripUIModel.mapPoints.last().longitude(), uiModel.tripUIModel.mapPoints.last().latitude())
        MapUtils.updateMarker(mapboxMap, primEndLocation, MapMarker.PRIM_END, Visibility.VISIBLE)

        MapUtils.updateLineStringWithGradientComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.ROUTE, colorList, Visibility.VISIBLE)
        val secStartLocation = Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude())
        MapUtils.updateMarker(mapboxMap, secStartLocation, MapMarker.SEC_START, Visibility.VISIBLE)
        val secEndLocation = Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude())
        MapUtils.updateMarker(mapboxMap, secEndLocation, MapMarker.SEC_END, Visibility.VISIBLE)

        // The camera is fitted to the lap points on every call, whatever cameraStateMode is, and
        // validateMaxZoom limits the zoom so a very short lap is not shown too close.
        val cameraOptions = MapUtils.getCameraForCoordinates(
            requireContext(),
            mapboxMap,
            uiModel.mapPoints,
            edgeInsets = getMapEdgeInsets()
        )
        val validatedCameraOptions = MapUtils.validateMaxZoom(cameraOptions)
        setCameraOptions(validatedCameraOptions)
    }

    private val bottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // Paddings follow the sheet on every slide frame, so the logo and focus button move with
        // it.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Log.d(TAG, "bottomSheet onSlide")
            updateMapPaddings()
        }
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Log.d(TAG, "bottomSheet onStateChanged, height: ${bottomSheet.height}, state: $newState")
            // The camera is refitted only once the sheet has settled expanded or collapsed, and
            // only in SHOW_PATH, keeping the current pitch.
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                updateMapPaddings()
                if (cameraStateMode == CameraStateMode.SHOW_PATH) {
                    focusPath(preservePitch = true)
                }
            }
        }
    }

    private fun setupValueModeSpinner() {
        binding?.heatmapBottomSheet?.valueModeSpinner?.apply {
            // The adapter is replaced only when the list of modes has changed, so repeated
            // emissions of the same lap keep the existing dropdown.
            val adapter = wrappedAdapter as? ValueModeAdapter
            if (adapter?.objects != valueModes) {
                val valueModeAdapter = ValueModeAdapter(requireContext(), valueModes)
                valueModeAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item
                )
                setAdapter(valueModeAdapter)
                visibility = View.VISIBLE
            }
            if (valueModes.isEmpty()) {
                visibility = View.GONE
            }
            // Selecting without animation, before the new listener is set, makes the spinner show
            // the current mode.
            setSelection(valueModes.indexOf(valueMode), false)
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int,
                    id: Long,
                ) {
                    // A selection changes the shared valueMode and then redraws everything that
                    // depends on it.
                    valueMode = valueModes[position]
                    onValueModeChanged(valueMode!!)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }


    private fun onValueModeChanged(valueMode: ValueMode) {
        // The line chart is shown and the assist-level container hidden for every mode.
        binding?.heatmapBottomSheet?.lineChartContainer?.visibility = View.VISIBLE
        binding?.heatmapBottomSheet?.assistLevelContainer?.visibility = View.GONE
        setRangeValues()
        drawLineChart()
        setIcon(valueMode)

        // Only the lap route's colours change here; the camera, the markers and the trip path stay
        // as they are.
        val colorList: HashMap<Double, Int> = HeatMapUtils.getColorList(valueMode, viewModel.tripEntries!!, viewModel.trip!!, viewModel.currentLap!!)
        val uiModel = viewModel.lapUIModel.value
        if (uiModel != null) {
            MapUtils.updateLineStringWithGradientComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.ROUTE, colorList, Visibility.VISIBLE)
        }
    }

    private fun updateChartBaseValue() {
        // The value is read under the key "base_value_distance" with a default of true and is
        // passed as isAbsoluteTrainingTime to updateXValues.
        val isAbsoluteTrainingTime = sharedPrefs.getBoolean("base_value_distance", true)
        viewModel.lapUIModel.value?.updateXValues(isAbsoluteTrainingTime)
        val chartCache = ChartsCache.get(TAG)
        val chartMarkerPosition = chartCache?.currentMarkerPosition
        var newMarkerPosition : Highlight? = null
        // Moves the existing marker to the other axis by finding the first entry that reaches its
        // x. With the flag true, time is divided by 100: for highlight.x = 12.0 and entry times
        // 1100 and 1250 (11.0 and 12.5), the second entry matches and its distance becomes the new
        // x. With the flag false the lookup runs the other way. A missing time or distance counts
        // as 0, and y is kept.
        chartMarkerPosition?.let { highlight ->
            viewModel.tripEntries?.let { tripEntries ->
                for (entry in tripEntries) {
                    if (isAbsoluteTrainingTime) {
                        val xValue: Float = entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0f
                        if (xValue >= highlight.x) {
                            Log.d(TAG, "distance Marker found")
                            newMarkerPosition = Highlight(entry.distanceAbsolute ?: 0f, highlight.y, 0)
                            break
                        }
                    } else {
                        val xValue: Float = entry.distanceAbsolute ?: 0f
                        if (xValue >= highlight.x) {
                            Log.d(TAG, "trainingTime Marker found")
                            newMarkerPosition = Highlight(entry.trainingTimeAbsolute?.toFloat()?.div(
                                100) ?: 0f, highlight.y, 0)
                            break
                        }

                    }
                }
            }
        }

        // reset the cache to make sure the highlight is in the right position for possibly different x,y values (time/distance)
        ChartsCache.clear(TAG)
        // The converted marker is set on whatever cache ChartsCache.get returns after the clear;
        // if no entry matched, no marker is set.
        newMarkerPosition?.let {
            ChartsCache.get(TAG)?.currentMarkerPosition = it
        }

        drawLineChart()
    }

    private fun focusPath(preservePitch: Boolean = false) {
        // Focuses on the current lap's points, or on an empty list when no lap model has been
        // emitted yet.
        val mapPoints: List<Point> = viewModel.lapUIModel.value?.mapPoints ?: listOf()
        focusPath(mapPoints, preservePitch)
    }

    private fun updateMapPaddings() {
        // The map view itself gets no padding; instead the logo, the attribution and the focus
        // button are lifted 14 dp above the part covered by the sheet.
        mapView.setPadding(0, 0, 0, 0)
        var padding = getPaddingBottom().toFloat()
        padding += requireContext().convertDpToPixel(14)
        mapView.logo.marginBottom = padding
        mapView.attribution.marginBottom = padding
        val params = binding?.focusButton?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, padding.toInt())
        binding?.focusButton?.layoutParams = params
    }

    /**
     * When the sheet is expanded its whole height covers the map. Otherwise the covered part is
     * height + map height − sheet bottom: height 800, map 2000 and bottom 2400 give 400 px.
     * Returns 0 without a binding.
     */
    private fun getPaddingBottom(): Int {
        return binding?.heatmapBottomSheet?.root?.let {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                it.height + mapView.height - it.bottom
            } else {
                it.height
            }
        } ?: 0
    }


    /**
     * Speed, heart rate, power and cadence run from 0 up to the trip maximum. Altitude and incline
     * run from minimum to maximum. Battery runs from 100 down to 0. Speeds are read as m/s and
     * altitudes as millimetres, so 10 m/s shows as "36" in km/h and 152400 mm shows as "152" in
     * metres.
     */
    private fun setRangeValues() {
        if (valueMode == null) return
        val tripOverviewUIModel = viewModel.tripOverviewUIModel.value ?: return
        val settings = viewModel.settings ?: return
        val (rangeLeftString, rangeRightString, unitString) = when (valueMode) {
            ValueMode.SPEED -> {
                when (settings.speedUnit) {
                    SpeedUnit.Factory.KMH -> {
                        Triple(
                            decimalFormat.format(0.0),
                            decimalFormat.format(tripOverviewUIModel.maximumSpeed?.mps?.kmh?.amount
                                ?: 0.0),
                            getString(R.string.unit_kmh).uppercase(Locale.US)
                        )
                    }

                    SpeedUnit.Factory.MPH -> {
                        Triple(
                            decimalFormat.format(0.0),
                            decimalFormat.format(tripOverviewUIModel.maximumSpeed?.mps?.mph?.amount
                                ?: 0.0),
                            getString(R.string.unit_mph).uppercase(Locale.US)
                        )
                    }

                    else -> Triple("", "", "")
                }
            }

            ValueMode.ALTITUDE -> {
                when (settings.altitudeUnit) {
                    LengthUnit.Factory.METER -> {
                        Triple(
                            decimalFormat.format(tripOverviewUIModel.minimumAltitude?.millimeters?.meters?.amount
                                ?: 0.0),
                            decimalFormat.format(tripOverviewUIModel.maximumAltitude?.millimeters?.meters?.amount
                                ?: 0.0),
                            getString(R.string.unit_m).uppercase(Locale.US)
                        )
                    }

                    LengthUnit.Factory.FEET -> {
                        Triple(
                            decimalFormat.format(tripOverviewUIModel.minimumAltitude?.millimeters?.feet?.amount
                                ?: 0.0),
                            decimalFormat.format(tripOverviewUIModel.maximumAltitude?.millimeters?.feet?.amount
                                ?: 0.0),
                            getString(R.string.unit_ft).uppercase(Locale.US)
                        )
                    }

                    else -> Triple("", "", "")
                }
            }

            ValueMode.INCLINE -> Triple(
                decimalFormat.format(tripOverviewUIModel.minimumIncline),
                decimalFormat.format(tripOverviewUIModel.maximumIncline),
                getString(R.string.unit_percent)
            )

            ValueMode.HEARTRATE -> Triple(
                decimalFormat.format(0.0),
                decimalFormat.format(tripOverviewUIModel.maximumHeartrate?.toDouble() ?: 0.0),
                getString(R.string.unit_bpm).uppercase(Locale.US)
            )

            ValueMode.BATTERY -> Triple(
                decimalFormat.format(100.0),
                decimalFormat.format(0.0),
                getString(R.string.unit_percent)
            )

            ValueMode.POWER -> Triple(
                decimalFormat.format(0.0),
                decimalFormat.format(tripOverviewUIModel.maximumPower?.toDouble() ?: 0.0),
                getString(R.string.unit_watt).uppercase(Locale.US)
            )

            ValueMode.CADENCE -> Triple(
                decimalFormat.format(0.0),
                decimalFormat.format(tripOverviewUIModel.maximumCadence?.toDouble() ?: 0.0),
                getString(R.string.unit_rpm).uppercase(Locale.US)
            )

            else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
        }

        // The bar's colours run left to right in the order HeatMapUtils gives for the current
        // mode, matching the left and right labels.
        binding?.heatmapBottomSheet?.rangeBar?.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            HeatMapUtils.getRangeBarColors(valueMode!!).toIntArray()
        )

        // Each label is the number and the unit string, separated by a space.
        binding?.heatmapBottomSheet?.rangeLeftTextView?.text = String.format("%s %s", rangeLeftString, unitString)
        binding?.heatmapBottomSheet?.rangeRightTextView?.text = String.format("%s %s", rangeRightString, unitString)
        binding?.heatmapBottomSheet?.chartUnit?.text = unitString
    }

    private fun drawLineChart() {
        if (valueMode == null) return
        val uiModel = viewModel.lapUIModel.value ?: return
        // Picks the series of the lap model that matches the selected mode.
        val datapoints = when (valueMode) {
            ValueMode.SPEED -> uiModel.speedPoints
            ValueMode.ALTITUDE -> uiModel.altitudePoints
            ValueMode.INCLINE -> uiModel.inclinePoints
            ValueMode.HEARTRATE -> uiModel.heartratePoints
            ValueMode.BATTERY -> uiModel.batteryLevelPoints
            ValueMode.POWER -> uiModel.powerPoints
            ValueMode.CADENCE -> uiModel.cadencePoints
            else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
        }
        // Nothing is drawn until the view model has settings, since drawChart needs them for
        // units.
        val settings = viewModel.settings ?: return
        val lineChartBinding = binding?.heatmapBottomSheet
        lineChartBinding?.lineChart?.valueMode = valueMode
        // Passes TAG, the same key that updateChartBaseValue uses with ChartsCache, so the marker
        // it stores is the one this chart reads.
        lineChartBinding?.lineChart?.drawChart(
            TAG,
            settings,
            datapoints,
            null,
        )
    }

    private fun setIcon(valueMode: ValueMode?) {
        // Without a mode the icon is hidden and nothing else is set.
        if (valueMode == null) {
            binding?.heatmapBottomSheet?.icon?.visibility = View.GONE
            return
        }

        val uiIcon: Int = when (valueMode) {
            ValueMode.SPEED -> R.drawable.ic_speed
            ValueMode.ALTITUDE -> R.drawable.ic_altitude
            ValueMode.INCLINE -> R.drawable.ic_incline
            ValueMode.HEARTRATE -> R.drawable.ic_heartrate
            ValueMode.BATTERY -> R.drawable.ic_battery
            ValueMode.POWER -> R.drawable.ic_power
            ValueMode.CADENCE -> R.drawable.ic_cadence
            else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
        }
        binding?.heatmapBottomSheet?.icon?.setImageResource(uiIcon)
    }

    companion object {
        const val TAG = "LapHeatmapFragment"
        /**
         * Takes no arguments, because all data comes from the activity's TripOverviewViewModel.
         */
        fun newInstance(): LapHeatmapFragment {
            return LapHeatmapFragment()
        }
    }
}

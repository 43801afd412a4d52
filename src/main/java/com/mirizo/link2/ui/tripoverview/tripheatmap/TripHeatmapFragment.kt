/*
 * Shows one trip as a colour-graded path on a Mapbox map, with a bottom sheet that holds either a
 * line chart or an assist-level pager for the chosen value mode, plus lap markers that can be
 * switched on. The shared TripOverviewViewModel's tripOverviewUIModel drives the screen. Each time
 * it emits, the observer splits the laps, rebuilds the value modes and then, in a fixed order,
 * updates the map, range bar, spinner, assist view, chart axis, chart and icon. The map is set up
 * once through setupMap, guarded by mapInitialized. Bottom-sheet moves update the map paddings,
 * and they refocus the path while cameraStateMode is SHOW_PATH. The preference key
 * base_value_distance switches the chart's x axis between distance and time, and ChartsCache
 * carries the chart marker across the switch.
 */
package com.mirizo.link2.ui.tripoverview.tripheatmap

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.github.mikephil.charting.highlight.Highlight
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.Style
import com.mapbox.maps.ViewAnnotationAnchor
import com.mapbox.maps.ViewAnnotationAnchorConfig
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mapbox.maps.viewannotation.geometry
import com.mapbox.maps.viewannotation.viewAnnotationOptions
import com.mirizo.core.type.MarkerType
import com.mirizo.core.type.RideTimeFormat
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
import com.mirizo.link2.databinding.HeatmapLapInfoWindowBinding
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.convertAndFormat
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.TripOverviewViewModel
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.HeatMapUtils
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The host context must implement TripHeatmapFragmentListener; onAttach enforces this and throws
 * otherwise.
 */
class TripHeatmapFragment : BaseMapboxFragment() {

    companion object {
        /**
         * Also used as the ChartsCache key and as the chart id passed to drawChart, so the cache
         * and the chart stay tied to this screen.
         */
        const val TAG = "TripHeatmapFragment"

        fun newInstance() = TripHeatmapFragment()
    }

    /**
     * The host context, set in onAttach; close and lap-detail requests are forwarded to it.
     */
    private lateinit var listener: TripHeatmapFragmentListener
    /**
     * Pattern "#" prints no fraction digits, with half-even rounding, so 1234.5 prints as "1234"
     * and 45.6 as "46".
     */
    private val decimalFormat = DecimalFormat("#")
    private var binding: FragmentTripHeatmapBinding? = null
    private lateinit var viewModel: TripOverviewViewModel
    /**
     * Rebuilt by initValueModes on every emission; its order is the order of the spinner
     * positions.
     */
    private lateinit var valueModes: List<ValueMode>
    /**
     * Null only when the trip has no chart data at all; it is kept across emissions as long as the
     * new valueModes still contains it.
     */
    private var valueMode: ValueMode? = null
    /**
     * Created the first time settings are available; later emissions only replace its settings.
     */
    private var viewPagerAdapter: ViewPagerAdapter? = null
    private lateinit var sharedPrefs: SharedPreferences
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var lapsEnabled = false
    /**
     * Filled from viewModel.laps by lap type in the observer; reset in onDestroyView.
     */
    private var autoLaps: List<Lap> = ArrayList()
    private var manualLaps: List<Lap> = ArrayList()
    /**
     * Parallel to viewAnnotations: index i in one list belongs to index i in the other. The click
     * listener and onMapClick index both lists with the same value, so every add and clear must
     * touch both.
     */
    private val pointAnnotations: MutableList<PointAnnotation> = mutableListOf()
    private val viewAnnotations: MutableList<View> = mutableListOf()
    private lateinit var pointAnnotationManager: PointAnnotationManager
    /**
     * Kept so showLaps can remove the previous listener before adding a new one; showLaps runs
     * twice per toggle (auto laps, then manual laps).
     */
    private var lapClickListener: OnPointAnnotationClickListener? = null
    /**
     * SHOW_PATH makes bottom-sheet settles refocus the path. A move gesture longer than 100
     * switches this to FREE, and the focus button sets it back.
     */
    private var cameraStateMode = CameraStateMode.SHOW_PATH

    /**
     * Registers the trip gradient line and the start, end and chart-reference markers on the
     * style; nothing is added when the fragment has no context.
     */
    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringWithGradientComponents(style, MapPath.TRIP, HashMap())
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_START)
            MapUtils.initMarkerComponents(context, style, MapMarker.CHART_REFERENCE)
        }
    }

    /**
     * Detaches this file's move listener together with the base gesture listeners.
     */
    override fun removeGestureListener() {
        super.removeGestureListener()
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    /**
     * Attaches onMoveListener next to the base gestures so camera mode tracking follows the same
     * lifecycle.
     */
    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    /**
     * Deselects every lap marker and hides every info window; it relies on pointAnnotations and
     * viewAnnotations having the same length.
     */
    override var onMapClick: () -> Unit = {
        pointAnnotations.forEachIndexed { selectedIndex, pointAnnotation ->
            pointAnnotation.isSelected = false
            viewAnnotations[selectedIndex].visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is not a TripHeatmapFragmentListener fails here at once with a message
        // naming the context, rather than later at the first callback.
        listener = try {
            context as TripHeatmapFragmentListener
        } catch (castException: ClassCastException) {
            /** The activity does not implement the listener. */
            throw ClassCastException("$context must implement TripHeatmapFragmentListener")
        }
    }

    private lateinit var chartBaseValueListener: SharedPreferences.OnSharedPreferenceChangeListener
    /**
     * Null until updateChartBaseValue first runs, so the first call never counts as an axis
     * change.
     */
    private var lastBaseValueDistance: Boolean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the private "BASE_DISTANCE_PREFS" file through the application context; the !!
        // throws if Link2Application.appContext is null.
        sharedPrefs = Link2Application.appContext!!.getSharedPreferences("BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)
        // Reacts only to the key base_value_distance in this same preferences object, and redraws
        // the chart on the new axis.
        chartBaseValueListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
                if (prefs == sharedPrefs && key == "base_value_distance") {
                    updateChartBaseValue()
                }
            }
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)
        // Scoped to the activity, so this fragment sees the same trip data as the other fragments
        // that use the activity's provider.
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
    }

    /**
     * Undoes what onViewCreated and the observer set up. It also resets the lap state so that
     * lapsEnabled=false matches a new view with no laps drawn. binding is nulled only after super,
     * because super may still touch the map view.
     */
    override fun onDestroyView() {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        pointAnnotations.clear()
        viewAnnotations.clear()
        autoLaps = ArrayList()
        manualLaps = ArrayList()
        lapsEnabled = false
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTripHeatmapBinding.inflate(inflater, container, false)
        // mapView must be set before the annotation manager and MapboxStyleManager are created,
        // since both work on this map.
        mapView = binding!!.mapView
        pointAnnotationManager =
            mapView.annotations.createPointAnnotationManager()
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        // Stays visible until onMapInitialized runs for the first time and dismisses it.
        loadingIndicatorDialog?.show()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The same listener was already registered in onCreate; onDestroyView unregisters it, so a
        // recreated view registers it again here.
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)

        // Bound to viewLifecycleOwner, so the callback is dropped with the view; back press closes
        // the heatmap through the host instead of popping directly.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    listener.onCloseHeatmap()
                }
            }
        )

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        // Hidden until setupValueModeSpinner installs an adapter with at least one mode.
        binding?.heatmapBottomSheet?.valueModeSpinner?.visibility = View.GONE

        binding?.closeButton?.setOnSingleClickListener {
            listener.onCloseHeatmap()
        }

        // Resets the mode to SHOW_PATH before refocusing, so later bottom-sheet settles keep the
        // path framed.
        binding?.focusButton?.setOnSingleClickListener {
            cameraStateMode = CameraStateMode.SHOW_PATH
            focusPath()
        }

        // The sheet starts expanded and fitted to its content; its callback keeps the map paddings
        // in step with its position.
        binding?.heatmapBottomSheet?.root?.let { bottomSheet ->
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        // The arrow icon only opens the spinner's dropdown.
        binding?.heatmapBottomSheet?.arrowSpinner?.setOnClickListener {
            binding?.heatmapBottomSheet?.valueModeSpinner?.performClick()
        }

        // Default gradient colours; the observer calls this again with the trip's available assist
        // levels.
        HeatMapUtils.initGradientColors(requireContext())

        // Order matters. Laps are split before onLapsLoaded reads them. initValueModes runs before
        // every step that reads valueMode. setRangeValues and drawLineChart return early until
        // settings and the model are present. updateChartBaseValue already draws the chart, and
        // drawLineChart redraws it.
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner, Observer { stats ->
            autoLaps = viewModel.laps?.filter {
                it.getLapType() == MarkerType.AUTO_LAP
            } ?: emptyList()

            manualLaps = viewModel.laps?.filter {
                it.getLapType() == MarkerType.LAP
            } ?: emptyList()

            onLapsLoaded()
            initValueModes(stats)
            HeatMapUtils.initGradientColors(requireContext(), viewModel.trip?.availableAssistLevels)
            initMap(stats)
            setRangeValues()
            setupValueModeSpinner()
            setupAssistLevelView(stats)
            updateChartBaseValue()
            drawLineChart()
            setIcon(valueMode)
        })
    }

    /**
     * The checks run in a fixed order, so a trip with altitude and speed only gives [ALTITUDE,
     * SPEED]. If the previous mode was POWER, it no longer exists, so the selection falls back to
     * ALTITUDE, the first entry.
     */
    private fun initValueModes(tripUIModel: TripOverviewUIModel) {
        val valueModes = mutableListOf<ValueMode>()
        if (tripUIModel.hasAltitudeChartValues) valueModes.add(ValueMode.ALTITUDE)
        if (tripUIModel.inclinePoints.isNotEmpty()) valueModes.add(ValueMode.INCLINE)
        if (tripUIModel.speedPoints.isNotEmpty()) valueModes.add(ValueMode.SPEED)
        if (tripUIModel.hasHeartrateChartValues) valueModes.add(ValueMode.HEARTRATE)
        if (tripUIModel.hasPowerChartValues) valueModes.add(ValueMode.POWER)
        if (tripUIModel.hasCadenceChartValues) valueModes.add(ValueMode.CADENCE)
        if (tripUIModel.hasBatteryChartValues) valueModes.add(ValueMode.BATTERY)
        if (tripUIModel.hasAssistLevelValues) valueModes.add(ValueMode.ASSIST_LEVEL)

        this.valueModes = valueModes
        if (valueMode == null || !valueModes.contains(this.valueMode)) {
            this.valueMode = if (valueModes.isEmpty()) null else valueModes[0]
        }
    }

    /**
     * On the first call, the layers button follows hasMapLocationValues and the start point is
     * null when either start coordinate is missing. setupMap's callback installs the compass and
     * then runs onMapInitialized. Later calls go straight to onMapInitialized.
     */
    private fun initMap(uiModel: TripOverviewUIModel) {
        if(!mapInitialized) {
            val visibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = visibility

            // Both coordinates are needed; a trip with only one of them gets no initial point.
            val initialPoint = if (uiModel.trip.longitudeStart != null && uiModel.trip.latitudeStart != null) {
                Point.fromLngLat(uiModel.trip.longitudeStart!!, uiModel.trip.latitudeStart!!)
            } else {
                    null
            }

            setupMap(initialPoint, visibility) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    /**
     * The first call marks the map as initialized and closes the loading dialog. Nothing is drawn
     * while the map view is not visible. The path is framed and the paddings are set only while
     * didFocusPath is false.
     */
    private fun onMapInitialized(uiModel: TripOverviewUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }

        if (mapView.visibility != View.VISIBLE) {
            return
        }

        showTrip(uiModel)

        if(!didFocusPath) {
            focusPath()
            updateMapPaddings()
        }
    }

    /**
     * Auto laps are drawn before manual laps, so their markers come first in the parallel lists.
     */
    private fun toggleLapsVisibility() {
        lapsEnabled = !lapsEnabled
        if (lapsEnabled) {
            showLaps(autoLaps)
            showLaps(manualLaps)
            binding?.lapsIcon?.setImageResource(R.drawable.ic_map_laps_selected)
        } else {
            removeLaps()
            binding?.lapsIcon?.setImageResource(R.drawable.ic_map_laps)
        }
    }

    /**
     * Creates one marker and one hidden info window per lap and appends both at the same index. A
     * null icon from lapMarkerIcon ends the whole function, because the return leaves showLaps
     * from inside the inline forEach. The laps after it and the click listener setup are then
     * skipped.
     */
    private fun showLaps(list: List<Lap>) {
        list.forEach { lap ->
            val bitmap = MapUtils.lapMarkerIcon(requireContext(), lap.number, lap.getLapType()!!) ?: return
            // A missing longitude or latitude is placed at 0.0.
            val coordinate = Point.fromLngLat(lap.longitude ?: 0.0, lap.latitude ?: 0.0)

            val annotationApi = pointAnnotationManager
            val pointAnnotationOptions: PointAnnotationOptions = PointAnnotationOptions()
                .withPoint(coordinate)
                .withIconImage(bitmap)
                .withIconAnchor(IconAnchor.CENTER)
                .withDraggable(false)

            val annotation = annotationApi.create(pointAnnotationOptions)
            // The window is anchored at its bottom and shifted vertically by the marker bitmap's
            // pixel height, so it sits clear of the icon; overlap is allowed so nearby laps still
            // show.
            val viewAnnotation = mapView.viewAnnotationManager.addViewAnnotation(
                resId = R.layout.heatmap_lap_info_window,
                options = viewAnnotationOptions {
                    allowOverlap(true)
                    visible(true)
                    geometry(coordinate)
                    variableAnchors(
                        listOf(
                            ViewAnnotationAnchorConfig.Builder()
                                .anchor(ViewAnnotationAnchor.BOTTOM)
                                .offsetY(annotation.iconImageBitmap!!.height)
                                .build()
                        )
                    )
                }
            )

            val modalViewBinding =  HeatmapLapInfoWindowBinding.bind(viewAnnotation)
            (modalViewBinding.root)?.let {
                setLapWindowContent(lap, it)
            }

            pointAnnotations.add(annotation)
            viewAnnotations.add(viewAnnotation)

            // Hidden until its marker is clicked.
            viewAnnotation.visibility = View.GONE
        }

        // Without this removal, each showLaps call would add one more listener and one click would
        // toggle the marker more than once.
        lapClickListener?.let { pointAnnotationManager.removeClickListener(it) }
        // Toggles the clicked marker, then deselects and hides all others, and centres the camera
        // on the clicked point even when it is being deselected. For example, with B open,
        // clicking C selects C and shows its window, and B is deselected and hidden. Returning
        // true consumes the click.
        val clickListener = OnPointAnnotationClickListener { clickedMarker: PointAnnotation ->
            val selectedIndex = pointAnnotations.indexOf(clickedMarker)
            clickedMarker.isSelected = !clickedMarker.isSelected
            pointAnnotations.forEachIndexed { index, it ->
                if (index == selectedIndex) {
                    Log.d(TAG, "selected lap index: $index")
                    viewAnnotations[index].visibility =
                        if (clickedMarker.isSelected) View.VISIBLE else View.GONE

                    setCameraOptions(
                        CameraOptions.Builder()
                            .center(clickedMarker.point)
                            .build()
                    )

                } else {
                    pointAnnotations[index].isSelected = false
                    viewAnnotations[index].visibility = View.GONE
                }
            }
            true
        }
        lapClickListener = clickListener
        pointAnnotationManager.addClickListener(clickListener)
    }

    /**
     * Clears the manager's point annotations and removes every view annotation from the map, then
     * empties both lists so their indexes stay in step.
     */
    private fun removeLaps() {
        pointAnnotationManager.deleteAll()
        pointAnnotations.clear()

        viewAnnotations.forEach { viewAnnotation ->
            mapView.viewAnnotationManager.removeViewAnnotation(viewAnnotation)
        }

        viewAnnotations.clear()
    }

    /**
     * Does nothing when there are no map points. Otherwise it colours the line for the current
     * mode and places the start and end markers on the first and last point. It then fits the
     * camera to all points inside getMapEdgeInsets and caps the zoom. tripEntries!! throws if the
     * entries were never loaded.
     */
    private fun showTrip(uiModel: TripOverviewUIModel) {
        if (uiModel.mapPoints.isEmpty()) {
            return
        }

        val valueMode = valueMode
        val colors = HeatMapUtils.getColorList(valueMode, viewModel.tripEntries!!, viewModel.trip)
        MapUtils.updateLineStringWithGradientComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.TRIP, colors, Visibility.VISIBLE)
        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude()),
            MapMarker.PRIM_START,
            Visibility.VISIBLE
        )
        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude()),
            MapMarker.PRIM_END,
            Visibility.VISIBLE
        )

        val camera = MapUtils.getCameraForCoordinates(
            requireContext(),
            mapboxMap,
            uiModel.mapPoints,
            edgeInsets = getMapEdgeInsets()
        )
        setCameraOptions(MapUtils.validateMaxZoom(camera))
    }

    /**
     * The laps button is shown only when there is at least one lap of either type, and only then
     * does it get its toggle handler.
     */
    private fun onLapsLoaded() {
        if (autoLaps.isEmpty() && manualLaps.isEmpty()) {
            binding?.lapsButton?.visibility = View.GONE
        } else {
            binding?.lapsButton?.visibility = View.VISIBLE
            binding?.lapsButton?.setOnClickListener {
                toggleLapsVisibility()
            }
        }
    }

    /**
     * Returns when the trip reports exactly 0 assist levels, and also when settings are missing.
     * With null levels the adapter is still created but gets no data. Tabs are attached only when
     * levels+1 exceeds 5: 4 gives 5, no tabs; 5 gives 6, tabs.
     */
    private fun setupAssistLevelView(uiModel: TripOverviewUIModel) {
        val availableAssistLevels = uiModel.availableAssistLevels
        val distanceByAssistLevel = uiModel.distanceByAssistLevel

        if (availableAssistLevels != null && availableAssistLevels.toInt() == 0) {
            return
        }

        val settings = viewModel.settings ?: return

        val pagerAdapter = viewPagerAdapter
        if(pagerAdapter != null) {
            pagerAdapter.settings = settings
        } else {
            viewPagerAdapter = ViewPagerAdapter(settings)
            binding?.heatmapBottomSheet?.viewPager?.adapter = viewPagerAdapter
        }

        if (availableAssistLevels != null && availableAssistLevels + 1 > 5) {
            binding?.heatmapBottomSheet?.tabLayout?.setupWithViewPager(binding?.heatmapBottomSheet?.viewPager)
        }

        availableAssistLevels?.let {
            binding?.heatmapBottomSheet?.assistLevelBar?.availableAssistLevels = it
            // The !! holds because viewPagerAdapter was assigned a few lines above.
            viewPagerAdapter!!.setData(it, distanceByAssistLevel)
        }
    }

    /**
     * The adapter is replaced only when the mode list differs from the one it holds; an empty list
     * hides the spinner. The selection is set without animation before the listener is reassigned,
     * and the listener is reassigned on every emission.
     */
    private fun setupValueModeSpinner() {
        val spinner = binding?.heatmapBottomSheet?.valueModeSpinner ?: return
        val adapter = spinner.wrappedAdapter as? ValueModeAdapter
        if (adapter?.objects != valueModes) {
            val bioAdapter = ValueModeAdapter(requireContext(), valueModes)
            bioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spinner.setAdapter(bioAdapter)
            spinner.visibility = View.VISIBLE
        }
        if (valueModes.isEmpty()) {
            spinner.visibility = View.GONE
        }
        spinner.setSelection(valueModes.indexOf(valueMode), false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The position indexes valueModes directly, so the adapter's list must be that
                // same list.
                valueMode = valueModes[position]
                onValueModeChanged(valueMode!!)
            }
        }
    }

    /**
     * ASSIST_LEVEL shows the pager and clears the unit label. Every other mode shows the chart and
     * recomputes its range and entries. In both cases the icon and the map line colours follow the
     * new mode, and the camera is left where it is.
     */
    private fun onValueModeChanged(valueMode: ValueMode) {
        when (valueMode) {
            ValueMode.ASSIST_LEVEL -> {
                binding?.heatmapBottomSheet?.lineChartContainer?.visibility  = View.GONE
                binding?.heatmapBottomSheet?.assistLevelContainer?.visibility = View.VISIBLE
                binding?.heatmapBottomSheet?.chartUnit?.text = ""
            }
            else -> {
                binding?.heatmapBottomSheet?.lineChartContainer?.visibility  = View.VISIBLE
                binding?.heatmapBottomSheet?.assistLevelContainer?.visibility = View.GONE
                setRangeValues()
                drawLineChart()
            }
        }
        setIcon(valueMode)
        // tripEntries!! throws if the entries are null.
        val colors = HeatMapUtils.getColorList(valueMode, viewModel.tripEntries!!, viewModel.trip)
        viewModel.tripOverviewUIModel.value?.let {
            MapUtils.updateLineStringWithGradientComponent(mapboxMap, LineString.fromLngLats(it.mapPoints), MapPath.TRIP, colors, Visibility.VISIBLE)
        }
    }

    /**
     * The preference defaults to true, a distance axis. When the axis has not changed, the cached
     * marker is kept. When it changed, the first entry whose old-axis value is at least the old
     * marker x gives the new x on the other axis, and y is kept.
     */
    private fun updateChartBaseValue() {
        val isDistanceBaseValue = sharedPrefs.getBoolean("base_value_distance", true)
        viewModel.tripOverviewUIModel.value?.updateXValues(isDistanceBaseValue)
        val chartsCache = ChartsCache.get(TripHeatmapFragment.TAG)
        var newMarkerPosition: Highlight? = null
        // False on the first call, because lastBaseValueDistance is still null.
        val axisChanged = lastBaseValueDistance != null && lastBaseValueDistance != isDistanceBaseValue
        lastBaseValueDistance = isDistanceBaseValue

        if (!axisChanged) {
            newMarkerPosition = chartsCache?.currentMarkerPosition
        } else if (chartsCache?.currentMarkerPosition != null) {
            val oldMarkerPos = chartsCache.currentMarkerPosition?.x

            for (tripEntry in viewModel.tripEntries ?: emptyList()) {
                if (isDistanceBaseValue) {
                    // Time-axis values are trainingTimeAbsolute/100, the same scaling as in the
                    // other branch. For example, an old marker at x=600 matches the first entry
                    // with trainingTimeAbsolute ≥ 60000, and its distanceAbsolute becomes the new
                    // x.
                    val tripEntryValue: Float = (tripEntry.trainingTimeAbsolute?.toFloat() ?: 0f) / 100.0f

                    if (tripEntryValue >= oldMarkerPos!!) {
                        Log.d(TAG, "distance Marker found")
                        newMarkerPosition = Highlight(tripEntry.distanceAbsolute ?: 0f, chartsCache.currentMarkerPosition?.y!!, 0)
                        break
                    }

                } else {
                    // When no entry reaches the old x, newMarkerPosition stays null and the marker
                    // is dropped.
                    if ((tripEntry.distanceAbsolute ?: 0f) >= oldMarkerPos!!) {
                        Log.d(TAG, "trainingTime Marker found")
                        newMarkerPosition = Highlight((tripEntry.trainingTimeAbsolute?.toFloat() ?: 0f) / 100.0f, chartsCache.currentMarkerPosition?.y!!, 0)
                        break
                    }
                }
            }
        }

        // update values
        ChartsCache.clear(TripHeatmapFragment.TAG)

        if (newMarkerPosition != null) {
            // The marker is restored only if ChartsCache.get returns a cache after the clear.
            ChartsCache.get(TripHeatmapFragment.TAG)?.currentMarkerPosition = newMarkerPosition
        }
        drawLineChart()
    }

    /**
     * Frames the current model's points, or an empty list when there is no model yet;
     * preservePitch is passed on unchanged.
     */
    private fun focusPath(preservePitch: Boolean = false) {
        val mapPoints = viewModel.tripOverviewUIModel.value?.mapPoints ?: emptyList()
        focusPath(mapPoints, preservePitch)
    }

    /**
     * 50dp on every side, plus the bottom sheet's visible height at the bottom. At density 2 with
     * a 600px expanded sheet, this gives 100, 100, 700, 100.
     */
    override fun getMapEdgeInsets(): EdgeInsets {
        
            val padding = convertDpToPixel(requireContext(), 50).toDouble()
            return EdgeInsets(
                padding,
                padding,
                padding + getPaddingBottom().toDouble(),
                padding
            )
        }

    /**
     * Map padding is zeroed because the camera uses edge insets instead. The logo, attribution and
     * focus button are lifted 14dp above the visible part of the sheet.
     */
    private fun updateMapPaddings() {
        mapView.setPadding(0, 0,0 , 0)
        val bottomMargin: Float = getPaddingBottom().toFloat() + convertDpToPixel(requireContext(), 14)
        mapView.logo.setMarginBottom(bottomMargin)
        mapView.attribution.setMarginBottom(bottomMargin)
        val params: ViewGroup.MarginLayoutParams = binding?.focusButton?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin.toInt())
        binding?.focusButton?.setLayoutParams(params)
    }

    private fun getPaddingBottom(): Int {
        return getPaddingBottom(binding?.heatmapBottomSheet?.root)
    }

    /**
     * When expanded, the sheet's full height is used. Otherwise the part below the map's bottom is
     * subtracted. For example, a map 2000 tall with an 800-tall sheet ending at 2500 gives
     * 800+(2000-2500)=300. With no sheet view the result is 0.
     */
    private fun getPaddingBottom(bottomSheet: View?): Int {
        if (bottomSheet != null) {
            return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.height + (mapView.height - bottomSheet.bottom)
            } else {
                bottomSheet.height
            }
        }
        return 0
    }

    /**
     * Any move whose gestureDuration is above 100 switches the camera to FREE, so later sheet
     * changes no longer refocus the path. Returning false leaves the map's own panning in place.
     */
    private val onMoveListener: OnMoveListener = object: OnMoveListener {
        override fun onMoveBegin(detector: MoveGestureDetector) {}
        override fun onMove(detector: MoveGestureDetector): Boolean {
            val moveDuration = detector.gestureDuration

            if (moveDuration > 100) {
                cameraStateMode = CameraStateMode.FREE
            }
            return false
        }
        override fun onMoveEnd(detector: MoveGestureDetector) {}
    }

    /**
     * Builds the range bar gradient and its min and max labels for the current mode; ASSIST_LEVEL
     * and missing model or settings leave it unchanged.
     */
    private fun setRangeValues() {
        val valueMode = valueMode ?: return
        if (valueMode == ValueMode.ASSIST_LEVEL) return

        val maxValues: TripOverviewUIModel = viewModel.tripOverviewUIModel.value ?: return
        val settings: Settings = viewModel.settings ?: return
        var minValue: String?
        var maxValue: String?
        var unitString: String?

        when (valueMode) {
            ValueMode.ALTITUDE -> {
                val altitudeUnit = settings.altitudeUnit
                when(altitudeUnit) {
                    LengthUnit.Factory.METER -> {
                        // Altitude is held in millimetres: 1234500 becomes 1234.5 m, printed as
                        // "1234", or about 4050 ft. A null altitude prints 0.
                        minValue = decimalFormat.format(maxValues.minimumAltitude?.millimeters?.meters?.amount ?: 0f)
                        maxValue = decimalFormat.format(maxValues.maximumAltitude?.millimeters?.meters?.amount ?: 0f)
                        unitString = getString(R.string.unit_m).uppercase(Locale.US)
                    }
                    LengthUnit.Factory.FEET -> {
                        minValue = decimalFormat.format(maxValues.minimumAltitude?.millimeters?.feet?.amount ?: 0f)
                        maxValue = decimalFormat.format(maxValues.maximumAltitude?.millimeters?.feet?.amount ?: 0f)
                        unitString = getString(R.string.unit_ft).uppercase(Locale.US)
                    }
                    else -> {
                        // For any other altitude unit, the labels become a lone space, from the
                        // "%s %s" format.
                        minValue = ""
                        maxValue = ""
                        unitString = ""
                    }
                }
            }
            ValueMode.SPEED -> {
                val speedUnit = settings.speedUnit
                when(speedUnit) {
                    SpeedUnit.Factory.KMH -> {
                        minValue = decimalFormat.format(0f)
                        // Speed is held in m/s, so 12.5 m/s becomes 45 km/h and prints "45". The
                        // minimum is fixed at 0.
                        maxValue = decimalFormat.format(maxValues.maximumSpeed?.mps?.kmh?.amount ?: 0f)
                        unitString = getString(R.string.unit_kmh).uppercase(Locale.US)
                    }
                    SpeedUnit.Factory.MPH -> {
                        minValue = decimalFormat.format(0f)
                        maxValue = decimalFormat.format(maxValues.maximumSpeed?.mps?.mph?.amount ?: 0f)
                        unitString = getString(R.string.unit_mph).uppercase(Locale.US)
                    }
                    else -> {
                        minValue = ""
                        maxValue = ""
                        unitString = ""
                    }
                }
            }
            ValueMode.INCLINE -> {
                // Unlike the other modes, the incline values have no null fallback.
                minValue = decimalFormat.format(maxValues.minimumIncline)
                maxValue = decimalFormat.format(maxValues.maximumIncline)
                unitString = getString(R.string.unit_percent)
            }
            ValueMode.HEARTRATE -> {
                minValue = decimalFormat.format(0f)
                maxValue = decimalFormat.format(maxValues.maximumHeartrate?.toFloat() ?: 0f)
                unitString = getString(R.string.unit_bpm).uppercase(Locale.US)
            }
            ValueMode.CADENCE -> {
                minValue = decimalFormat.format(0f)
                maxValue = decimalFormat.format(maxValues.maximumCadence?.toFloat() ?: 0f)
                unitString = getString(R.string.unit_rpm).uppercase(Locale.US)
            }
            ValueMode.POWER -> {
                minValue = decimalFormat.format(0f)
                maxValue = decimalFormat.format(maxValues.maximumPower?.toFloat() ?: 0f)
                unitString = getString(R.string.unit_watt).uppercase(Locale.US)
            }
            ValueMode.BATTERY -> {
                // Battery labels run from 100 on the left to 0 on the right.
                minValue = decimalFormat.format(100f)
                maxValue = decimalFormat.format(0f)
                unitString = getString(R.string.unit_percent)
            }
            else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
        }

        binding?.heatmapBottomSheet?.let {
            // The gradient runs left to right in the colours that HeatMapUtils gives for the mode.
            it.rangeBar.background = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                HeatMapUtils.getRangeBarColors(valueMode).toIntArray())
            it.rangeLeftTextView.text = String.format("%s %s", minValue, unitString)
            it.rangeRightTextView.text = String.format("%s %s", maxValue, unitString)
            it.chartUnit.text = unitString
        }
    }

    /**
     * Picks the point list for the mode and draws it under TAG, so the chart and ChartsCache share
     * a key. Nothing is drawn until settings are loaded, and ASSIST_LEVEL has no chart.
     */
    private fun drawLineChart() {
        val valueMode = valueMode ?: return
        if (valueMode == ValueMode.ASSIST_LEVEL) return

        val values: TripOverviewUIModel = viewModel.tripOverviewUIModel.value ?: return
        val entries: MutableList<CustomLineChartEntry> = when (valueMode) {
            ValueMode.SPEED -> values.speedPoints
            ValueMode.ALTITUDE -> values.altitudePoints
            ValueMode.INCLINE -> values.inclinePoints
            ValueMode.HEARTRATE -> values.heartratePoints
            ValueMode.POWER -> values.powerPoints
            ValueMode.CADENCE -> values.cadencePoints
            ValueMode.BATTERY -> values.batteryLevelPoints
            else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
        }
        viewModel.settings?.let {
            binding?.heatmapBottomSheet?.lineChart?.valueMode = valueMode
            binding?.heatmapBottomSheet?.lineChart?.drawChart(TAG, it, entries, null)
        }
    }

    /**
     * A null mode hides the icon; every other mode in valueModes has its own drawable.
     */
    private fun setIcon(valueMode: ValueMode?) {
        if(valueMode == null) {
            binding?.heatmapBottomSheet?.icon?.visibility = View.GONE
            return
        }

        @DrawableRes val iconRes: Int = when (valueMode) {
                ValueMode.ALTITUDE -> R.drawable.ic_altitude
                ValueMode.SPEED -> R.drawable.ic_speed
                ValueMode.INCLINE -> R.drawable.ic_incline
                ValueMode.HEARTRATE -> R.drawable.ic_heartrate
                ValueMode.CADENCE -> R.drawable.ic_cadence
                ValueMode.POWER -> R.drawable.ic_power
                ValueMode.BATTERY -> R.drawable.ic_battery
                ValueMode.ASSIST_LEVEL -> R.drawable.ic_assist_level

                else -> throw IllegalArgumentException("Unsupported value mode $valueMode")
            }
        binding?.heatmapBottomSheet?.icon?.setImageResource(iconRes)
    }

    /**
     * Lap numbers are stored from zero and shown from one, so number 0 is titled and badged as 1.
     * Auto laps use the auto-lap title, colour and badge, and all other laps use the lap variants.
     * Distance and time stay as the layout defaults when null.
     */
    private fun setLapWindowContent(lap: Lap, modalView: View) {
        val title: TextView = modalView.findViewById(R.id.titleText)
        val lapNumber: TextView = modalView.findViewById(R.id.badgeNr)
        val lapBadge: FrameLayout = modalView.findViewById(R.id.badgeLayout)
        val distanceValue: TextView = modalView.findViewById(R.id.distanceValue)
        val timeValue: TextView = modalView.findViewById(R.id.timeValue)
        modalView.findViewById<TextView>(R.id.distanceTitle).text  = getString(R.string.trips_lap_details_distance) + ":"
        modalView.findViewById<TextView>(R.id.timeTitle).text  = getString(R.string.trips_lap_details_time) + ":"
        val moreInfos = modalView.findViewById<View>(R.id.moreInfos)

        moreInfos.setOnSingleClickListener {
            // Passes the lap's id to the host, which shows the details.
            listener.showLapDetails(lap.id)
        }

        title.text = String.format(
            if (lap.getLapType() == MarkerType.AUTO_LAP)
                getString(R.string.trip_overview_map_autolap_window_title)
            else getString(R.string.trip_overview_map_lap_window_title),
            lap.number + 1)

        title.setTextColor(if (lap.getLapType() == MarkerType.AUTO_LAP)
            ContextCompat.getColor(requireContext(), R.color.heatmap_auto_lap)
        else ContextCompat.getColor(requireContext(), R.color.sigmaRed))

        lapBadge.background = if (lap.getLapType() == MarkerType.AUTO_LAP) {
            ContextCompat.getDrawable(requireContext(), R.drawable.badge_circle_autolap)
        } else {
            ContextCompat.getDrawable(requireContext(), R.drawable.badge_circle_lap)
        }

        lapNumber.text = (lap.number + 1).toString()

        lap.distance?.let {
            // Formatted with 2 decimals in the distance unit from settings.
            val distanceString = convertAndFormat(it.toFloat(), ValueMode.DISTANCE, viewModel.settings, 2)
            val distanceUnit = UnitMapper.translate(viewModel.settings?.distanceUnit)
            distanceValue.text = "$distanceString $distanceUnit"
        }
        lap.trainingTime?.let {
            val timeUnit = getString(R.string.unit_h)
            // trainingTime is divided by 100 before formatting, so 366000 is passed as 3660.
            val timeString = Formatter.formatRideTime(it.toLong() / 100, RideTimeFormat.H_MM_SS)
            timeValue.text = "$timeString  $timeUnit"
        }
    }

    /**
     * This screen has no title resource.
     */
    override fun getTitleResId(): Int? = null

    /**
     * On a settle in the collapsed or expanded state, the paddings are updated and, in SHOW_PATH
     * mode, the path is refocused with its pitch kept. During a drag, only the paddings follow the
     * sheet.
     */
    private val bottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            Log.d(TAG, "bottomSheet onStateChanged, height: ${bottomSheet.height}, state: $newState")
            if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                updateMapPaddings()
                if (cameraStateMode == CameraStateMode.SHOW_PATH) {
                    focusPath(true)
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            Log.d(TAG, "bottomSheet onSlide")
            updateMapPaddings()
        }
    }
    /**
     * Implemented by the host context: closing the heatmap from the close button or back press,
     * and opening details for a lap id.
     */
    interface TripHeatmapFragmentListener {
        fun onCloseHeatmap()
        fun showLapDetails(id: Long)
    }
}

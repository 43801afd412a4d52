/*
 * Shows one recorded trip on a Google map and colours its path by a selectable value (speed,
 * altitude, incline, heart rate, battery or assist level), with a range legend, a line chart and a
 * paged list of distance per assist level below it. Drawing happens in renderTrip, which four
 * separate events can call: the map finishing loading, the map view's first layout pass, and the
 * view model's data-loaded event, with googleMap also required to be set. Whichever of these
 * arrives last passes every check and triggers drawing. Coloured overlays are cached per value
 * mode in tileOverlays and switched by visibility, not rebuilt. A local broadcast of LatLng
 * positions moves, creates or removes a single position marker, and markers whose snippet is a lap
 * index get a custom lap info window.
 */
package com.mirizo.link2.ui.tripheatmap

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.util.Range
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.PagerAdapter

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.type.MarkerType
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.miles
import com.mirizo.core.unit.mph
import com.mirizo.core.unit.mps
import com.mirizo.link2.R
import com.mirizo.link2.backend.AssistLevel
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.lapType
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.AssistLevelBar
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.DynamicWidthSpinner
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.tripoverview.laps.convertAndFormat
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.MAP_MARKER_BROADCAST_IDENTIFIER
import com.mirizo.link2.ui.utils.MAP_MARKER_INTENT_LAT_LONG
import com.mirizo.link2.ui.utils.MapDetail
import com.mirizo.link2.ui.utils.MapLayerCallback
import com.mirizo.link2.ui.utils.MapType
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import com.viewpagerindicator.CirclePageIndicator

import java.text.DecimalFormat
import java.util.Locale

import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves as the map's ready callback, as its info-window adapter (lap windows), and as the
 * MapLayerCallback that hands the layers menu its button and text views.
 */
class TripHeatmapFragment : BaseFragment(), OnMapReadyCallback, GoogleMap.InfoWindowAdapter, MapLayerCallback {

    companion object {
        /**
         * Bundle key written by newInstance and read back in onCreate.
         */
        private const val ARGUMENT_TRIP_ID = "tripId"
        const val TAG = "TripHeatmapFragment"

        /**
         * Puts the trip id into the fragment arguments, so onCreate finds it again after the
         * system recreates the fragment.
         */
        fun newInstance(tripId: Long): TripHeatmapFragment {
            val fragment = TripHeatmapFragment()
            val args = Bundle()
            args.putLong(ARGUMENT_TRIP_ID, tripId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The hosting context, cast in onAttach; the close button calls onCloseHeatmap on it.
     */
    private lateinit var listener: TripHeatmapFragmentListener
    lateinit var dataRepository: DataRepository
    private lateinit var viewModel: TripHeatmapViewModel
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Loaded once in onCreate. It is the icon of the position marker, and its intrinsic size also
     * sets the bitmap size in lapMarkerIcon.
     */
    private lateinit var markerCircle: Drawable
    /**
     * The start, end and position markers are kept so later calls can move them instead of adding
     * duplicates; onDestroyView nulls them after clearing the map.
     */
    private var startMarker: Marker? = null
    private var currentMarkerOnMap: Marker? = null
    private var endMarker: Marker? = null

    lateinit var lapMarkers: List<Marker>
    /**
     * One inflated view, shared by every lap info window; setLapWindowContent refills it each time
     * a window opens.
     */
    private lateinit var lapInfoWindowView: View
    /**
     * getInfoWindow reads a marker snippet as an index into this list; while it is empty, no lap
     * window is shown.
     */
    var laps: List<Lap> = emptyList()

    /**
     * Set only by the map-loaded callback in onMapReady; one of the gates in renderTrip.
     */
    var mapReady = false
    var googleMap: GoogleMap? = null
    /**
     * One overlay per value mode, built the first time that mode is drawn; drawOverlay then only
     * toggles visibility.
     */
    private val tileOverlays = HashMap<ValueMode, TileOverlay>()
    /**
     * Set once by the first global layout of the map view (onMapLayout); another renderTrip gate.
     */
    private var isMapLayoutFinished = false
    /**
     * Set when the view model's data-loaded event fires; the last renderTrip gate.
     */
    private var dataLoaded = false
    private var viewPagerAdapter: ViewPagerAdapter? = null
    /**
     * Pattern "#" prints no fraction digits. DecimalFormat rounds half-even by default, so 44.5
     * prints "44" and 45.5 prints "46".
     */
    private val decimalFormat = DecimalFormat("#")

    /**
     * Filled from the arguments in onCreate; Bundle.getLong yields 0 for a missing key, so tripId
     * is null only when there are no arguments at all, and then onViewCreated skips setup
     * entirely.
     */
    var tripId: Long? = null
    /**
     * renderTrip fits the camera to the path only while this is false; focusPath sets it, and the
     * focus button can still refit at any time.
     */
    private var didFocusPath = false

    /**
     * A position of exactly (0.0, 0.0) works as the signal to remove the position marker; any
     * other LatLng moves or creates it. An intent without a LatLng extra is ignored.
     */
    private val updateMarkerOnMap: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val position: LatLng? = intent?.extras?.get(MAP_MARKER_INTENT_LAT_LONG) as? LatLng
            position?.let {
                if (position.latitude == 0.0 && position.longitude == 0.0) {
                    removeMarkerFromMap()
                } else {
                    setPointOnPath(position)
                }
            }
        }
    }

    /**
     * Fails early with a clearer message when the host does not implement the listener interface,
     * before any click could need it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as TripHeatmapFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement TripHeatmapFragmentListener")
        }
    }

    /**
     * The view model is created through a factory that carries the shared repository and the
     * application.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataRepository = DataRepository.getInstance(requireContext())
        viewModel = ViewModelProviders
            .of(this, TripHeatmapViewModelFactory(dataRepository, requireActivity().application))
            .get(TripHeatmapViewModel::class.java)

        // Inflated with a null parent because the map renders the info window itself; the two
        // title labels never change, so they are set only here.
        lapInfoWindowView = (context as Activity).layoutInflater.inflate(R.layout.heatmap_lap_info_window, null)
        lapInfoWindowView.findViewById<TextView>(R.id.distanceTitle).text = getString(R.string.trips_lap_details_distance) + ":"
        lapInfoWindowView.findViewById<TextView>(R.id.timeTitle).text = getString(R.string.trips_lap_details_time) + ":"

        // The drawable must exist; a missing resource fails here with a null-pointer exception.
        markerCircle = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_marker_circle)!!

        arguments?.let {
            tripId = it.getLong(ARGUMENT_TRIP_ID)
        }
    }

    /**
     * Clearing the map also removes its markers and tile overlays, so the cached references are
     * dropped too; otherwise a new view would toggle or move objects that are no longer on the
     * map.
     */
    override fun onDestroyView() {
        googleMap?.let {
            it.setOnMapClickListener(null)
            it.setOnMapLoadedCallback(null)
            it.clear()
        }
        startMarker = null
        endMarker = null
        currentMarkerOnMap = null
        tileOverlays.clear()
        super.onDestroyView()
        // Unregistering removes this receiver from the manager, whether or not onPause already did
        // it.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateMarkerOnMap)
    }

    /**
     * Registration follows visibility: onResume and onViewCreated register, onPause and
     * onDestroyView unregister, so marker updates are handled only while the fragment is showing.
     */
    override fun onPause() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateMarkerOnMap)
        super.onPause()
    }

    override fun onResume() {
        registerLocalBroadcast()
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_trip_heatmap, container, false)
    }

    /**
     * Sets up the UI, observes the data-loaded event and only then asks the view model to load, so
     * the first event cannot be missed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (tripId == null) return

        setupUi()

        // May fire more than once; each time the assist-level pager, spinner, chart and icon are
        // refreshed from the current UI model.
        viewModel.dataLoadedEvent.observe(viewLifecycleOwner, Observer {
            dataLoaded = true
            setupAssistLevelView()
            setupValueModeSpinner()
            // Once the map has loaded, the full render runs. Before that, the camera is only
            // centred on the first point, and only if onMapReady has already supplied googleMap.
            if (mapReady) {
                renderTrip()
            } else {
                // center map over first heatmap point until the map is fully loaded
                viewModel.tripHeatmapUIModel.value?.let { polymapUIModel ->
                    googleMap?.let { googleMap ->
                        val path = getPath(polymapUIModel.heatmapPoints)
                        if (path.isNotEmpty()) {
                            MapUtils.focusTripLocation(googleMap, path[0])
                        }
                    }
                }
            }
            // line chart
            drawLineChart()
            setIcon(viewModel.valueMode)
        })
        // tripId is non-null here because of the early return above.
        viewModel.loadTripData(tripId!!)

        registerLocalBroadcast()
    }

    private fun registerLocalBroadcast() {
        val intentFilter = IntentFilter(MAP_MARKER_BROADCAST_IDENTIFIER)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateMarkerOnMap, intentFilter)
    }


    /**
     * Wires the map fragment and the buttons. getMapAsync leads to onMapReady, and the one-shot
     * layout listener leads to onMapLayout; both feed renderTrip's gates.
     */
    private fun setupUi() {
        // setup map fragment
        mapFragment = childFragmentManager.findFragmentById(R.id.mapFragment) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mapFragment.view?.let {
            // wait for the layout pass of the map view
            it.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener on its first call makes onMapLayout run once per view;
                    // later relayouts do not trigger renders.
                    it.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    onMapLayout()
                }
            })
        }
        // value mode hidden for now
        requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).visibility = View.GONE

        // close button
        requireView().findViewById<ImageView>(R.id.closeButton).setOnSingleClickListener {
            listener.onCloseHeatmap()
        }

        // focus button
        requireView().findViewById<CardView>(R.id.focusButton).setOnSingleClickListener {
            focusPath()
        }
        // map layers button
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                requireView().findViewById<CardView>(R.id.mapLayersButton)?.apply {
                    setOnSingleClickListener {
                        // The button acts as a toggle together with the map click listener in
                        // onMapReady: here it hides itself and opens the menu, and a map tap shows
                        // it again and hides the menu.
                        if (visibility == View.VISIBLE) {
                            visibility = View.INVISIBLE
                            MapUtils.showMapLayersMenu(requireView().findViewById(R.id.map_type_selection))
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the position marker on the map, creating it if needed.
     */
    fun setPointOnPath(position: LatLng) {
            // The marker is created on the first call and moved on later ones. googleMap!!
            // requires onMapReady to have run before any position arrives.
            if(currentMarkerOnMap == null){
                val options = MapUtils.createMapMarker(position,
                    "",
                    markerCircle ,
                    true)
                currentMarkerOnMap = googleMap!!.addMarker(options)
            }else{
                currentMarkerOnMap?.position = position
            }
    }

    /**
     * Safe to call when no marker exists; the next setPointOnPath then creates a fresh one.
     */
    fun removeMarkerFromMap() {
        if(currentMarkerOnMap != null){
            currentMarkerOnMap!!.remove()
        }
        currentMarkerOnMap = null
    }

    /**
     * Fills the assist-level bar and the distance pager. Nothing is shown for zero levels or
     * missing settings, and an existing adapter is reused with new settings instead of being
     * replaced.
     */
    private fun setupAssistLevelView() {
        val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return
        val availableAssistLevels = tripHeatmapUIModel.availableAssistLevels
        val distanceByAssistLevel = tripHeatmapUIModel.distanceByAssistLevel
        if (availableAssistLevels == 0.toShort()) {
            return
        }
        val settings = viewModel.settings ?: return

        // setup view pager
        viewPagerAdapter?.let {
            it.settings = settings
        } ?: run {
            viewPagerAdapter = ViewPagerAdapter(settings)
            requireView().findViewById<HeightWrappingViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        }
        // The pager shows one item per level from 0 up to availableAssistLevels. Only when that
        // count exceeds one page do the page indicator dots appear: 5 levels give 6 items and 2
        // pages, while 3 levels give 4 items and a single page with no dots.
        if (availableAssistLevels != null && availableAssistLevels + 1 > ViewPagerAdapter.ITEMS_PER_PAGE) {
            requireView().findViewById<CirclePageIndicator>(R.id.pageIndicator).setViewPager(requireView().findViewById(R.id.viewPager))
            requireView().findViewById<CirclePageIndicator>(R.id.pageIndicator).setFillColor(0xffcccccc.toInt())
            requireView().findViewById<CirclePageIndicator>(R.id.pageIndicator).setRadius(10f)
        }

        // setup assist level bar
        availableAssistLevels?.let {
            requireView().findViewById<AssistLevelBar>(R.id.assistLevelBar).setAvailableAssistLevels(it)
            // Not null here, because the block above either kept an existing adapter or created
            // one.
            viewPagerAdapter!!.setData(it, distanceByAssistLevel)
        }
    }

    /**
     * Builds the spinner from the view model's value modes, selects the current mode, and only
     * then attaches the selection listener.
     */
    private fun setupValueModeSpinner() {
        // setup value mode spinner
        val adapter = requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).adapter as? ValueModeAdapter
        val valueModes = adapter?.objects
        // List equality: the adapter is replaced only when the modes actually changed, so repeated
        // data events keep the existing adapter.
        if (valueModes != viewModel.valueModes) {
            requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).adapter = ValueModeAdapter(requireContext(), viewModel.valueModes).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            }
            requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).visibility = View.VISIBLE
        }

        // value mode spinner
        if (viewModel.valueModes.isEmpty()) {
            // With no modes at all, the spinner stays hidden even if the branch above just made it
            // visible.
            requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).visibility = View.GONE
        }

        // setup current selected value in spinner
        requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).setSelection(viewModel.valueModes.indexOf(
            viewModel.valueMode
        ), false)

        // add listener for selection of value modes in spinner - keep this after the line above, otherwise the listener will be called
        requireView().findViewById<DynamicWidthSpinner>(R.id.valueModeSpinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // store the selected value mode and update the views
                viewModel.valueMode = viewModel.valueModes[position]
                onValueModeChanged(viewModel.valueMode!!)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    // map callback

    override fun onMapReady(googleMap: GoogleMap) {
        mapFragment.view?.let {
            moveCompass(it)
        }

        this.googleMap = googleMap
        googleMap.setInfoWindowAdapter(this)

        // setup google map
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.mapType = GoogleMap.MAP_TYPE_NONE
        // Map-loaded is the last map event. Setting mapReady before calling renderTrip lets that
        // call pass the gate.
        googleMap.setOnMapLoadedCallback {
            mapReady = true
            renderTrip()
        }

        googleMap.setOnMapClickListener ( object : GoogleMap.OnMapClickListener {

            // Closes the layers menu on any map tap, but only while the layers button is hidden,
            // which means the menu is open.
            private fun onMapClick() {
                if (requireView().findViewById<CardView>(R.id.mapLayersButton).visibility == View.INVISIBLE)
                {
                    requireView().findViewById<CardView>(R.id.mapLayersButton).visibility = View.VISIBLE
                    MapUtils.hideMapLayersMenu(requireView().findViewById(R.id.map_type_selection))
                }
            }

            override fun onMapClick(p0: LatLng) {
                onMapClick()
            }
        })

    }

    /**
     * Finds the compass by its view tag next to the location button. Inside a post, it moves the
     * compass from the top to the bottom of its RelativeLayout. If the compass or its
     * RelativeLayout params are missing, the post returns without changes.
     */
    private fun moveCompass(mapView: View) {
        val locationButton = mapView.findViewWithTag<View>("GoogleMapMyLocationButton")
        val parent = locationButton.parent as? ViewGroup
        parent?.post {
            // move the compass to the bottom of the map
            val compass = parent.findViewWithTag<View>("GoogleMapCompass") ?: return@post
            val layoutParams = compass.layoutParams as? RelativeLayout.LayoutParams ?: return@post
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            // Assigning the layout params again is what makes the view lay itself out with the new
            // rules.
            compass.layoutParams = layoutParams
        }
    }

    /**
     * Called from the one-shot global layout listener in setupUi; the map view now has a size, so
     * rendering may proceed.
     */
    internal fun onMapLayout() {
        isMapLayoutFinished = true
        renderTrip()
    }

    /**
     * Utility
     */

    private fun onValueModeChanged(valueMode: ValueMode) {
        when (valueMode) {
            ValueMode.ASSIST_LEVEL -> {
                requireView().findViewById<RelativeLayout>(R.id.lineChartContainer).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.assistLevelContainer).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.chartUnit).text = ""
            }
            else -> {
                requireView().findViewById<RelativeLayout>(R.id.lineChartContainer).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.assistLevelContainer).visibility = View.GONE
                setRangeValues()
                drawLineChart()
            }
        }
        setIcon(valueMode)
        drawOverlay()
    }

    /**
     * Runs only when all four conditions hold and the UI model has points; any condition that
     * becomes true later calls this again. It can run more than once: markers are moved, overlays
     * come from the cache, and the camera is fitted only on the first successful run.
     */
    internal fun renderTrip() {
        // wait for map and layout
        if (googleMap == null || !isMapLayoutFinished || !dataLoaded || !mapReady) {
            return
        }
        val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return
        if (tripHeatmapUIModel.heatmapPoints.isEmpty()) {
            return
        }
        // value modes are drawn as tile overlays, without a value mode the plain path is rendered
        if (viewModel.valueMode == null) {
            MapUtils.renderPath(
                requireContext(),
                googleMap!!,
                tripHeatmapUIModel.heatmapPoints.map { heatmapPoint -> heatmapPoint.position }
            )
        }
        setRangeValues()
        drawOverlay()
        addMarkers()
        if (!didFocusPath) {
            focusPath()
        }
    }

    /**
     * Fits the camera to the bounds of all points with 25 dp padding. If the camera move fails,
     * the error is logged and reported, and didFocusPath is still set so renderTrip does not try
     * again.
     */
    private fun focusPath() {
        val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return
        if (tripHeatmapUIModel.heatmapPoints.isEmpty()) {
            return
        }
        val path = getPath(tripHeatmapUIModel.heatmapPoints)
        val bounds = MapUtils.calculatePathBounds(path)
        val padding = requireContext().convertDpToPixel(25)

        try {
            googleMap!!.moveCamera(
                MapUtils.boundsCameraWithMaxZoom(
                    bounds,
                    padding
                )
            )
        } catch (error: Exception) {
            val message = error.localizedMessage ?: error.message ?: "focusPath exception"
            Log.e(TAG, message)
            FirebaseCrashlytics.getInstance().recordException(error)
        }

        didFocusPath = true
    }

    /**
     * Builds a new LatLng for each point from its position's latitude and longitude.
     */
    private fun getPath(mapPoints: List<MapPoint>) = mapPoints.map { point -> LatLng(point.position.latitude, point.position.longitude) }

    /**
     * The start and end markers sit on the first and last heatmap points. first() and last() throw
     * on an empty list, so callers must check for points first, as renderTrip does.
     */
    private fun addMarkers() {
        val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return

        startMarker?.let {
            it.position = tripHeatmapUIModel.heatmapPoints.first().position
        } ?: run {
            // anchorY 1f places the bottom edge of the icon on the point.
            startMarker = googleMap?.addMarker(MapUtils.createMapMarker(
                    position = tripHeatmapUIModel.heatmapPoints.first().position,
                    title = "Start",
                    drawable = resources.getDrawable(R.drawable.ic_map_marker_circle, null),
                    anchorBottom = true,
                    anchorY = 1f))
        }
        endMarker?.let {
            it.position = tripHeatmapUIModel.heatmapPoints.last().position
        } ?: run {
            endMarker = googleMap?.addMarker(MapUtils.createMapMarker(
                    position = tripHeatmapUIModel.heatmapPoints.last().position,
                    title = "End",
                    drawable = resources.getDrawable(R.drawable.ic_map_marker_circle, null),
                    anchorBottom = true,
                    anchorY = 1f))
        }
    }

    /**
     * Hides every cached overlay and then shows or creates the one for the current mode. For
     * example, SPEED, then ALTITUDE, then SPEED builds two overlays and reuses the first. An
     * overlay keeps the data it was built from.
     */
    private fun drawOverlay() {
        val valueMode = viewModel.valueMode ?: return
        // hide all existing overlays except the one we need
        tileOverlays.values.forEach {
            it.isVisible = false
        }
        // either show existing overlay or create overlay
        tileOverlays[valueMode]?.let {
            it.isVisible = true
        } ?: run {
            val overlay = when (valueMode) {
                ValueMode.ASSIST_LEVEL -> addColoredTileOverlay()
                else -> addGradientTileOverlay()
            }
            // Same mode as the local valueMode above; used as the cache key.
            tileOverlays[viewModel.valueMode!!] = overlay
        }
    }

    /**
     * Each point's assist level is its colour index. The palette follows the level count already
     * set on the assist-level bar: 3, 4 and 5 have their own palettes, and any other count uses
     * the nine-level palette. Path width is 6.
     */
    private fun addColoredTileOverlay(): TileOverlay {
        val pathPoints = mutableListOf<ColoredPolylineTileProvider.PointHolder>()
        viewModel.tripHeatmapUIModel.value?.let { tripHeatmapUIModel ->
            for (mapPoint in tripHeatmapUIModel.heatmapPoints) {
                val pointHolder = object : ColoredPolylineTileProvider.PointHolder {
                    override val latLng: LatLng = mapPoint.position
                    override val colorIndex: Int = mapPoint.assistLevel
                }
                pathPoints.add(pointHolder)
            }
        }
        // setupAssistLevelView must have run first, or the bar does not yet hold the trip's level
        // count.
        val availableAssistLevels = requireView().findViewById<AssistLevelBar>(R.id.assistLevelBar).availableAssistLevels
        val colors = when(availableAssistLevels) {
            3.toShort() -> AssistLevel.COLORS_THREE_LEVELS
            4.toShort() -> AssistLevel.COLORS_FOUR_LEVELS
            5.toShort() -> AssistLevel.COLORS_FIVE_LEVELS
            else -> AssistLevel.COLORS_NINE_LEVELS
        }
        val tileProvider = ColoredPolylineTileProvider(
            requireContext(),
            pathPoints,
            6,
            colors
        )
        return googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
    }

    /**
     * Builds a gradient path overlay from three parts that must match: the value range, the
     * per-point values in the same units, and the three colour stops.
     */
    private fun addGradientTileOverlay(): TileOverlay {
        val range = getTileOverlayRange()
        val points = getTileOverlayPoints()
        val colors = getTileOverlayColors()
        val tileProvider = GradientPolylineTileOverlay.Builder<PointHolder>(requireContext())
            .points(PointCollection(points))
            .lineWidth(6)
            .colors(*colors.toIntArray())
            .range(range)
            .build()
        return googleMap!!.addTileOverlay(TileOverlayOptions().tileProvider(tileProvider))
    }

    /**
     * Value bounds for the gradient in the model's raw units. Null extremes count as 0, battery is
     * fixed to 0..100, and without a UI model the range is 0..1. android.util.Range rejects a
     * lower bound above the upper one, so minimum values must not exceed maximum values.
     */
    private fun getTileOverlayRange(): Range<Double> {
        viewModel.tripHeatmapUIModel.value?.let { tripHeatmapUIModel ->
            return when (viewModel.valueMode) {
                ValueMode.SPEED -> Range(0.0, tripHeatmapUIModel.maximumSpeed?.toDouble() ?: 0.0)
                ValueMode.ALTITUDE -> Range(tripHeatmapUIModel.minimumAltitude?.toDouble() ?: 0.0, tripHeatmapUIModel.maximumAltitude?.toDouble() ?: 0.0)
                ValueMode.INCLINE -> Range(tripHeatmapUIModel.minimumIncline.toDouble(), tripHeatmapUIModel.maximumIncline.toDouble())
                ValueMode.HEARTRATE -> Range(0.0, tripHeatmapUIModel.maximumHeartrate?.toDouble() ?: 0.0)
                ValueMode.BATTERY -> Range(0.0, 100.0)
                else -> throw IllegalArgumentException("Unsupported value mode ${viewModel.valueMode}")
            }
        }
        return Range(0.0, 1.0)
    }

    /**
     * One holder per heatmap point, carrying the raw value for the current mode, in the same units
     * as getTileOverlayRange.
     */
    private fun getTileOverlayPoints(): List<PointHolder> {
        val pathPoints = mutableListOf<PointHolder>()
        viewModel.tripHeatmapUIModel.value?.let { tripHeatmapUIModel ->
            for (mapPoint in tripHeatmapUIModel.heatmapPoints) {
                val value: Double = when (viewModel.valueMode) {
                    ValueMode.SPEED -> mapPoint.speed.toDouble()
                    ValueMode.ALTITUDE -> mapPoint.altitude.toDouble()
                    ValueMode.INCLINE -> mapPoint.incline.toDouble()
                    ValueMode.HEARTRATE -> mapPoint.heartrate.toDouble()
                    // inverted: a full battery takes the low color, as the legend shows
                    ValueMode.BATTERY -> 100.0 - mapPoint.batteryLevel.toDouble()
                    else -> throw IllegalArgumentException("Unsupported value mode ${viewModel.valueMode}")
                }
                pathPoints.add(PointHolder(mapPoint.position, value))
            }
        }
        return pathPoints
    }

    /**
     * Three colour stops from low to high. Incline uses a blue low stop, the other modes a shared
     * one. The same array paints the legend bar in setRangeValues, so legend and path match.
     */
    private fun getTileOverlayColors(): Array<Int> {
        return when (viewModel.valueMode) {

            // incline starts with blue at the low end
            ValueMode.INCLINE -> {
                arrayOf(
                        ContextCompat.getColor(requireContext(), R.color.map_gradient_low_blue),
                        ContextCompat.getColor(requireContext(), R.color.map_gradient_medium),
                        ContextCompat.getColor(requireContext(), R.color.map_gradient_high))
            }

            else -> {
            arrayOf(
                    ContextCompat.getColor(requireContext(), R.color.map_gradient_low),
                    ContextCompat.getColor(requireContext(), R.color.map_gradient_medium),
                    ContextCompat.getColor(requireContext(), R.color.map_gradient_high))
            }
        }
    }

    /**
     * Fills the legend ends and the chart unit for the current mode. Raw model values are
     * converted to the user's units here only; the overlay keeps raw values.
     */
    private fun setRangeValues() {
        when (viewModel.valueMode) {
            ValueMode.ASSIST_LEVEL -> return
            null -> return
            else -> {
                val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return
                val settings = viewModel.settings ?: return
                var from = ""
                var to = ""
                var unit = ""
                when (viewModel.valueMode) {
                ValueMode.SPEED -> {
                        when (settings.speedUnit) {
                            SpeedUnit.KMH -> {
                                from = decimalFormat.format(0.0)
                                // maximumSpeed is taken as metres per second. Example: 12.5 m/s is
                                // 45 km/h and prints "45".
                                to = decimalFormat.format(tripHeatmapUIModel.maximumSpeed?.mps?.kmh?.amount ?: 0.0)
                                unit = getString(R.string.unit_kmh).toUpperCase(Locale.US)
                            }
                            SpeedUnit.MPH -> {
                                from = decimalFormat.format(0.0)
                                // Example: 12.5 m/s is about 27.96 mph and prints "28".
                                to = decimalFormat.format(tripHeatmapUIModel.maximumSpeed?.mps?.mph?.amount ?: 0.0)
                                unit = getString(R.string.unit_mph).toUpperCase(Locale.US)
                            }
                            else -> {
                            }
                        }
                    }
                    ValueMode.ALTITUDE -> {
                        when (settings.altitudeUnit) {
                            LengthUnit.Factory.METER -> {
                                // Altitudes are taken as millimetres. Example: 123456 mm is
                                // 123.456 m and prints "123".
                                from = decimalFormat.format(tripHeatmapUIModel.minimumAltitude?.millimeters?.meters?.amount ?: 0.0)
                                to = decimalFormat.format(tripHeatmapUIModel.maximumAltitude?.millimeters?.meters?.amount ?: 0.0)
                                unit = getString(R.string.unit_m).toUpperCase(Locale.US)
                            }
                            LengthUnit.Factory.FEET -> {
                                // Example: 123456 mm is about 405.04 ft and prints "405".
                                from = decimalFormat.format(tripHeatmapUIModel.minimumAltitude?.millimeters?.feet?.amount ?: 0.0)
                                to = decimalFormat.format(tripHeatmapUIModel.maximumAltitude?.millimeters?.feet?.amount ?: 0.0)
                                unit = getString(R.string.unit_ft).toUpperCase(Locale.US)
                            }
                            else -> {
                            }
                        }
                    }
                    ValueMode.HEARTRATE -> {
                        from = decimalFormat.format(0.0)
                        to = decimalFormat.format(tripHeatmapUIModel.maximumHeartrate?.toDouble() ?: 0.0)
                        unit = getString(R.string.unit_bpm).toUpperCase(Locale.US)
                    }
                    ValueMode.INCLINE -> {

                        // Incline bounds are printed with no unit conversion.
                        from = decimalFormat.format(tripHeatmapUIModel.minimumIncline)
                        to = decimalFormat.format(tripHeatmapUIModel.maximumIncline)
                        unit = getString(R.string.unit_percent)
                    }
                    ValueMode.BATTERY -> {
                        // Shown from 100 down to 0 because the overlay values are inverted, so the
                        // full-battery end sits at the low colour.
                        from = decimalFormat.format(100.0)
                        to = decimalFormat.format(0.0)
                        unit = getString(R.string.unit_percent)
                    }
                    else -> throw IllegalArgumentException("Unsupported value mode ${viewModel.valueMode}")
                }
                // set range bar background
                requireView().findViewById<RelativeLayout>(R.id.rangeBar).background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    getTileOverlayColors().toIntArray())
                // set left range values
                requireView().findViewById<TextView>(R.id.rangeLeftTextView).text = String.format("%s %s", from, unit)
                // set right range values
                requireView().findViewById<TextView>(R.id.rangeRightTextView).text = String.format("%s %s", to, unit)
                // set unit for line chart
                requireView().findViewById<TextView>(R.id.chartUnit).text = unit
            }
        }
    }

    /**
     * Picks the model's series for the current mode and draws it with the heatmap marker layout.
     * Nothing is drawn without settings, or for assist level or no mode.
     */
    private fun drawLineChart() {
        when (viewModel.valueMode) {
            ValueMode.ASSIST_LEVEL -> return
            null -> return
            else -> {
                val tripHeatmapUIModel = viewModel.tripHeatmapUIModel.value ?: return
                val points = when (viewModel.valueMode ?: return) {
                    ValueMode.ALTITUDE -> tripHeatmapUIModel.altitudePoints
                    ValueMode.INCLINE -> tripHeatmapUIModel.inclinePoints
                    ValueMode.SPEED -> tripHeatmapUIModel.speedPoints
                    ValueMode.HEARTRATE -> tripHeatmapUIModel.heartratePoints
                    ValueMode.BATTERY -> tripHeatmapUIModel.batteryLevelPoints
                    else -> throw IllegalArgumentException("Unsupported value mode ${viewModel.valueMode}")
                }
                viewModel.settings?.let { settings ->
                    requireView().findViewById<CustomLineChart>(R.id.lineChart).apply {
                        setValueMode(viewModel.valueMode)
                        drawChart(
                            TAG,
                            settings,
                            points,
                            null,
                            R.layout.linechart_marker_heatmap
                        )
                    }
                }
            }
        }
    }

    /**
     * A null mode hides the icon. Incline uses the altitude icon.
     */
    private fun setIcon(valueMode: ValueMode?) {
        valueMode ?: run {
            requireView().findViewById<ImageView>(R.id.icon).visibility = View.GONE
            return
        }
        val resourceId = when (valueMode) {
            ValueMode.SPEED -> R.drawable.ic_speed
            ValueMode.ALTITUDE -> R.drawable.ic_altitude
            ValueMode.HEARTRATE -> R.drawable.ic_heartrate
            ValueMode.INCLINE -> R.drawable.ic_altitude
            ValueMode.BATTERY -> R.drawable.ic_battery
            ValueMode.ASSIST_LEVEL -> R.drawable.ic_assist_level
            else -> throw IllegalArgumentException("Unsupported value mode ${viewModel.valueMode}")
        }
        requireView().findViewById<ImageView>(R.id.icon).setImageResource(resourceId)
    }

    // listener
    interface TripHeatmapFragmentListener {
        fun onCloseHeatmap()
    }


    /**
     * Raw value for one point, read by the gradient overlay against the range from
     * getTileOverlayRange.
     */
    class PointHolder(override val latLng: LatLng, override val value: Double) : GradientPolylineTileOverlay.PointHolder

    class PointCollection(override val points: List<PointHolder>) : GradientPolylineTileOverlay.PointCollection<PointHolder>

    /**
     * Base resource is 0 because views come from createViewFromResource. objects is kept public so
     * setupValueModeSpinner can compare lists.
     */
    class ValueModeAdapter(context: Context, val objects: List<ValueMode>) : ArrayAdapter<ValueMode>(context, 0, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup) = createViewFromResource(
            position,
            convertView,
            parent,
            R.layout.item_value_mode
        )

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = createViewFromResource(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item)

        /**
         * Reuses convertView when given. The cast requires both the item and the drop-down layout
         * roots to be TextViews. Each mode maps to its chart-title string.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup, resource: Int): View {
            val view: View = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
            val valueMode: ValueMode = getItem(position)!!
            val textView = view as TextView
            textView.text = when (valueMode.ordinal) {
                ValueMode.SPEED.ordinal -> context.getString(R.string.trip_overview_speed_chart_title)
                ValueMode.ALTITUDE.ordinal -> context.getString(R.string.trip_overview_altitude_chart_title)
                ValueMode.INCLINE.ordinal -> context.getString(R.string.trip_overview_incline_chart_title)
                ValueMode.HEARTRATE.ordinal -> context.getString(R.string.trip_overview_heartrate_chart_title)
                ValueMode.BATTERY.ordinal -> context.getString(R.string.trip_overview_battery_chart_title)
                ValueMode.ASSIST_LEVEL.ordinal -> context.getString(R.string.trip_overview_assist_level_chart_title)
                else -> throw IllegalArgumentException("Unsupported value mode: $valueMode")
            }
            return view
        }
    }

    /**
     * Pages the distance per assist level, five items per page, one item for each level from 0 up
     * to availableAssistLevels.
     */
    class ViewPagerAdapter(var settings: Settings) : PagerAdapter() {

        companion object {
            const val ITEMS_PER_PAGE = 5
        }

        private var availableAssistLevels = 0.toShort()
        /**
         * Distances in metres keyed by assist level; a missing key counts as 0.
         */
        private var distanceByAssistLevel = SparseArray<Float>()

        /**
         * Replacing the data notifies the pager so pages are recreated with the new level count.
         */
        fun setData(
            availableAssistLevels: Short,
            distanceByAssistLevel: SparseArray<Float>
        ) {
            this.availableAssistLevels = availableAssistLevels
            this.distanceByAssistLevel = distanceByAssistLevel
            notifyDataSetChanged()
        }

        override fun isViewFromObject(view: View, any: Any) = view === any

        /**
         * Example: 9 levels make 10 items and ceil(10 / 5) = 2 pages; 3 levels make 4 items and 1
         * page; the empty default of 0 levels still makes 1 page.
         */
        override fun getCount() = ceil((availableAssistLevels + 1) / ITEMS_PER_PAGE.toDouble()).toInt()

        /**
         * Builds one page as a ConstraintLayout holding levels indexStart up to indexEnd - 1.
         * Example with 9 levels, page 1: indexStart 5, indexEnd min(10, 10) = 10, so levels 5 to
         * 9.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val context = container.context
            val indexStart = position * ITEMS_PER_PAGE
            val indexEnd = Math.min(indexStart + ITEMS_PER_PAGE, availableAssistLevels + 1)

            val padding = context.resources.getDimensionPixelSize(R.dimen.content_padding)

            val layout = ConstraintLayout(context)
            layout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layout.setPadding(padding, 0, padding, 0)
            val ids = mutableListOf<Int>()

            // add assist level views
            var assistLevel = indexStart
            while (assistLevel < indexEnd) {
                val childView = createAssistLevelView(context, assistLevel, layout)
                childView.layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                childView.id = View.generateViewId()
                ids.add(childView.id)
                layout.addView(childView)
                assistLevel++
            }

            // calculate margin for assist level views on one page so that the level views are horizontally spread
            if (ids.size > 1) {
                val constraintSet = ConstraintSet()
                constraintSet.clone(layout)
                // Full pages of five use spread-inside, pinning the outer items to the edges;
                // shorter pages spread evenly with space at the ends.
                val chainStyle = if (ids.size < 5) {
                    ConstraintSet.CHAIN_SPREAD
                } else {
                    ConstraintSet.CHAIN_SPREAD_INSIDE
                }
                val margin = calculateMargin(context, container)
                // Every item except the first gets the start margin, so the gaps fall between
                // items.
                for (index in 1 until ids.size) {
                    constraintSet.setMargin(ids[index], ConstraintSet.START, margin)
                }
                constraintSet.createHorizontalChain(
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.LEFT,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.RIGHT,
                    ids.toIntArray(),
                    null,
                    chainStyle
                )
                constraintSet.applyTo(layout)
            }

            container.addView(layout)
            return layout
        }

        /**
         * Gap width for five items across the page: the level-0 view is measured unconstrained as
         * the item width. Example: width 1080, item 150, padding 48 gives (1080 - (750 + 96)) / 4
         * = 58 px. Items wider than the page make the result negative.
         */
        private fun calculateMargin(context: Context, container: ViewGroup): Int {
            // measure once for calculation
            val maxView = createAssistLevelView(context, 0, null)
            maxView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val padding = context.resources.getDimensionPixelSize(R.dimen.content_padding)
            // Width of the pager's parent, so it has to be laid out before pages are built.
            val containerWidth = (container.parent as ViewGroup).width
            return (containerWidth - (maxView.measuredWidth * ITEMS_PER_PAGE + padding * 2)) / (ITEMS_PER_PAGE - 1)
        }

        /**
         * Colour and icon come from arrays picked by the level count and indexed by level, so each
         * array needs at least availableAssistLevels + 1 entries.
         */
        private fun createAssistLevelView(context: Context, assistLevel: Int, parent: ViewGroup?): View {
            val inflater = LayoutInflater.from(context)
            val levelColors = when(availableAssistLevels) {
                3.toShort() -> AssistLevel.COLORS_THREE_LEVELS
                4.toShort() -> AssistLevel.COLORS_FOUR_LEVELS
                5.toShort() -> AssistLevel.COLORS_FIVE_LEVELS
                else -> AssistLevel.COLORS_NINE_LEVELS
            }
            val color = ContextCompat.getColor(context, levelColors[assistLevel])
            val view = inflater.inflate(R.layout.view_assist_level_distance, parent, false)
            val levelIcons = when(availableAssistLevels) {
                3.toShort() -> AssistLevel.ICONS_THREE_LEVELS
                4.toShort() -> AssistLevel.ICONS_FOUR_LEVELS
                5.toShort() -> AssistLevel.ICONS_FIVE_LEVELS
                else -> AssistLevel.ICONS_NINE_LEVELS
            }
            view.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context, levelIcons[assistLevel]))
            val distance = (distanceByAssistLevel[assistLevel] ?: 0f).toDouble()
            view.findViewById<TextView>(R.id.distance).apply {
                setTextColor(color)
                // Metres are shown as miles when that unit is set and as kilometres otherwise;
                // 2500 m is 2.5 km before formatting with 2.
                text = if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                    Formatter.format(distance.meters.miles.amount.toFloat(), 2)
                } else {
                    Formatter.format(distance.meters.kilometers.amount.toFloat(), 2)
                }
            }
            view.findViewById<TextView>(R.id.unit).apply {
                setTextColor(color)
                text = if (settings.distanceUnit == LengthUnit.Factory.MILE) {
                    context.getString(R.string.unit_mile).toUpperCase(Locale.US)
                } else {
                    context.getString(R.string.unit_km).toUpperCase(Locale.US)
                }
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }
    }

    /**
     * Lap Info Window Code
     */

    override fun getInfoWindow(marker: Marker): View? {
        marker.snippet?.toIntOrNull()?.let {

            if (it < laps.size) {
                val lap = laps[it]
                setLapWindowContent(lap, lapInfoWindowView)
                return lapInfoWindowView
            }
        }

        return null
    }

    /**
     * Returning null here as well leaves the Maps SDK's default info window for markers that
     * getInfoWindow rejects.
     */
    override fun getInfoContents(p0: Marker): View? {
        return null
    }

    /**
     * Fills the shared info-window view. Lap numbers are stored from 0 and shown plus one. Auto
     * laps get their own colour and badge; every other lap type is styled as a manual lap.
     */
    private fun setLapWindowContent(lap: Lap, view: View) {
        val title = view.findViewById<TextView>(R.id.titleText)
        val badgeNr = view.findViewById<TextView>(R.id.badgeNr)
        val badgeLayout = view.findViewById<FrameLayout>(R.id.badgeLayout)

        val distanceValue = view.findViewById<TextView>(R.id.distanceValue)
        val timeValue = view.findViewById<TextView>(R.id.timeValue)

        val titleText = when (lap.lapType) {
            MarkerType.AUTO_LAP -> getString(R.string.trip_overview_map_autolap_window_title)
            MarkerType.LAP -> getString(R.string.trip_overview_map_lap_window_title)
            else ->  getString(R.string.trip_overview_map_lap_window_title)
        }
        title.text = String.format(titleText, lap.number.plus(1))

        val titleColor = when (lap.lapType) {
            MarkerType.AUTO_LAP -> ContextCompat.getColor(requireContext(), R.color.heatmap_auto_lap)
            MarkerType.LAP -> ContextCompat.getColor(requireContext(), R.color.sigmaRed)
            else -> ContextCompat.getColor(requireContext(), R.color.sigmaRed)
        }
        title.setTextColor(titleColor)

        val lapLayout = when (lap.lapType) {
            MarkerType.AUTO_LAP -> ContextCompat.getDrawable(requireContext(), R.drawable.badge_circle_autolap)
            MarkerType.LAP -> ContextCompat.getDrawable(requireContext(), R.drawable.badge_circle_lap)
            else -> ContextCompat.getDrawable(requireContext(), R.drawable.badge_circle_lap)

        }
        badgeLayout.background = lapLayout
        badgeNr.text = lap.number.plus(1).toString()

        lap.distance?.let {
            // lap.distance is converted and formatted with the user's settings to two places; its
            // unit label comes from the distance unit.
            distanceValue.text = lap.distance!!.convertAndFormat(ValueMode.DISTANCE, viewModel.settings, 2, UnitMapper.format(viewModel.settings?.distanceUnit))
        }
        lap.trainingTime?.let {
            val hours = getString(R.string.unit_h)
            // trainingTime is divided by 100 to get seconds. Example: 360000 becomes 3600 s,
            // formatted as hours, minutes and seconds.
            val seconds = (lap.trainingTime!! / 100L)
            timeValue.text = "${Formatter.formatRideTime(seconds, RideTimeFormat.H_MM_SS)}  $hours"
        }
    }

    /**
     * Draws a lap marker bitmap the size of markerCircle, with the lap number plus one centred on
     * the lap icon. Only AUTO_LAP and LAP select a drawable, and icon!! needs one.
     */
    fun lapMarkerIcon(number: Int, lapType: MarkerType): Bitmap {
        val scale = resources.displayMetrics.density
        val canvas = Canvas()

        val bitmap = Bitmap.createBitmap(
            markerCircle.intrinsicWidth,
            markerCircle.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        var icon: Drawable? = null
        when (lapType) {
            MarkerType.AUTO_LAP -> icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_marker_autolap)
            MarkerType.LAP -> icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_marker_lap)
            else -> icon = null
        }

        canvas.setBitmap(bitmap)
        icon!!.setBounds(0, 0, markerCircle.intrinsicWidth, markerCircle.intrinsicHeight)
        icon.draw(canvas)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        when (lapType) {
            MarkerType.AUTO_LAP -> paint.color = ContextCompat.getColor(requireContext(), R.color.heatmap_auto_lap)
            else -> paint.color = ContextCompat.getColor(requireContext(), R.color.sigmaRed)
        }
        // 12 scaled by display density, so the text is 12 dp tall in pixels.
        paint.textSize = 12 * scale
        paint.textAlign = Paint.Align.CENTER

        val xPos = canvas.width / 2
        // Centres the text vertically: with height 48, ascent -11 and descent 3, y = 24 - (-8 / 2)
        // = 28.
        val yPos = (canvas.height / 2 - (paint.descent() + paint.ascent()) / 2).toInt()
        canvas.drawText("${number + 1}", xPos.toFloat(), yPos.toFloat(), paint)

        return bitmap
    }

    /**
     * MapLayerCallback hooks: no title resource, then lookups of this fragment's layers-menu
     * views.
     */
    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * Each when is exhaustive over its enum, so a new map type or detail value needs a branch here
     * too.
     */
    override fun getMapLayerButtonBackground(mapType: MapType): View {
        return when(mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById(R.id.map_type_sigma_background)
            MapType.TYPE_GOOGLE -> requireView().findViewById(R.id.map_type_google_background)
            MapType.TYPE_SATELLITE -> requireView().findViewById(R.id.map_type_satellite_background)
        }
    }

    override fun getMapLayerButtonBackground(mapDetail: MapDetail): View {
        return when(mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById(R.id.map_details_cycling_background)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById(R.id.map_details_terrain_background)
            MapDetail.DETAIL_3D -> requireView().findViewById(R.id.map_details_3d_background)
        }
    }

    override fun getMapLayerButtonTextView(mapType: MapType): TextView {
        return when(mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById(R.id.map_type_sigma_text)
            MapType.TYPE_GOOGLE -> requireView().findViewById(R.id.map_type_google_text)
            MapType.TYPE_SATELLITE -> requireView().findViewById(R.id.map_type_satellite_text)
        }
    }

    override fun getMapLayerButtonTextView(mapDetail: MapDetail): TextView {
        return when(mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById(R.id.map_details_cycling_text)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById(R.id.map_details_terrain_text)
            MapDetail.DETAIL_3D -> requireView().findViewById(R.id.map_details_3d_text)
        }
    }

    override fun getOpenStreetMapCopyright(): TextView {
        return requireView().findViewById(R.id.openStreetMapCopyRight)
    }
}

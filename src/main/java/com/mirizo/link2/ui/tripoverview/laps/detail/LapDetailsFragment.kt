/*
 * Shows the details of one lap of a trip: a collapsible map with the whole trip path and the lap's
 * route, a list of lap charts, and buttons to step to the previous or next lap. The lap id travels
 * in the arguments, is read on the first trip overview emission and passed to the activity-scoped
 * view model. Each lap model it then emits is handled in order: the map is set up once, the lap is
 * drawn, and the adapter gets the new data. A stored preference chooses distance or time as the
 * chart's x axis, and a change to it remaps the chart marker kept in ChartsCache under TAG.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.material.appbar.AppBarLayout
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.core.type.MarkerType
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.databinding.FragmentTripLapDetailsBinding
import com.mirizo.link2.db.entity.lapType
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.tripoverview.TripOverviewViewModel
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderLineChart
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import kotlin.math.min

class LapDetailsFragment : BaseMapboxFragment(), LapDetailViewHolderLineChart.LapDetailLineChartListener {
    /**
     * Null from onDestroyView until the next onCreateView, so callbacks that may run late use safe
     * calls.
     */
    private var binding: FragmentTripLapDetailsBinding? = null
    private lateinit var viewModel: TripOverviewViewModel
    private lateinit var listener: LapDetailsFragmentListener
    private lateinit var adapter: LapDetailAdapter
    /**
     * Main-looper handler whose pending callbacks are cancelled in onDestroyView.
     */
    private val handler = Handler(Looper.getMainLooper())
    lateinit var sharedPrefs: SharedPreferences
    /**
     * Kept in a field because SharedPreferences holds its change listeners only weakly, so a
     * lambda not stored anywhere could be collected and stop firing.
     */
    lateinit var chartBaseValueListener: OnSharedPreferenceChangeListener

    override fun getTitleResId(): Int? = null

    interface LapDetailsFragmentListener {
        fun showChartDetail(lapId: Long, valueMode: ValueMode)
        fun showHeatmap()
    }

    /**
     * The host activity must implement LapDetailsFragmentListener; a failed cast is thrown again
     * with a message naming the context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as LapDetailsFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement LapDetailsFragmentListener")
        }
    }

    /**
     * Registers the map components for the trip path, the lap route, and the start, end and chart
     * reference markers, so that showLap and the marker updates find them.
     */
    override fun setupMapComponents(style: Style) {
        context?.apply {
            MapUtils.initLineStringComponents(this, style, MapPath.TRIP)
            MapUtils.initMarkerComponents(this, style, MapMarker.PRIM_END)
            MapUtils.initMarkerComponents(this, style, MapMarker.PRIM_START)
            MapUtils.initLineStringComponents(this, style, MapPath.ROUTE)
            MapUtils.initMarkerComponents(this, style, MapMarker.SEC_END)
            MapUtils.initMarkerComponents(this, style, MapMarker.SEC_START)
            MapUtils.initMarkerComponents(this, style, MapMarker.CHART_REFERENCE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the application context, so the prefs outlive this fragment; the !! fails at once
        // if that context is null.
        sharedPrefs = Link2Application.getAppContext()!!.getSharedPreferences(
            "BASE_DISTANCE_PREFS", Context.MODE_PRIVATE)

        // Reacts only to the base_value_distance key of this prefs file; any other key change is
        // ignored.
        chartBaseValueListener = OnSharedPreferenceChangeListener { prefs, key ->
            if (prefs == sharedPrefs && key == "base_value_distance") {
                updateChartBaseValue()
            }
        }
        setSharedPrefsChangedListener()
        // Scoped to the activity, so the trip and lap state is shared with the other trip overview
        // screens.
        viewModel = ViewModelProvider(requireActivity()).get(TripOverviewViewModel::class.java)
    }

    private fun setSharedPrefsChangedListener() {
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)
    }

    fun removeSharedPrefsChangeListener() {
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTripLapDetailsBinding.inflate(inflater, container, false)

        // The collapsing map area is one third of the display height, for example 800 px on a 2400
        // px tall screen.
        val collapsingLayoutHeight = resources.displayMetrics.heightPixels / 3f
        with (binding!!.collapsingLayout) {
            layoutParams = (layoutParams as AppBarLayout.LayoutParams).apply {
                height = collapsingLayoutHeight.toInt()
            }
        }

        mapView = binding!!.mapView
        // Map and collapsing area stay hidden until initMap knows whether the lap has location
        // values.
        mapView.visibility = View.GONE
        binding!!.collapsingLayout.visibility = View.GONE

        // The map layers button may be missing from the binding, so it and the style manager are
        // set up only when both it and a context exist.
        if (binding!!.mapLayersButton != null && context != null) {
            mapLayersButton = binding!!.mapLayersButton
            mapLayersButton.visibility = View.GONE

            mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        }

        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        // Dismissed in onMapInitialized on the first lap model.
        loadingIndicatorDialog?.show()

        return binding!!.root
    }

    override fun onDestroyView() {
        // Cancels pending callbacks, cached chart state, the prefs listener and both observers
        // before the view goes away; binding is nulled last, after super.
        handler.removeCallbacksAndMessages(null)
        ChartsCache.clear(TAG)
        removeSharedPrefsChangeListener()
        viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        viewModel.lapUIModel.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setConsumeBottomInset(false)
        super.onViewCreated(view, savedInstanceState)
        
        // Handle edge-to-edge: Apply insets to RecyclerView
        binding?.recyclerView?.let { recyclerView ->
            ViewCompat.setOnApplyWindowInsetsListener(recyclerView) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout())
                // Only the bottom padding follows the system bar and cutout insets, so the last
                // list items can scroll above the navigation bar; the insets are consumed here.
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
        adapter = LapDetailAdapter(requireContext(), viewModel, this)
        // Registered again here because onDestroyView unregisters it, so a recreated view still
        // gets base value changes.
        setSharedPrefsChangedListener()
        viewModel.tripOverviewUIModel.observe(viewLifecycleOwner) {
            if (arguments != null) {
                val lapId = requireArguments().getLong(ARGUMENT_LAP_ID)
                // Loads the lap from the argument; the resulting lap model arrives through
                // lapUIModel and updateLapUI.
                viewModel.initLap(lapId)
                binding?.toolbar?.root?.title = when (viewModel.currentLap?.lapType) {
                    MarkerType.LAP -> getString(R.string.trip_overview_further_data_lap)
                    MarkerType.AUTO_LAP -> getString(R.string.trip_overview_further_data_autolap)
                    else -> getString(R.string.trip_overview_further_data_workout)
                }
            }
            // Stops observing after the first emission, so initLap runs once per view and later
            // lap changes come only from prev and next.
            viewModel.tripOverviewUIModel.removeObservers(viewLifecycleOwner)
        }
        viewModel.lapUIModel.observe(viewLifecycleOwner, ::updateLapUI)

        binding?.lapControl?.let {
            it.prevLap.setOnSingleClickListener {
                viewModel.getPrevLap()
            }
            it.nextLap.setOnSingleClickListener {
                viewModel.getNextLap()
            }
        }

        // Runs once the list has laid out its children, to size the collapsing layout's minimum
        // height.
        view.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        mapLayersButton.setOnSingleClickListener {
            showMapLayer()
        }

        with(binding!!.recyclerView) {
            layoutManager = CustomLinearLayoutManager(this@LapDetailsFragment.context)
        }
        binding!!.recyclerView.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
        binding!!.recyclerView.adapter = adapter

        // Keeps the Mapbox logo in step with the app bar as it collapses.
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            offsetMapboxLogo(verticalOffset)
        })
    }

    /**
     * Gap between the bottom of the last laid-out list child and the list height. Example: list
     * height 1200, last child at y 600 and 300 tall, so content ends at 900 and the gap is 300;
     * with a 640 px collapsing layout its minimum height becomes 300. If there are no children
     * yet, it returns without removing itself and tries again on the next layout pass.
     */
    private val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (context == null) return

            // calculate the distance between the end of the chart within the clip area and the end of the collapsing layout
            binding?.let {
                if (it.recyclerView.childCount == 0) return
                val clipBounds = it.recyclerView.measuredHeight
                val lastChild = it.recyclerView.getChildAt(it.recyclerView.childCount - 1)
                val contentViewHeight = lastChild.y.toInt() + lastChild.height
                if (clipBounds > contentViewHeight) {
                    it.collapsingLayout.minimumHeight =
                        min(clipBounds - contentViewHeight, it.collapsingLayout.height)
                }
            }

            view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
    }

    /**
     * Steps in order for each lap model: set up or reuse the map, reset the chart marker, apply
     * the current x axis, give the adapter the data, then update the navigation row.
     */
    private fun updateLapUI(uiModel: LapUIModel) {
        initMap(uiModel)
        ChartsCache.get(TAG)?.currentMarkerPosition = null
        // With the cleared cached position, this moves the reference marker to the 0,0 point so no
        // marker from the previous lap stays visible.
        updateMarkerOnMap(Point.fromLngLat(0.0, 0.0))
        updateChartBaseValue()

        adapter.swapData(uiModel)

        // Returns early when the view is already gone.
        with(binding?.lapControl ?: return) {
            this.prevLap.visibility = if (viewModel.hasPrevLap()) View.VISIBLE else View.INVISIBLE
            this.nextLap.visibility = if (viewModel.hasNextLap()) View.VISIBLE else View.INVISIBLE
            this.title.text = when (viewModel.currentLap?.lapType) {
                // Lap numbers are zero-based, so the title shows number + 1, for example "2" for
                // number 1.
                MarkerType.LAP -> getString(R.string.trip_overview_further_data_lap_title, viewModel.currentLap!!.number + 1)
                MarkerType.AUTO_LAP -> getString(R.string.trip_overview_further_data_autolap_title, viewModel.currentLap!!.number + 1)
                else -> getString(R.string.trip_overview_further_data_workoutstep_title, viewModel.currentLap!!.number + 1)
            }
        }
    }

    private fun initMap(uiModel: LapUIModel) {
        if (!mapInitialized) {
            // Laps without location values hide the map and its layers button.
            val mapViewVisibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = mapViewVisibility
            // Centres on the lap's own coordinates when both are set, otherwise passes null.
            setupMap(
                if (uiModel.lap.longitude != null && uiModel.lap.latitude != null)
                    Point.fromLngLat(uiModel.lap.longitude!!, uiModel.lap.latitude!!)
                else null,
                mapViewVisibility,
                completion = {
                    binding?.collapsingLayout?.visibility = mapViewVisibility

                    // keep the app bar visible when the map is hidden
                    if (mapViewVisibility == View.GONE) {
                        binding?.appBarLayout?.visibility = View.VISIBLE
                    }

                    onMapInitialized(uiModel)
                }
            )
        }
        else {
            // The map already exists, so the new lap is drawn straight away.
            onMapInitialized(uiModel)
        }
    }

    private fun onMapInitialized(uiModel: LapUIModel) {
        // hide loading indicator as soon as map is initialized
        if (!mapInitialized) {
            // The first call marks the map ready and closes the loading dialog, whether or not the
            // map is shown.
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }

        // nothing to draw while the map is hidden
        if (mapView.visibility != View.VISIBLE) {
            // A hidden map has nothing to draw, so showLap is skipped.
            return
        }

        showLap(uiModel)
    }

    private fun showLap(uiModel: LapUIModel) {
        // A lap without points leaves the map as it is, trip path included.
        if (uiModel.mapPoints.isEmpty()) return

        // show trip
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.tripUIModel.mapPoints), MapPath.TRIP, Visibility.VISIBLE)
        // show trip start/end
        MapUtils.updateMarker(mapboxMap, Point.fromLngLat(uiModel.tripUIModel.mapPoints.first().longitude(), uiModel.tripUIModel.mapPoints.first().latitude()), MapMarker.PRIM_START, Visibility.VISIBLE)
        // The trip path gets the primary start and end markers; the lap route below gets the
        // secondary ones.
        MapUtils.updateMarker(mapboxMap, Point.fromLngLat(uiModel.tripUIModel.mapPoints.last().longitude(), uiModel.tripUIModel.mapPoints.last().latitude()), MapMarker.PRIM_END, Visibility.VISIBLE)

        // show lap
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.ROUTE, Visibility.VISIBLE)
        // show lap start/end
        MapUtils.updateMarker(mapboxMap, Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude()), MapMarker.SEC_START, Visibility.VISIBLE)
        MapUtils.updateMarker(mapboxMap, Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude()), MapMarker.SEC_END, Visibility.VISIBLE)
        // Posted to run after the current work, and skipped if the fragment has lost its context
        // by then; the camera is fitted to the lap's points and limited to the maximum zoom.
        mainHandler.postDelayed({
            context ?: return@postDelayed

            setCameraOptions(MapUtils.validateMaxZoom(
                MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, uiModel.mapPoints)))
        }, 0L)
    }

    // updates the x values in the current lapUIModel value and internally triggers a chart redraw
    private fun updateChartBaseValue() {
        // Defaults to distance when the preference was never set.
        val selectByDistance = sharedPrefs.getBoolean("base_value_distance", true)
        (viewModel.lapUIModel.value as? LapUIModel)?.updateXValues(selectByDistance)

        var newHighlight: Highlight? = null
        val currentMarkerPosition: Highlight?  = ChartsCache.get(TAG)?.currentMarkerPosition

        viewModel.tripEntries?.let { entries ->
            if (currentMarkerPosition != null) {
                // map the marker position to the first entry at or beyond it on the other base value
                if (selectByDistance) {
                    loop@ for (entry in entries) {
                        // The marker x is on the time axis here, so each entry's training time is
                        // divided by 100 and compared with it; a null value counts as 0. For
                        // example, with the marker at 12.5, the first entry whose time is 1300 or
                        // more gives 13.0 ≥ 12.5, so its distance becomes the new x, keeping y and
                        // using dataset 0.
                        if ((entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0f) >= currentMarkerPosition.x) {
                            Log.d(TAG, "distance Marker found")
                            newHighlight = Highlight(entry.distanceAbsolute ?: 0f, currentMarkerPosition.y, 0)
                            break@loop
                        }
                    }
                } else {
                    loop@ for (entry in entries) {
                        // The reverse mapping: the first entry whose distance reaches the marker x
                        // gives its training time divided by 100 as the new x. If no entry reaches
                        // it, newHighlight stays null and the marker is dropped.
                        if ((entry.distanceAbsolute ?: 0f) >= currentMarkerPosition.x) {
                            Log.d(TAG, "trainingTime Marker found")
                            newHighlight = Highlight((entry.trainingTimeAbsolute?.toFloat()?.div(100) ?: 0.0f), currentMarkerPosition.y, 0)
                            break@loop
                        }
                    }
                }
            }
        }

        // clear the cache and save the new highlight
        ChartsCache.clear(TAG)
        newHighlight?.let {
            // Stores the remapped marker after the clear; if nothing matched, the cache stays
            // cleared.
            ChartsCache.get(TAG)?.currentMarkerPosition = it
        }

        // Redraws every chart with the new x values and marker.
        adapter.notifyDataSetChanged()
    }

    override fun showChartDetail(valueMode: ValueMode) {
        // Forwards the chart's value mode together with the current lap id; currentLap must be set
        // by then.
        listener.showChartDetail(viewModel.currentLap!!.id, valueMode)
    }

    /**
     * Assigned in the init block below; tapping the map asks the host to show the heatmap.
     */
    override var onMapClick: () -> Unit

    companion object {
        const val TAG = "LapDetailsFragment"
        private const val ARGUMENT_LAP_ID = "lapId"

        /**
         * Puts the lap id into the arguments, where the first trip overview emission reads it.
         */
        fun newInstance(lapId: Long) = LapDetailsFragment().apply {
            val bundle = Bundle().apply {
                putLong(ARGUMENT_LAP_ID, lapId)
            }
            arguments = bundle
        }
    }

    init {
        onMapClick = {
            listener.showHeatmap()
        }
    }

}

/*
 * Draws a route on a Mapbox map as an altitude-coloured gradient line with start, end and
 * user-point markers, and shows a bottom sheet with an altitude chart and a min/max range bar.
 * Each emission of the activity-scoped view model's routeOverviewUIModel goes through initMap. The
 * first emission runs setupMap, and its callback reaches onMapInitialized. Later emissions call
 * onMapInitialized directly, which hands off to showRoute. The bottom sheet's visible height, from
 * getPaddingBottom, drives both the camera edge insets and the bottom margins of the logo,
 * attribution and focus button. cameraStateMode decides whether a settled sheet refits the camera
 * to the route.
 */
package com.mirizo.link2.ui.routeoverview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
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
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.databinding.FragmentRouteMapBinding
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.HeatMapUtils
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

import java.text.DecimalFormat
import java.util.Locale

import kotlin.math.min

class RouteMapFragment : BaseMapboxFragment() {
    private var binding: FragmentRouteMapBinding? = null
    override fun getTitleResId(): Int? = null

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    private lateinit var viewModel: RouteOverviewViewModel
    private val decimalFormat = DecimalFormat("#")

    //map
    private var cameraStateMode = CameraStateMode.SHOW_ROUTE
    /**
     * Paired with addGestureListener so the move listener is registered and removed together with
     * the base class's own gesture listeners.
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
        override fun onMoveBegin(detector: MoveGestureDetector) {}
        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Only a drag whose gesture duration exceeds 100 switches to FREE, so a brief touch
            // keeps the route-fitting behaviour. Returning false leaves the map's own panning in
            // effect.
            if (detector.gestureDuration > 100) cameraStateMode = CameraStateMode.FREE
            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {}
    }

    /**
     * The first call marks the map initialized and dismisses the loading dialog shown in
     * onCreateView. If the map view is hidden, as when the route has no location values, the route
     * is not drawn.
     */
    private fun onMapInitialized(uiModel: RouteOverviewUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.dismiss()
        }
        if (mapView.visibility != View.VISIBLE) {
            return
        }

        showRoute(uiModel)
        if (!didFocusPath) {
            focusPath()
            updateMapPaddings()
        }
    }

    private fun showRoute(uiModel: RouteOverviewUIModel) {
        // Returning on an empty list matters because first() and last() below would throw on an
        // empty list.
        if (uiModel.mapPoints.isEmpty()) return
        // routeEntries must be non-null here, or the !! throws.
        val colors = HeatMapUtils.getColorList(ValueMode.ALTITUDE, viewModel.routeEntries!!, viewModel.route)
        // Each user point gets an icon id built from its index capped at 26. Index 3 gives "idx3",
        // and indexes 26, 30 and beyond all share "idx26".
        uiModel.userPoints?.let { userPoints ->
            val validUserPoints = userPoints.mapIndexed { index, point ->
                MapUtils.UserPoint(point, "idx${min(index, 26)}")
            }
            MapUtils.updateUserPointComponent(
                mapboxMap,
                validUserPoints,
                "routeUserPointMarkerSource",
                "routeUserPointMarkerLayer",
                Visibility.VISIBLE
            )
        }
        MapUtils.updateLineStringWithGradientComponent(
            mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.ROUTE, colors, Visibility.VISIBLE
        )
        val primStart = Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude())
        MapUtils.updateMarker(mapboxMap, primStart, MapMarker.PRIM_START, Visibility.VISIBLE)
        val primEnd = Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude())
        MapUtils.updateMarker(mapboxMap, primEnd, MapMarker.PRIM_END, Visibility.VISIBLE)
        // The camera is fitted only until the path has been focused once. The fit uses the same
        // insets as getMapEdgeInsets, and the result passes through MapUtils.validateMaxZoom
        // before it is applied.
        if (!didFocusPath) setCameraOptions(
            MapUtils.validateMaxZoom(
                MapUtils.getCameraForCoordinates(
                    requireContext(),
                    mapboxMap,
                    uiModel.mapPoints,
                    edgeInsets = getMapEdgeInsets(),
                )
            )
        )
    }

    /**
     * Registers the sources and layers that showRoute later updates. It does nothing when the
     * fragment has no context.
     */
    override fun setupMapComponents(style: Style) {
        context?.let {
            FirebaseCrashlytics.getInstance().log("RouteMapFragment, setupMapComponents for ${viewModel.route?.guid}")
            MapUtils.initLineStringWithGradientComponents(style, MapPath.ROUTE, hashMapOf())
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_END)
            MapUtils.initUserPointComponent(it, style)
            MapUtils.initMarkerComponents(it, style, MapMarker.PRIM_START)
            MapUtils.initMarkerComponents(it, style, MapMarker.CHART_REFERENCE)
        }
    }

    /**
     * Uses the latest emitted model. With no value yet, an empty point list goes to the base
     * overload.
     */
    private fun focusPath(preservePitch: Boolean = false) {
        val latestUIModel = viewModel.routeOverviewUIModel.value
        val trackPoints = latestUIModel?.mapPoints ?: listOf()
        focusPath(trackPoints, preservePitch)
    }

    private lateinit var listener: RouteMapFragmentListener
    /**
     * A host that does not implement the listener fails at attach time, with a message naming the
     * context. The back and close handlers rely on listener already being set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RouteMapFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RouteMapFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment shares one view model instance with anything
        // else in that activity that asks for it.
        viewModel = ViewModelProvider(requireActivity()).get(RouteOverviewViewModel::class.java)
    }

    /**
     * Uses 50dp on top, left and right, and 50dp plus the visible sheet height at the bottom. At
     * density 2 with 400px of sheet visible, that is 100, 100, 500 and 100 px.
     */
    override fun getMapEdgeInsets(): EdgeInsets {
        val edgePaddings = convertDpToPixel(requireContext(), 50).toDouble()
        return EdgeInsets(
            edgePaddings,
            edgePaddings,
            getPaddingBottom() + edgePaddings,
            edgePaddings
        )
    }

    private val bottomSheetBehaviorCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                Log.d(TAG, "bottomSheet onStateChanged, height: ${bottomSheet.height}, state: $newState")
                // Only settled states refit the camera, and only in SHOW_ROUTE mode, keeping
                // pitch. Dragging or settling states are ignored here.
                if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    updateMapPaddings()
                    if (cameraStateMode == CameraStateMode.SHOW_ROUTE) focusPath(true)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                Log.d(TAG, "bottomSheet onSlide")
                // Margins track the sheet on every slide frame, so the buttons follow it while it
                // moves.
                updateMapPaddings()
            }
        }

    /**
     * Map padding is reset to zero because the route is kept clear of the sheet through camera
     * insets instead. The logo, attribution and focus button sit 14dp above the visible sheet.
     * This must run while the binding exists.
     */
    private fun updateMapPaddings() {
        mapView.setPadding(0, 0, 0, 0)
        val margin = getPaddingBottom().toFloat() + convertDpToPixel(requireContext(), 14)
        mapView.logo.marginBottom = margin
        mapView.attribution.marginBottom = margin
        val params = binding?.focusButton?.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, margin.toInt()) // bottom margin
        binding?.focusButton?.layoutParams = params
    }

    /**
     * When expanded, returns the full sheet height. Otherwise it returns the part above the map's
     * bottom edge. With a 600px sheet, a 2000px map and a sheet bottom at 2400, that is
     * 600+2000-2400 = 200. It returns 0 once the binding is gone, before bottomSheetBehavior would
     * be read.
     */
    private fun getPaddingBottom(): Int {
        val bottomSheetView = binding?.routeMapBottomSheet?.root
        if (bottomSheetView != null) {
            return if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetView.height + mapView.height - bottomSheetView.bottom
            } else {
                bottomSheetView.height
            }
        }
        return 0
    }

    companion object {
        const val TAG = "RouteMapFragment"
        fun newInstance(): RouteMapFragment {
            return RouteMapFragment()
        }
    }

    /**
     * Undoes what onViewCreated set up. The chart cache is cleared under the same key drawChart
     * used, and the binding is dropped only after super.onDestroyView.
     */
    override fun onDestroyView() {
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        viewModel.routeOverviewUIModel.removeObservers(viewLifecycleOwner)
        ChartsCache.clear("RouteMapFragment")
        super.onDestroyView()
        binding = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRouteMapBinding.inflate(inflater, container, false)
        // mapView must be assigned before MapboxStyleManager is built, since the manager is given
        // mapboxMap.
        mapView = binding!!.mapView
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)

        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        // The dialog stays up until onMapInitialized dismisses it on the first map setup.
        loadingIndicatorDialog?.show()
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner, so the back handler is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                listener.onCloseMap()
            }
        })

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }
        binding?.closeButton?.setOnSingleClickListener {
            listener.onCloseMap()
        }
        binding?.focusButton?.setOnSingleClickListener {
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusPath()
        }

        // The behavior is created and set to expanded before the observer runs, which matters
        // because getPaddingBottom reads its state.
        binding?.routeMapBottomSheet?.root?.let { bottomSheetView ->
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        // Gradient colours are initialized before any emission asks HeatMapUtils for route or
        // range-bar colours.
        HeatMapUtils.initGradientColors(requireContext())
        viewModel.routeOverviewUIModel.observe(viewLifecycleOwner) { uiModel ->
            initMap(uiModel)
            setRangeValues()
            // Runs after setRangeValues, so this translated label replaces the unit text that
            // setRangeValues just set. settings must be non-null.
            binding?.routeMapBottomSheet?.chartUnit?.text = UnitMapper.translate(viewModel.settings!!.altitudeUnit).uppercase()

            // The altitude chart is drawn only when the model has altitude chart values. Otherwise
            // the no-data view is shown instead.
            if (isChartVisible(uiModel.hasAltitudeChartValues)) {
                binding?.routeMapBottomSheet?.lineChart?.valueMode = ValueMode.ALTITUDE
                binding?.routeMapBottomSheet?.lineChart?.let { chart ->
                    chart.drawChart("RouteMapFragment", viewModel.settings!!, uiModel.altitudePoints, null)
                }

            }
        }
    }

    /**
     * Map setup runs only before the first successful initialization. The layers button appears
     * only when location values exist. The touch point is the first route entry when it has both
     * coordinates, otherwise null. first() throws if routeEntries is empty.
     */
    private fun initMap(uiModel: RouteOverviewUIModel) {
        if (!mapInitialized) {
            val visibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = visibility
            val geolocationTouchPoint =
                if (uiModel.routeEntries.first().longitude != null && uiModel.routeEntries.first().latitude != null) {
                    Point.fromLngLat(uiModel.routeEntries.first().longitude!!, uiModel.routeEntries.first().latitude!!)
                } else {
                    null
                }
            setupMap(geolocationTouchPoint, visibility) {
                // Runs once setup completes, wiring the custom compass before the route is drawn.
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    /**
     * Switches the chart, unit, altitude card and no-data views as a group, and returns the flag
     * unchanged so the caller can decide whether to draw.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        if (hasChartValueFlag) {
            binding?.routeMapBottomSheet?.chartUnit?.isVisible = true
            binding?.routeMapBottomSheet?.lineChart?.isVisible = true
            binding?.routeMapBottomSheet?.altitudeCard?.isVisible = true
            binding?.routeMapBottomSheet?.noData?.isVisible = false
            return true
        } else {
            binding?.routeMapBottomSheet?.chartUnit?.isVisible = false
            binding?.routeMapBottomSheet?.lineChart?.isVisible = false
            binding?.routeMapBottomSheet?.altitudeCard?.isVisible = false
            binding?.routeMapBottomSheet?.noData?.isVisible = true
            return false
        }
    }

    /**
     * Returns silently without a model or settings. Each altitude is read as millimeters and
     * converted to the chosen unit, with a missing value shown as 0. DecimalFormat("#") prints
     * whole numbers only, so 1234567 mm becomes "1235" in meters and "4050" in feet.
     */
    private fun setRangeValues() {
        val uiModel = viewModel.routeOverviewUIModel.value ?: return
        val settings = viewModel.settings ?: return
        val valueMode = settings.altitudeUnit

        var minValue = ""
        var maxValue = ""
        var unit = ""
        when (valueMode) {
            LengthUnit.Factory.METER -> {
                minValue = decimalFormat.format(uiModel.minimumAltitude?.millimeters?.meters?.amount ?: 0.0)
                maxValue = decimalFormat.format(uiModel.maximumAltitude?.millimeters?.meters?.amount ?: 0.0)
                unit = getString(R.string.unit_m).uppercase(Locale.US)
            }
            LengthUnit.Factory.FEET -> {
                minValue = decimalFormat.format(uiModel.minimumAltitude?.millimeters?.feet?.amount ?: 0.0)
                maxValue = decimalFormat.format(uiModel.maximumAltitude?.millimeters?.feet?.amount ?: 0.0)
                unit = getString(R.string.unit_ft).uppercase(Locale.US)
            }
        }
        // The range bar uses the same altitude colour set as the route line, laid out left to
        // right from minimum to maximum.
        binding?.routeMapBottomSheet?.rangeBar?.background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, HeatMapUtils.getRangeBarColors(ValueMode.ALTITUDE).toIntArray()
        )
        binding?.routeMapBottomSheet?.rangeLeftTextView?.text = String.format("%s %s", minValue, unit)
        binding?.routeMapBottomSheet?.rangeRightTextView?.text = String.format("%s %s", maxValue, unit)
        binding?.routeMapBottomSheet?.chartUnit?.text = unit
    }

    /**
     * Implemented by the host activity. Both the close button and the back press call onCloseMap.
     */
    interface RouteMapFragmentListener {
        fun onCloseMap()
    }
}

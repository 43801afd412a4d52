/*
 * Displays a route's originally recorded path next to its map-matched path on a Mapbox map, and
 * lets the user tune the matching and save the result under a new name. onCreate takes the view
 * model scoped to the activity, and onViewCreated wires the buttons, bottom sheet and observers
 * before asking the view model to load the route id from the arguments. Each processedUIModel
 * emission syncs the sheet controls and calls initMap, which sets up the map once and then draws
 * both paths through onMapInitialized and showRoute. cameraStateMode is shared state. A pan longer
 * than 100 switches it to FREE, the focus button restores SHOW_ROUTE, and only SHOW_ROUTE lets new
 * data or sheet changes reposition the camera. Saving asks for a name and then hands the saved
 * route's id to finishActivity for navigation.
 */
package com.mirizo.link2.ui.reversetrack

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.LayerPosition
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.logo.logo
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.databinding.FragmentReversetrackBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.mapmatching.MapMatchingOptionsLayout
import com.mirizo.link2.ui.routeoverview.RouteOverviewActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import kotlin.math.min

/**
 * Acts as the listener of the bottom sheet's map-matching options, registered in onViewCreated, so
 * radio and seekbar changes arrive in the delegate region below.
 */
class ReverseTrackFragment : BaseMapboxFragment(),
    MapMatchingOptionsLayout.IMapMatchingOptionsListener {

    companion object {
        private const val ARGUMENT_ROUTE_ID = "routeId"

        const val TAG = "ReverseTrackFragment"

        /**
         * Each origin entry is paired with a matched entry (TRIP with ROUTE, PRIM_* with SEC_*).
         * The onRadio*Checked methods rely on this pairing to move each layer relative to its
         * counterpart.
         */
        private val originRoute = MapPath.TRIP
        private val originStartMarker = MapMarker.PRIM_START
        private val originEndMarker = MapMarker.PRIM_END

        private val matchedRoute = MapPath.ROUTE
        private val matchedStartMarker = MapMarker.SEC_START
        private val matchedEndMarker = MapMarker.SEC_END

        /**
         * onViewCreated reads the id back from these arguments; a fragment created without them
         * never loads any route.
         */
        fun newInstance(routeId: Long): ReverseTrackFragment {
            val fragment = ReverseTrackFragment()
            val args = Bundle()
            args.putLong(ARGUMENT_ROUTE_ID, routeId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Starts in SHOW_ROUTE so the first route data fits the camera to the path.
     */
    private var cameraStateMode: CameraStateMode = CameraStateMode.SHOW_ROUTE
    private var binding: FragmentReversetrackBinding? = null
    /**
     * Scoped to the activity rather than the fragment, so the loaded and processed route survive
     * recreation of this fragment.
     */
    private lateinit var viewModel: ReverseTrackViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    override var onMapClick: () -> Unit = {}

    override fun getTitleResId() = R.string.route_reverse

    private val onMoveListener = object : OnMoveListener {
        override fun onMove(detector: MoveGestureDetector): Boolean {
            // A move lasting 100 or less leaves the mode unchanged, so a tiny accidental drag does
            // not stop the automatic fitting.
            val duration = detector.gestureDuration

            // Detect a real move with duration > 100ms
            if (duration > 100) {
                // Once FREE, showRoute and the bottom sheet callback no longer move the camera
                // until the focus button sets SHOW_ROUTE again.
                cameraStateMode = CameraStateMode.FREE
            }

            // Returning false leaves the move unconsumed, so the map still pans normally.
            return false
        }

        override fun onMoveBegin(detector: MoveGestureDetector) {
            // No impl.
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
            // No impl.
        }

    }

    /**
     * Kept symmetric with addGestureListener so the move listener is never left registered after
     * the base listeners are removed.
     */
    override fun removeGestureListener() {
        super.removeGestureListener()
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    /**
     * Registers the line and marker components for both paths plus the user point component.
     * showRoute and the layer-moving callbacks later address these same MapPath and MapMarker
     * entries by their layerId.
     */
    override fun setupMapComponents(style: Style) {
        MapUtils.initLineStringComponents(requireContext(), style, originRoute)
        MapUtils.initMarkerComponents(requireContext(), style, originEndMarker)
        MapUtils.initMarkerComponents(requireContext(), style, originStartMarker)
        MapUtils.initLineStringComponents(requireContext(), style, matchedRoute)
        MapUtils.initMarkerComponents(requireContext(), style, matchedEndMarker)
        MapUtils.initUserPointComponent(requireContext(), style)
        MapUtils.initMarkerComponents(requireContext(), style, matchedStartMarker)
    }

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dataRepository =
            DataRepository.getInstance(requireContext())
        // The factory gives the view model the repository and the application; ViewModelProvider
        // reuses an existing instance for this activity.
        val factory = ReverseTrackViewModelFactory(dataRepository, requireActivity().application)
        viewModel =
            ViewModelProvider(requireActivity(), factory)[ReverseTrackViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReversetrackBinding.inflate(inflater, container, false)

        // The base class works with mapView, so the binding's view must be a CustomMapView or this
        // cast throws.
        mapView = binding?.mapView as CustomMapView

        // hide mapView until the map is initialized
        mapView.visibility = View.GONE

        // init map styles
        mapStyleManager = 
            MapboxStyleManager(
                requireContext(), mapboxMap
            )


        // setup loading indicator
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        // The indicator stays up until onMapInitialized or a processing failure hides it, and
        // onVarianceChanged shows it again.
        loadingIndicatorDialog?.show()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closing discards the view model's temporary route first, then finishActivity runs
        // without an id and simply closes the activity.
        binding?.toolbar?.root?.setNavigationOnClickListener {
            viewModel.deleteTemporaryRoute()
            finishActivity()
        }
        binding?.toolbar?.root?.setNavigationIcon(R.drawable.ic_close)

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        binding?.focusButton?.setOnSingleClickListener {
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusPath()
        }

        // The sheet starts expanded. The callback keeps the map padding and camera in step with
        // the sheet's height.
        binding?.bottomSheet?.let {
            bottomSheetBehavior = BottomSheetBehavior.from(it.root)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        binding?.bottomSheet?.mapMatchingOptions?.listener = this
        binding?.bottomSheet?.saveTrack?.setOnClickListener(onSaveClicked)

        viewModel.processedUIModel.observe(viewLifecycleOwner) {
            // A source that is already a route hides the matching controls and the grapple and
            // peeks at 120dp. Other tracks show them with a 36dp peek.
            if (it.route.isRoute) {
                binding?.bottomSheet?.mapMatchingOptions?.visibility = View.GONE
                binding?.bottomSheet?.grapple?.visibility = View.GONE
                bottomSheetBehavior.peekHeight = convertDpToPixel(requireContext(), 120)
            } else {
                binding?.bottomSheet?.mapMatchingOptions?.visibility = View.VISIBLE
                binding?.bottomSheet?.grapple?.visibility = View.VISIBLE
                bottomSheetBehavior.peekHeight = convertDpToPixel(requireContext(), 36)
            }

            // The seekbar is set to the view model's current accuracy level on every emission, so
            // it also reflects values restored with the view model.
            binding?.bottomSheet?.mapMatchingOptions?.varianceSeekbar?.value =
                viewModel.gpsAccuracyLevel.toFloat()

            // The selected radio follows the data: no matched entries selects no routing, any
            // matched entry selects routing.
            if (it.matchedRouteEntries.isEmpty()) {
                binding?.bottomSheet?.mapMatchingOptions?.noRoutingRadio?.isChecked = true
            } else {
                binding?.bottomSheet?.mapMatchingOptions?.addRoutingRadio?.isChecked = true
            }

            // initMap runs on every emission. It performs one-time setup only the first time and
            // redraws on later emissions.
            initMap(it)
        }

        viewModel.processFailed.observe(viewLifecycleOwner) {
            if (it) {
                loadingIndicatorDialog?.hide()

                // Compared with true because originalIsRoute is nullable. For an original route
                // the failure is fatal and the alert closes the activity; for other tracks only a
                // toast appears, naming the missing network when there is no connection and a
                // matching error otherwise.
                if (viewModel.originalIsRoute == true) {
                    showRevertTrackErrorAlert()
                } else {
                    val resId = if (!NetworkInfo.isConnected()) {
                        R.string.connections_error_no_network
                    } else {
                        R.string.routes_map_matching_error
                    }

                    Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show()
                }
            }
        }

        arguments?.let {
            val routeId = it.getLong(ARGUMENT_ROUTE_ID)
            viewModel.loadRouteData(routeId)
        }
    }

    /**
     * Cleanup happens before super.onDestroyView while viewLifecycleOwner and the view are still
     * valid; binding is nulled last so the binding?. calls after this see null.
     */
    override fun onDestroyView() {
        viewModel.processedUIModel.removeObservers(viewLifecycleOwner)
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        loadingIndicatorDialog?.dismiss()

        super.onDestroyView()

        binding = null
    }
    // endregion

    // region Navigation
    private fun finishActivity(routeId: Long? = null) {

        // The host activity must be a BaseActivity, otherwise this cast throws.
        val baseActivity = requireActivity() as BaseActivity

        // With a saved id, FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing RoutesActivity
        // forward instead of stacking a new one, and the overview of the new route then opens on
        // top of it.
        if (routeId != null) {
            baseActivity.startActivityWithoutAnimation(
                RoutesActivity.newIntent(requireActivity()).apply {
                    flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                },
            )

            baseActivity.startActivityWithSlideTransitionToLeft(
                RouteOverviewActivity.newIntent(requireActivity(), routeId),
            )

        } else {
            baseActivity.finishActivityWithSlideTransitionToDown()
        }
    }
    // endregion

    // region Dialogs
    private fun showRevertTrackErrorAlert() {
        // The dialog cannot be cancelled, so OK is the only way out, and it closes the activity.
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.route_reverse_failed_msg)
        builder.setTitle(R.string.route_reverse_failed_title)
        builder.setPositiveButton(R.string.all_ok) { _: DialogInterface, _: Int ->
            finishActivity()
        }
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Informational only; the null button listener just dismisses it.
     */
    private fun showNoRoutingAlert() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.routes_map_matching_error_alert_message)
        builder.setTitle(R.string.routes_map_matching_error_alert_title)
        builder.setPositiveButton(R.string.all_ok, null)
        val dialog = builder.create()
        dialog.show()
    }
    // endregion

    // region Init
    private fun initMap(safeUIModel: ReverseTrackUIModel) {
        // On first use the camera is centred on the first origin entry when both its coordinates
        // are non-null, otherwise null is passed. The completion block attaches the compass and
        // then draws.
        if (!mapInitialized) {
            setupMap(
                if (safeUIModel.originRouteEntries.firstOrNull()?.longitude != null && safeUIModel.originRouteEntries.firstOrNull()?.latitude != null)
                    Point.fromLngLat(
                        safeUIModel.originRouteEntries.first().longitude!!,
                        safeUIModel.originRouteEntries.first().latitude!!
                    ) else null,
                0
            ) {
                mapView.setupCustomCompass(binding?.compassButton)

                // Initialize our Map
                onMapInitialized(safeUIModel)
            }
        } else {
            onMapInitialized(safeUIModel)
        }
    }

    /**
     * Reached both from the setupMap completion and directly on later emissions. The flag set here
     * routes initMap to the second path afterwards.
     */
    private fun onMapInitialized(safeUIModel: ReverseTrackUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
        }

        loadingIndicatorDialog?.hide()
        // onCreateView set the map GONE, so nothing is drawn while the map view is not VISIBLE,
        // although the loading indicator is already hidden.
        if (mapView.visibility != View.VISIBLE) return

        // Show content
        showRoute(safeUIModel)
        // didFocusPath is reset by showRoute in SHOW_ROUTE mode, so in that mode focusing and
        // padding run after every redraw.
        if (!didFocusPath) {
            focusPath()
            updateMapPaddings()
        }
    }

    private fun showRoute(safeUIModel: ReverseTrackUIModel) {
        // Without origin points nothing is drawn and the camera is untouched, because the first()
        // and last() calls below need at least one point.
        if (safeUIModel.originMapPoints.isEmpty()) return

        MapUtils.updateLineStringComponent(
            mapboxMap,
            LineString.fromLngLats(safeUIModel.originMapPoints),
            originRoute,
            Visibility.VISIBLE
        )

        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(
                safeUIModel.originMapPoints.first().longitude(),
                safeUIModel.originMapPoints.first().latitude()
            ),
            originStartMarker,
            Visibility.VISIBLE
        )
        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(
                safeUIModel.originMapPoints.last().longitude(),
                safeUIModel.originMapPoints.last().latitude()
            ),
            originEndMarker,
            Visibility.VISIBLE
        )

        // When there are no matched points, only the matched line and its two markers are hidden;
        // their components keep their old data.
        if (safeUIModel.matchedMapPoints.isNotEmpty()) {
            MapUtils.updateLineStringComponent(
                mapboxMap,
                LineString.fromLngLats(safeUIModel.matchedMapPoints),
                matchedRoute,
                Visibility.VISIBLE
            )

            // Labels are capped at idx26. For 30 user points, indexes 0 to 25 get their own label
            // and points 26 to 29 all share "idx26".
            safeUIModel.userPoints?.let { userPoints ->
                val matchedUserPoints = userPoints.mapIndexed { i, p ->
                    val idx = "idx${min(i, 26)}"
                    MapUtils.UserPoint(p, idx)
                }
                MapUtils.updateUserPointComponent(
                    mapboxMap,
                    matchedUserPoints,
                    "routeUserPointMarkerSource",
                    "routeUserPointMarkerLayer",
                    Visibility.VISIBLE
                )
            }

            MapUtils.updateMarker(
                mapboxMap,
                Point.fromLngLat(
                    safeUIModel.matchedMapPoints.first().longitude(),
                    safeUIModel.matchedMapPoints.first().latitude()
                ),
                matchedStartMarker,
                Visibility.VISIBLE
            )
            MapUtils.updateMarker(
                mapboxMap,
                Point.fromLngLat(
                    safeUIModel.matchedMapPoints.last().longitude(),
                    safeUIModel.matchedMapPoints.last().latitude()
                ),
                matchedEndMarker,
                Visibility.VISIBLE
            )
        } else {
            MapUtils.setLayerVisibility(mapboxMap, matchedRoute.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(mapboxMap, matchedStartMarker.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(mapboxMap, matchedEndMarker.layerId, Visibility.NONE)
        }

        // The camera is fitted only to the origin points, with insets that include the area
        // covered by the bottom sheet, and then clamped by validateMaxZoom.
        val newCamera = MapUtils.validateMaxZoom(
            MapUtils.getCameraForCoordinates(
                requireContext(),
                mapboxMap,
                safeUIModel.originMapPoints,
                edgeInsets = getMapEdgeInsets()
            ),
        )

        // In FREE mode the computed camera is discarded so the user's own view is kept.
        if (cameraStateMode == CameraStateMode.SHOW_ROUTE) {
            setCameraOptions(newCamera)
            didFocusPath = false
        }
    }

    /**
     * Falls back to an empty list when no model has been emitted yet.
     */
    private fun focusPath(preservePitch: Boolean = false) {
        val safeUIModel = viewModel.processedUIModel.value

        focusPath(safeUIModel?.originMapPoints ?: listOf(), preservePitch)
    }

    private fun updateMapPaddings() {
        // Height is 0 before the toolbar has been laid out, which leaves no top padding.
        val toolbarHeight = binding?.toolbar?.toolbar?.height ?: 0
        mapView.setPadding(
            0,
            toolbarHeight,
            0,
            0
        )

        // Adjust logo and attributions
        val paddingBottom = getPaddingBottom()
        // Example: a fully expanded sheet 300 px high puts the logo and attribution 312 px above
        // the bottom.
        val logoAndAttributionOffset = paddingBottom + 12f
        mapView.logo.marginBottom = logoAndAttributionOffset
        mapView.attribution.marginBottom = logoAndAttributionOffset
    }

    /**
     * An expanded sheet counts its full height. Otherwise only its visible part counts: height
     * 600, map height 2000 and sheet bottom 2400 give 600 + 2000 - 2400 = 200 px. With no binding
     * the result is 0.
     */
    private fun getPaddingBottom(): Int {
        return binding?.bottomSheet?.root?.let {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                it.height + mapView.height - it.bottom
            } else {
                it.height
            }
        } ?: 0
    }

    override fun getMapEdgeInsets(): EdgeInsets {
        // 50dp on every side, with the bottom also enlarged by the part of the map the sheet
        // covers.
        val padding = convertDpToPixel(requireContext(), 50).toDouble()

        val edgeInsetTop = padding
        val edgeInsetLeft = padding
        val edgeInsetBottom = padding + getPaddingBottom()
        val edgeInsetRight = padding

        return EdgeInsets(edgeInsetTop, edgeInsetLeft, edgeInsetBottom, edgeInsetRight)
    }
    // endregion

    // region MapMatchingOptionsView Delegate
    override fun onRadioRoutingClicked(): Boolean {
        // Returns false after a failed matching so the options layout can refuse the routing
        // choice; the alert explains why.
        if (viewModel.processFailed.value == true) {
            showNoRoutingAlert()
            return false
        }

        return true
    }

    /**
     * LayerPosition(null, id, null) places a layer below the given id. Each origin layer is moved
     * below its matched counterpart, so the matched path and markers draw on top.
     */
    override fun onRadioRoutingChecked() {
        mapboxMap.getStyle()?.styleLayers?.forEach {
            when (it.id) {
                matchedRoute.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        originRoute.layerId,
                        layerPosition
                    )
                }

                matchedStartMarker.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        originStartMarker.layerId,
                        layerPosition
                    )
                }

                matchedEndMarker.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        originEndMarker.layerId,
                        layerPosition
                    )
                }
            }
        }
    }

    /**
     * The mirror of onRadioRoutingChecked: each matched layer is moved below its origin
     * counterpart, so the recorded path draws on top.
     */
    override fun onRadioNoRoutingChecked() {
        mapboxMap.getStyle()?.styleLayers?.forEach {
            when (it.id) {
                originRoute.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        matchedRoute.layerId,
                        layerPosition
                    )
                }

                originStartMarker.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        matchedStartMarker.layerId,
                        layerPosition
                    )
                }

                originEndMarker.layerId -> {
                    val layerPosition = LayerPosition(null, it.id, null)
                    mapboxMap.getStyle()?.moveStyleLayer(
                        matchedEndMarker.layerId,
                        layerPosition
                    )
                }
            }
        }
    }

    override fun onVarianceChanged(value: Int) {
        // The indicator is hidden again by onMapInitialized when the view model emits a new model,
        // or by the processFailed observer.
        loadingIndicatorDialog?.show()

        viewModel.doMapMatching(value)
    }
    // endregion

    // region Save Modal logic
    private val onSaveClicked = View.OnClickListener {
        // The routing choice is read at click time, before the name dialog opens, so it decides
        // which save method runs.
        val shouldKeepRouting =
            binding?.bottomSheet?.mapMatchingOptions?.addRoutingRadio?.isChecked == true

        // Logged with no parameters on every save tap, even if the dialog is later cancelled.
        FirebaseAnalytics.getInstance(requireContext())
            .logEvent("reverseTrack", null)

        // Both save variants pass the id they report to finishActivity, which opens the routes
        // list and the new route's overview.
        showRouteNameDialog { routeName ->
            if (shouldKeepRouting) {
                viewModel.saveTrackWithRoutingInfos(
                    routeName
                ) {
                    finishActivity(it)
                }
            } else {
                viewModel.saveTrackWithoutRoutingInfos(
                    routeName
                ) {
                    finishActivity(it)
                }
            }
        }
    }

    private fun showRouteNameDialog(completion: (String) -> Unit) {
        val dialogView = layoutInflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = dialogView.findViewById<EditText>(R.id.editText).apply {
            hint = requireContext().getString(R.string.route_title_hint)
        }

        // Prefills the field with the current route name followed by the localized modifier.
        val title =
            "${viewModel.processedUIModel.value?.route?.name} ${getString(R.string.route_reverse_title_modifier)}"
        editText.setText(title)

        val builder = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.route_reverse)
            setMessage(R.string.route_reverse_message)
            setView(dialogView)
            setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
                var name = editText.text.toString()
                // Only a completely empty field falls back to the default title; whitespace is
                // kept as typed.
                if (name.isEmpty()) {
                    name = requireContext().getString(R.string.route_title)
                }
                completion(name)
            }
            // Cancel only dismisses the dialog; nothing is saved and the fragment stays open.
            setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        }

        val dialog = builder.create()
        dialog.show()
    }
    // endregion

    // region Bottom Sheet handling
    private var bottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

            // Only the settled states re-focus the camera, and the pitch is preserved.
            // Intermediate states rely on onSlide for padding.
            if (newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED) {
                updateMapPaddings()

                if (cameraStateMode == CameraStateMode.SHOW_ROUTE) {
                    focusPath(true)
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Re-pads on every slide step so the logo and attribution follow the sheet as it
            // moves.
            updateMapPaddings()
        }
    }
    // endregion

}

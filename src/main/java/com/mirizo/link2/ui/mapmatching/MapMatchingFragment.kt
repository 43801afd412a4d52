/*
 * Shows a recorded track and its map-matched counterpart on a Mapbox map, and lets the user pick
 * whether to keep the routed version, change the GPS accuracy level to re-run matching, and save.
 * The activity-scoped view model is created in onCreate. onViewCreated wires the toolbar, the
 * bottom sheet and the LiveData observers, then asks the view model to load the route id from the
 * arguments. Each new MapMatchingUIModel flows through initMap, setupMap (first time only),
 * onMapInitialized and showRoute. cameraStateMode is shared between gestures, the focus button and
 * the sheet callback, and the sheet's state drives the map paddings and insets.
 */
package com.mirizo.link2.ui.mapmatching

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.CPortalId
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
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
import com.mirizo.link2.databinding.FragmentMapmatchingBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.isTemporary
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.routeoverview.RouteOverviewActivity
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

/**
 * Also receives the options layout's radio and seekbar callbacks, which reorder map layers or
 * restart matching.
 */
class MapMatchingFragment : BaseMapboxFragment(), MapMatchingOptionsLayout.IMapMatchingOptionsListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every later access goes through safe
     * calls and does nothing once the view is gone.
     */
    private var binding: FragmentMapmatchingBinding? = null
    /**
     * Scoped to the activity through requireActivity(), so it outlives this fragment's view and
     * keeps the current UI model across view recreation.
     */
    private lateinit var viewModel: MapMatchingViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * SHOW_ROUTE keeps re-framing the camera on the track. A long drag switches to FREE, and the
     * focus button switches back.
     */
    private var cameraStateMode: CameraStateMode = CameraStateMode.SHOW_ROUTE

    override var onMapClick: () -> Unit = {}

    private val onMoveListener = object : OnMoveListener {
        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Very short moves leave the mode unchanged. Only a gesture whose duration exceeds 100
            // stops automatic re-framing.
            if (detector.gestureDuration > 100) {
                cameraStateMode = CameraStateMode.FREE
            }
            // Returning false does not consume the move, so the map still pans normally.
            return false
        }

        override fun onMoveBegin(detector: MoveGestureDetector) {
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
        }
    }

    private var bottomSheetBehaviorCallback: BottomSheetCallback = object : BottomSheetCallback() {
        // Called for every slide offset, so the toolbar padding and logo margins track the sheet
        // while it moves.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            updateMapPaddings()
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Intermediate states such as dragging or settling only update paddings through
            // onSlide. A settled state also re-frames the track if the user has not taken over the
            // camera.
            if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED) {
                updateMapPaddings()
                if (cameraStateMode === CameraStateMode.SHOW_ROUTE) {
                    focusPath(true)
                }
            }
        }
    }

    /**
     * Mirrors addGestureListener so the move listener is never left registered on the map.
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
     * Registers line and marker layers for both the original track and the matched result, so
     * showRoute and the radio callbacks can find them by layer id.
     */
    override fun setupMapComponents(style: Style) {
        MapUtils.initLineStringComponents(requireContext(), style, originRoute)
        MapUtils.initMarkerComponents(requireContext(), style, originEndMarker)
        MapUtils.initMarkerComponents(requireContext(), style, originStartMarker)

        MapUtils.initLineStringComponents(requireContext(), style, matchedRoute)
        MapUtils.initMarkerComponents(requireContext(), style, matchedEndMarker)
        MapUtils.initMarkerComponents(requireContext(), style, matchedStartMarker)
    }

    override fun getTitleResId(): Int? = R.string.routes_map_matching_title

    /**
     * The view model must exist before onViewCreated subscribes to its LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            requireActivity(),
            MapMatchingViewModelFactory(
                DataRepository.getInstance(requireContext()),
                requireActivity().application
            )
        ).get(MapMatchingViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentMapmatchingBinding.inflate(inflater, container, false)

        mapView = binding!!.mapView
        // While the map view stays GONE, onMapInitialized hides the loader but skips drawing the
        // routes.
        mapView.visibility = View.GONE
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)

        // Shown from creation until onMapInitialized or a matching failure hides it.
        // onVarianceChanged shows it again.
        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
        loadingIndicatorDialog?.show()

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.toolbar?.root?.run {
            // Closing discards the temporary route before leaving, so an unsaved import does not
            // remain stored.
            setNavigationOnClickListener {
                // delete temporary route if user cancels
                viewModel.deleteTemporaryRoute()
                finishActivity()
            }
            setNavigationIcon(R.drawable.ic_close)
        }

        binding?.mapLayersButton?.setOnSingleClickListener {
            this@MapMatchingFragment.showMapLayer()
        }

        binding?.focusButton?.setOnSingleClickListener {
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusPath()
        }

        // The sheet starts expanded and sized to its content. Its callback is removed again in
        // onDestroyView.
        binding?.bottomSheet?.root?.run {
            bottomSheetBehavior = BottomSheetBehavior.from(this)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }
        binding?.bottomSheet?.mapMatchingOptions?.listener = this
        binding?.bottomSheet?.saveTrack?.setOnClickListener(onSaveClicked)

        // Fires for the initial load and again after every re-run of matching triggered by the
        // seekbar.
        viewModel.mapMatchingUIModel.observe(viewLifecycleOwner) { result ->
            binding?.bottomSheet?.mapMatchingOptions?.varianceSeekbar?.setValue(viewModel.gpsAccuracyLevel.toFloat())

            // select "no routing" option if the map matching failed
            if (result.matchedRouteEntries.isEmpty()) {
                // An empty matched list means matching produced nothing, so the radio falls back
                // to the original track.
                binding?.bottomSheet?.mapMatchingOptions?.noRoutingRadio?.isChecked = true
            } else {
                binding?.bottomSheet?.mapMatchingOptions?.addRoutingRadio?.isChecked = true
            }

            initMap(result)
        }

        // Only a true value reacts. The toast distinguishes a missing connection from a matching
        // error.
        viewModel.mapMatchingFailed.observe(viewLifecycleOwner) { mapMatchingFailed ->
            if (mapMatchingFailed) {
                loadingIndicatorDialog?.hide()

                val message = if (!NetworkInfo.isConnected()) R.string.connections_error_no_network else R.string.routes_map_matching_error
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }

        arguments?.run {
            // Bundle.getLong yields 0 when the key is absent, so a fragment built without
            // newInstance loads id 0.
            val routeId: Long = getLong(ARGUMENT_ROUTE_ID)
            viewModel.loadRouteData(routeId)
        }
    }

    override fun onDestroyView() {
        // Observers are removed and the callback detached before binding is nulled, so none of
        // them run against a destroyed view.
        viewModel.mapMatchingUIModel.removeObservers(viewLifecycleOwner)
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)

        loadingIndicatorDialog?.dismiss()
        super.onDestroyView()
        binding = null
    }

    /**
     * The first model sets up the map centered on the first original entry, and only when that
     * entry has both longitude and latitude. Otherwise the start point is null. Later models skip
     * setup and redraw directly.
     */
    private fun initMap(mapMatchingUIModel: MapMatchingUIModel) {
        if (!mapInitialized) {
            var startPoint: Point? = null
            if (mapMatchingUIModel.originRouteEntries.firstOrNull()?.longitude != null && mapMatchingUIModel.originRouteEntries.firstOrNull()?.latitude != null) {
                startPoint = Point.fromLngLat(
                    mapMatchingUIModel.originRouteEntries.first().longitude!!,
                    mapMatchingUIModel.originRouteEntries.first().latitude!!
                )
            }
            setupMap(startPoint, 0) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized(mapMatchingUIModel)
            }
        } else {
            onMapInitialized(mapMatchingUIModel)
        }
    }

    /**
     * The flag flips once. Drawing and focusing only happen while the map view is visible.
     */
    private fun onMapInitialized(mapUIModel: MapMatchingUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
        }
        loadingIndicatorDialog?.hide()

        if (mapView.visibility != View.VISIBLE) return

        showRoute(mapUIModel)
        // In SHOW_ROUTE mode showRoute has just reset didFocusPath to false, so this branch runs
        // after each redraw in that mode.
        if (!didFocusPath) {
            focusPath()
            updateMapPaddings()
        }
    }

    /**
     * An empty original track returns immediately, leaving the layers and camera unchanged. The
     * matched layers are only drawn when there is a matched result.
     */
    private fun showRoute(mapUIModel: MapMatchingUIModel) {
        if (mapUIModel.originMapPoints.isEmpty()) return
        MapUtils.updateLineStringComponent(
            mapboxMap,
            LineString.fromLngLats(mapUIModel.originMapPoints),
            originRoute,
            Visibility.VISIBLE
        )

        // Rebuilding the point from longitude and latitude alone leaves out any altitude. With a
        // one-point track, the start and end markers land on the same spot.
        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(mapUIModel.originMapPoints.first().longitude(), mapUIModel.originMapPoints.first().latitude()),
            originStartMarker,
            Visibility.VISIBLE
        )

        MapUtils.updateMarker(
            mapboxMap,
            Point.fromLngLat(mapUIModel.originMapPoints.last().longitude(), mapUIModel.originMapPoints.last().latitude()),
            originEndMarker,
            Visibility.VISIBLE
        )

        if (mapUIModel.matchedMapPoints.isNotEmpty()) {
            MapUtils.updateLineStringComponent(
                mapboxMap,
                LineString.fromLngLats(mapUIModel.matchedMapPoints),
                matchedRoute,
                Visibility.VISIBLE
            )

            MapUtils.updateMarker(
                mapboxMap,
                Point.fromLngLat(mapUIModel.matchedMapPoints.first().longitude(), mapUIModel.matchedMapPoints.first().latitude()),
                matchedStartMarker,
                Visibility.VISIBLE
            )

            MapUtils.updateMarker(
                mapboxMap,
                Point.fromLngLat(mapUIModel.matchedMapPoints.last().longitude(), mapUIModel.matchedMapPoints.last().latitude()),
                matchedEndMarker,
                Visibility.VISIBLE
            )
        } else {
            // Hiding rather than skipping keeps a previous successful result from staying visible
            // after a re-run with no match.
            MapUtils.setLayerVisibility(mapboxMap, matchedRoute.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(mapboxMap, matchedStartMarker.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(mapboxMap, matchedEndMarker.layerId, Visibility.NONE)
        }

        // The camera always frames the original points, padded by the sheet-aware insets, with
        // zoom capped by validateMaxZoom. It is applied only while the user has not moved the map.
        val cameraOptions = MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, mapUIModel.originMapPoints, edgeInsets = getMapEdgeInsets())
        val maxZoomAdjustedCameraOptions = MapUtils.validateMaxZoom(cameraOptions)
        if (cameraStateMode === CameraStateMode.SHOW_ROUTE) {
            setCameraOptions(maxZoomAdjustedCameraOptions)
            didFocusPath = false
        }
    }

    private fun focusPath(preservePitch: Boolean = false) {
        // Falls back to an empty list when no model has arrived yet, and defers to the base
        // overload.
        val points = viewModel.mapMatchingUIModel.value?.originMapPoints ?: emptyList()
        focusPath(points, preservePitch)
    }

    private val onSaveClicked = View.OnClickListener {
        // A true value means the routed version is selected, and that one flag drives every branch
        // below.
        val toRouteAdded = binding?.bottomSheet?.mapMatchingOptions?.addRoutingRadio?.isChecked ?: false

        val isTemporaryRoute = viewModel.mapMatchingUIModel.value?.route?.isTemporary() ?: false
        // A missing model or route also counts as third-party here, because null differs from
        // SIGMA.
        val isThirdPartyRoute = viewModel.mapMatchingUIModel.value?.route?.portalId != CPortalId.SIGMA

        if (toRouteAdded) {
            // Logged as soon as routing is chosen, before any dialog, so a later cancel still
            // leaves the event recorded.
            FirebaseAnalytics.getInstance(requireContext()).logEvent("mapMatching", Bundle().apply { putString("gpsAccuracyLevel", viewModel.gpsAccuracyLevel.toString()) })
        }

        // An own, already stored route either saves routing infos or simply closes without saving.
        if (!isTemporaryRoute && !isThirdPartyRoute) {
            if (toRouteAdded) {
                viewModel.saveTrackWithRoutingInfos(::finishActivity)
            } else {
                finishActivity()
            }
            return@OnClickListener
        }

        // The temporary check comes first, so a temporary third-party route gets the name dialog
        // without the third-party notice.
        if (isTemporaryRoute) {
            showRouteNameDialog {
                if (toRouteAdded) {
                    viewModel.saveTrackWithRoutingInfos(::finishActivity)
                } else {
                    viewModel.saveTrackWithoutRoutingInfos(::finishActivity)
                }
            }
        } else if (isThirdPartyRoute) {
            if (toRouteAdded) {
                showThirdPartyDialog()
            } else {
                finishActivity()
            }
        }
    }

    /**
     * Passed as the completion to the view model's save methods, where its argument picks the
     * path. A non-null id brings the existing RoutesActivity forward with REORDER_TO_FRONT and
     * opens the overview for the new route on top. Null just closes this screen.
     */
    private fun finishActivity(newRouteId: Long? = null) {
        val activity = requireActivity() as BaseActivity
        if (newRouteId != null) {
            activity.startActivityWithoutAnimation(RoutesActivity.newIntent(requireActivity()).apply { flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT })
            activity.startActivityWithSlideTransitionToLeft(RouteOverviewActivity.newIntent(requireActivity(), newRouteId))
        } else {
            activity.finishActivityWithSlideTransitionToDown()
        }
    }

    private fun showNoRoutingAlert() {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.routes_map_matching_error_alert_message))
            .setTitle(getString(R.string.routes_map_matching_error_alert_title))
            .setPositiveButton(getString(R.string.all_ok), null)
            .create()
        alertDialog.show()
    }

    /**
     * Uses 50 dp on top, left and right, and 50 dp plus the visible sheet height at the bottom.
     * For example, 50 dp at density 2 is 100 px, so a 600 px sheet gives a bottom inset of 700.
     */
    override fun getMapEdgeInsets(): EdgeInsets {
        
            val horizontalPadding = convertDpToPixel(requireContext(), 50)
            return EdgeInsets(
                horizontalPadding.toDouble(),
                horizontalPadding.toDouble(),
                (horizontalPadding + getPaddingBottom().toDouble()),
                horizontalPadding.toDouble()
            )
        }

    private fun updateMapPaddings() {
        // The top padding keeps the toolbar from covering the map content. It is 0 when the
        // toolbar has not been measured.
        val headerHeight = binding?.toolbar?.toolbar?.height ?: 0
        mapView.setPadding(0, headerHeight, 0, 0)

        // The logo and attribution sit 12 px above the visible part of the sheet.
        val marginBottom = getPaddingBottom() + 12f
        mapView.logo.marginBottom = marginBottom
        mapView.attribution.marginBottom = marginBottom
    }

    /**
     * When expanded, the whole sheet height counts. Otherwise only the part above the map view's
     * bottom counts: for example, height 800, map height 2000 and sheet bottom 2600 give 200.
     * Without a binding or sheet root the result is 0.
     */
    private fun getPaddingBottom(): Int {
        binding?.bottomSheet?.root?.run {
            return if (bottomSheetBehavior.state != STATE_EXPANDED) {
                height + mapView.height - bottom
            } else {
                height
            }
        }
        return 0
    }

    /**
     * `MapMatchingOptionsLayout.IMapMatchingOptionsListener` callbacks
     */

    override fun onRadioRoutingClicked(): Boolean {
        // check if the map matching failed, so it isn't allowed to select this option
        // then an alert box appears
        viewModel.run {
            if (mapMatchingFailed.value == true) {
                showNoRoutingAlert()
                return false
            }
        }
        return true
    }

    override fun onRadioRoutingChecked() {
        // Layers can only be moved once a style is loaded.
        mapboxMap.getStyle() ?: return

        // Each origin layer is moved directly below its matched counterpart, so the matched track
        // and markers are drawn on top.
        mapboxMap.getStyle()?.styleLayers?.forEach {
            when (it.id) {
                matchedRoute.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    originRoute.layerId, LayerPosition(null, it.id, null)
                )
                matchedStartMarker.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    originStartMarker.layerId, LayerPosition(null, it.id, null)
                )

                matchedEndMarker.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    originEndMarker.layerId, LayerPosition(null, it.id, null)
                )
            }
        }
    }

    override fun onRadioNoRoutingChecked() {
        mapboxMap.getStyle() ?: return

        // This is the reverse of onRadioRoutingChecked: matched layers go below the origin ones,
        // bringing the original track to the front.
        mapboxMap.getStyle()?.styleLayers?.forEach {
            when (it.id) {
                originRoute.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    matchedRoute.layerId, LayerPosition(null, it.id, null)
                )
                originStartMarker.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    matchedStartMarker.layerId, LayerPosition(null, it.id, null)
                )

                originEndMarker.layerId -> mapboxMap.getStyle()?.moveStyleLayer(
                    matchedEndMarker.layerId, LayerPosition(null, it.id, null)
                )
            }
        }
    }

    /**
     * The result comes back through the UI model observer, whose map path hides the loader again,
     * or through the failure observer.
     */
    override fun onVarianceChanged(value: Int) {
        loadingIndicatorDialog?.show()
        viewModel.doMapMatching(value)
    }

    /**
     * The field is prefilled with the current route name. Cancel closes the dialog without calling
     * completion, so nothing is saved.
     */
    private fun showRouteNameDialog(completion: () -> Unit) {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = dialogView.findViewById<EditText>(R.id.editText)

        val name = viewModel.mapMatchingUIModel.value?.route?.name
        editText.hint = requireContext().getString(R.string.route_title_hint)
        editText.setText(name)

        val alertDialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(R.string.route_title)
            setView(dialogView)
            setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
                val title = editText.text.toString()
                viewModel.mapMatchingUIModel.value?.route?.let {
                    // The new name is written straight onto the route held by the current model,
                    // so the following save uses it. An empty entry falls back to the generic
                    // route title string.
                    it.name = title.ifEmpty { requireContext().getString(R.string.route_title) }
                }
                completion()
            }
            setNegativeButton(requireContext().getString(R.string.all_cancel), null)
        }.create()

        alertDialog.show()
    }

    /**
     * A third-party route with routing selected needs this notice, then the name dialog, before it
     * is saved with routing infos.
     */
    private fun showThirdPartyDialog() {
        val alertDialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.routes_map_matching_save_3rdparty_info))
            .setTitle(getString(R.string.routes_map_matching_save_3rdparty_title))
            .setPositiveButton(getString(R.string.all_ok)) { _, _ ->
                showRouteNameDialog {
                    viewModel.saveTrackWithRoutingInfos(::finishActivity)
                }
            }
            .setNegativeButton(getString(R.string.all_cancel), null)
            .create()
        alertDialog.show()
    }

    companion object {
        const val TAG = "MapMatchingFragment"
        private const val ARGUMENT_ROUTE_ID = "routeId"
        /**
         * The original recording uses the TRIP path and primary markers, while the matched result
         * uses the ROUTE path and secondary markers. The radio callbacks look these layer ids up
         * to reorder them.
         */
        private val originRoute = MapPath.TRIP
        private val originStartMarker = MapMarker.PRIM_START
        private val originEndMarker = MapMarker.PRIM_END

        private val matchedRoute = MapPath.ROUTE
        private val matchedStartMarker = MapMarker.SEC_START
        private val matchedEndMarker = MapMarker.SEC_END

        /**
         * Stores the route id under the key that onViewCreated reads to start loading.
         */
        fun newInstance(routeId: Long): MapMatchingFragment {
            return MapMatchingFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARGUMENT_ROUTE_ID, routeId)
                }
            }
        }
    }
}

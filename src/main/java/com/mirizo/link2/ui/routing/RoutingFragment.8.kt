package com.mirizo.link2.ui.routing

import android.content.DialogInterface
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.routing.GraphHopperPoint
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils

class RoutingFragment: BaseRoutingFragment(), RoutingCallback,
    DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {
    private var binding: FragmentRoutingBinding? = null
    private lateinit var viewModel: RoutingViewModel

    private var editIndex: Int? = null
    private var editTargetLocation: Point? = null
    private var routingManager: RoutingManager? = null

    private var settings: Settings? = null

    private var errorMsg: String? = null
    private var lastRoutedSearchResult: SearchItem? = null

    private var followLocationUpdates = true
    var routingState = RoutingState.INFO


    private fun showRoutingResult() {
        showBottomSheetRoutingResult()
        viewModel.routingUIModel.value?.let {
            drawRoute(it)
            updateLineChart(it)
        }
    }

    private fun drawRoute(uiModel: RoutingUIModel) {
        // The three value tiles are filled only once settings are loaded. The track and the bounds
        // below are drawn either way.
        settings?.let {
            showRoutingValue(
                R.id.value1,
                R.drawable.ic_main_value_distance,
                Formatter.formatDistance(settings?.distanceUnit ?: LengthUnit.KILOMETER, uiModel.route.distance?.toFloat() ?: 0F),
                UnitMapper.translate(it.distanceUnit),
                requireContext().resources.getString(R.string.trip_distance)
            )
            showRoutingValue(
                R.id.value2,
                R.drawable.ic_main_value_altitude,
                Formatter.formatAltitude(settings?.altitudeUnit ?: LengthUnit.METER, uiModel.route.altitudeDifferencesUphill ?: 0),
                UnitMapper.translate(it.altitudeUnit),
                requireContext().resources.getString(R.string.trip_altitude)
            )
            // For now we calculate the ride time on the usual metric of 20 kmh
            val diff = (uiModel.route.distance ?: 0f) / (20 / 3.6)

            // Round up to the next exact minute
            var diffTime = diff - diff%60
            // The remainder is dropped and one minute is added. For example, 270 s becomes 240 +
            // 60 = 300 s, shown as 0:05. A whole-minute input also gets the extra 60 s.
            diffTime += 60f

            showRoutingValue(
                R.id.value3,
                R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime(diffTime.toLong(), RideTimeFormat.H_MM),
                getString(R.string.unit_h),
                requireContext().resources.getString(R.string.routing_estimated_ride_time)
            )

            // The info icon explains the fixed-speed basis of the estimated ride time.
            binding?.routingBottomSheet?.value3Info?.setOnSingleClickListener {
                Toast.makeText(requireContext(), R.string.routing_estimated_ride_time_info, Toast.LENGTH_LONG).show()
            }

        }
        showTrack(uiModel.routeEntries)

        // The bounds are focused after the track is drawn, so they cover the new route.
        focusBounds()
    }

    private fun updateLineChart(uiModel: RoutingUIModel) {
        // The cache is keyed by "RoutingFragment", the same key used in drawChart and in
        // resetToInitial.
        ChartsCache.clear("RoutingFragment")
        // The chart reference marker is hidden because the chart is rebuilt from the new altitude
        // points.
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.CHART_REFERENCE.layerId, Visibility.NONE)
        settings?.let { settings ->
            binding?.routingBottomSheet?.lineChart?.setValueMode(ValueMode.ALTITUDE)
            binding?.routingBottomSheet?.lineChart?.drawChart(
                "RoutingFragment",
                settings,
                uiModel.altitudePoints)
        }
    }

    private fun showTrack(points: List<BaseRoutePointUIModel>) {
        val routingList = points
            .filter { it.longitude != null && it.latitude != null && it.longitude != 0.0 && it.latitude != 0.0 }
            .map { point -> Point.fromLngLat(point.longitude!!, point.latitude!!) }
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(routingList), MapPath.ROUTE, Visibility.VISIBLE)
        // add a dot to mark the start of the track
        val markerPoint = Point.fromLngLat(routingList.first().longitude(), routingList.first().latitude())
        MapUtils.updateMarker(mapboxMap, markerPoint, MapMarker.ROUTING_START, Visibility.VISIBLE)
    }

    private fun showRoutingValue(elementId: Int, drawable: Int?, value: String, unit: String, title: String) {
        binding?.routingBottomSheet?.root?.findViewById<View>(elementId)?.let {
            it.visibility = View.VISIBLE
            drawable?.let { id ->
                it.findViewById<ImageView>(R.id.mainValueIcon)?.setImageResource(id)
            }
            it.findViewById<TextView>(R.id.value)?.text = value
            it.findViewById<TextView>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView>(R.id.valueTitle)?.text = title
        }
    }

    /**
     *  Reset all relevant variables and UI to support a new routing request
     */
    private fun resetRoutingTarget() {
        viewModel.resetSearchResults(getStartLocation())
        setLastSearchResult(null)
        routingState = RoutingState.INFO

        setSearchViewInitial()

        clearTargetLocations()

        updateUI()
    }

    /**
     *  Reset all relevant variables and UI after short back from target location
     */
    private fun resetToRoutingResult() {
        setLastSearchResult(null)
        // Clearing the edit state means the next chosen location is not treated as a replacement
        // for the old index.
        editTargetLocation = null
        editIndex = null

        routingState = RoutingState.RESULT

        clearTargetLocations()

        refreshAnnotations()
        updateUI()
    }

    /**
     *  Reset all relevant variables and UI after long back on routing result
     */
    private fun resetRoutingResult() {
        val cancelTitle = when (viewModel.mode) {
            RoutingViewModel.Mode.ROUTING -> R.string.routing_cancel_title
            RoutingViewModel.Mode.EDIT_ROUTE -> R.string.routing_edit_cancel_title
            RoutingViewModel.Mode.PLANNING -> R.string.route_planning_cancel_title
            RoutingViewModel.Mode.EDIT_TRACK -> R.string.route_planning_edit_cancel_title
        }
        val cancelMessage = when (viewModel.mode) {
            RoutingViewModel.Mode.ROUTING -> R.string.routing_cancel_message
            RoutingViewModel.Mode.EDIT_ROUTE -> R.string.routing_edit_cancel_message
            RoutingViewModel.Mode.PLANNING -> R.string.route_planning_cancel_message
            RoutingViewModel.Mode.EDIT_TRACK -> R.string.route_planning_edit_cancel_message
        }
        // When an existing route is being edited, confirming closes the activity instead of
        // resetting the screen.
        if (viewModel.editRouteId != null) {
            AlertDialog.Builder(requireContext())
                .setTitle(getString(cancelTitle))
                .setMessage(getString(cancelMessage))
                .setPositiveButton(R.string.all_ok,
                    DialogInterface.OnClickListener { _,_ ->
                        (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    })
                .setNegativeButton(R.string.all_cancel, null)
                .create()
                .show()
        } else if (viewModel.lastSearchResults.size > 2) {
            // Having more than two search results asks for confirmation before everything is
            // discarded. With fewer, the reset happens at once.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(cancelTitle))
                .setMessage(getString(cancelMessage))
                .setPositiveButton(R.string.all_ok,
                    DialogInterface.OnClickListener { dialog, _ ->
                        resetToInitial()
                        dialog.dismiss()
                    })
                .setNegativeButton(R.string.all_cancel, null)
                .create()
                .show()
        } else {
            resetToInitial()
        }
    }

    private fun resetToInitial(errorOccured: Boolean = false) {
        viewModel.resetSearchResults(getStartLocation())
        setLastSearchResult(null)
        lastRoutedSearchResult = null

        // remove line chart if it is showing
        ChartsCache.clear("RoutingFragment")
        MapUtils.updateLineStringComponent(mapboxMap, null, MapPath.ROUTE, Visibility.NONE)
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.ROUTING_START.layerId, Visibility.NONE)

        // Map following is resumed after a reset, so the camera tracks the user again.
        followLocationUpdates = true

        // The ERROR state is used only when called from onRoutingError. Every other reset returns
        // to INFO.
        routingState = if (errorOccured) {
            RoutingState.ERROR
        } else {
            RoutingState.INFO
        }

        MapUtils.setLayerVisibility(mapboxMap, MapMarker.CHART_REFERENCE.layerId, Visibility.NONE)

        updateUI()
        clearTargetLocations()
        setSearchViewInitial()
    }

    private fun startRoutingRequest() {
        // With no targets, no request is made and the loading dialog is not shown.
        if (viewModel.targetLocations.isEmpty()) return

        if (viewModel.targetLocations.size == 1) {
            // In ROUTING mode a single target is not routed. In the other modes the first entry of
            // lastSearchResults is added before the request.
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING) return

            val searchResult = viewModel.lastSearchResults[0]
            addLastSearchResult(searchResult)
        }
        refreshAnnotations()
        val points = viewModel.targetLocations.map { point -> GraphHopperPoint(point.latitude(), point.longitude()) }
        getLoadingIndicatorDialog()?.show()

        // A re-route from an existing result keeps the RESULT state. Only a fresh request switches
        // the UI to PROCESSING.
        if (routingState != RoutingState.RESULT) {
            routingState = RoutingState.PROCESSING
            updateUI()
        }
        // The outcome is delivered to this fragment through RoutingCallback, for example
        // onRoutingError.
        routingManager?.getGraphHopperResponse(points, getCurrentRoutingOption().optionString, this)
    }

    override fun onRoutingError(msg: String) {
        Log.d("RoutingFragment","onGraphHopperError: " + msg)
        FirebaseCrashlytics.getInstance().log("RoutingFragment: onRoutingError: " + msg)

        if (viewModel.editRouteId != null) {
            // When an existing route is being edited, a routing error ends the activity. The
            // dialog cannot be cancelled, so OK is the only way out.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.routing_edit_error_title))
                .setMessage(getString(R.string.routing_edit_error_message))
                .setPositiveButton(R.string.all_ok,
                    DialogInterface.OnClickListener { _,_ ->
                        (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    })
                .setCancelable(false)
                .create()
                .show()
        } else {
            // errorMsg is set before resetToInitial(true), so the updateUI() inside it already
            // sees the message for the ERROR state.
            errorMsg = msg

            resetToInitial(true)
            // This closes the loading dialog opened in startRoutingRequest.
            getLoadingIndicatorDialog()?.dismiss()
        }
    }

}

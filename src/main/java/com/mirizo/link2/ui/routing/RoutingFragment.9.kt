package com.mirizo.link2.ui.routing

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.attribution.AttributionUtils
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate
import com.mapbox.maps.plugin.logo.LogoUtils
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel

class RoutingFragment: BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract, RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener, RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    companion object {
        private const val CAMERA_ROUTE_PADDING = 50 //dp
        private const val ARG_EDIT_ROUTE_ID = "routeId"
        private const val ARG_GEO_URI = "geo_uri"
        /**
         * The search text uses the standard share extra key, so it matches text sent with
         * Intent.EXTRA_TEXT.
         */
        private const val ARG_SEARCH_TEXT = Intent.EXTRA_TEXT
        private const val ARG_TARGET_SEARCH_ITEM = "target_search_item"
        fun newInstance(): RoutingFragment {
            return RoutingFragment()
        }

        fun newInstance(editRouteId: Long): RoutingFragment {
            val fragment = RoutingFragment()

            val args = Bundle()
            args.putLong(ARG_EDIT_ROUTE_ID, editRouteId)
            fragment.arguments = args

            return fragment
        }

        fun newTargetItemInstance(targetSearchItem: String): RoutingFragment {
            val fragment = RoutingFragment()

            val args = Bundle()
            args.putString(ARG_TARGET_SEARCH_ITEM, targetSearchItem)
            fragment.arguments = args

            return fragment
        }

        fun newGeoInstance(uriString: String): RoutingFragment {
            val fragment = RoutingFragment()

            Log.d("RoutingFragment", "uri: $uriString")
            val args = Bundle()
            args.putString(ARG_GEO_URI, uriString)
            fragment.arguments = args

            return fragment
        }

        fun newSearchInstance(text: String): RoutingFragment {
            val fragment = RoutingFragment()

            val args = Bundle()
            args.putString(ARG_SEARCH_TEXT, text)
            fragment.arguments = args

            return fragment
        }
    }

    lateinit var viewModel: RoutingViewModel

    override fun onRoutingResponseReceived(result: GraphHopperResponse){
        // Captured before correctSearchResults runs; it supplies the default title in the save
        // dialog.
        lastRoutedSearchResult = viewModel.filteredSearchResults.lastOrNull()
        viewModel.correctSearchResults(result)
        getLoadingIndicatorDialog()?.dismiss()
        viewModel.loadRouteFromRoutingResponse(result, getCurrentRoutingOption())
    }

    private var routingState: RoutingState = RoutingState.INFO
    private var lastRoutedSearchResult : SearchItem? = null
    private var newTargetLocation : Point? = null
    private var editTargetLocation : Point? = null

    /**
     * The bottom sheet behaviour for the control sheet view
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var binding: FragmentRoutingBinding? = null

    private fun updateMapPaddings(){
        // Map padding is zeroed; the room taken by the top list and bottom sheet goes into the
        // camera insets from getMapEdgeInsets instead.
        getMapView().setPadding(0,0,0,0)
        val bottomPadding = getPaddingBottom()
        // Logo and attribution sit 12 px above the part of the map covered by the sheet.
        LogoUtils.getLogo(getMapView() as MapPluginProviderDelegate).setMarginBottom((bottomPadding + 12).toFloat())
        AttributionUtils.getAttribution(getMapView() as MapPluginProviderDelegate).setMarginBottom((bottomPadding + 12).toFloat())
    }

    private fun getPaddingTop(): Int{
        // Only a visible list takes room; hidden or gone counts as 0.
        val visibleTopViewHeight = if (binding?.mutliPointsRecyclerView?.visibility == View.VISIBLE) {
            binding?.mutliPointsRecyclerView?.height ?: 0
        } else {
            0
        }
        return visibleTopViewHeight
    }
    private fun getPaddingBottom(): Int{
        // Returns 0 once the binding is gone.
        val sheet = binding?.routingBottomSheet?.root ?: return 0
        // When not expanded, mapHeight - bottom + height is the part of the sheet overlapping the
        // map, e.g. 1000 - 1300 + 500 = 200 px.
        return if(bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            getMapView().height - (sheet.bottom) + sheet.height
        } else {
            sheet.height
        }
    }
    /**
     * Camera work runs 250 ms after the call, so the fragment may have lost its context by then;
     * the check below drops the update in that case.
     */
    private fun focusBounds(validatePadding: Boolean = true, forceZoom: Boolean = false, preservePitch: Boolean = false){
        getMainHandler().postDelayed({
            if(context == null) { Log.e("RoutingFragment", "context is null"); return@postDelayed }
            if(validatePadding) updateMapPaddings()
            when(routingState) {
                RoutingState.INFO -> {
                    if(forceZoom) getStartLocation()?.let { focusPoint(it, getMapboxMap().cameraState.zoom) }
                }
                RoutingState.INFO_NEW, RoutingState.PROCESSING, RoutingState.ERROR -> {}
                RoutingState.FIRST, RoutingState.SECOND, RoutingState.EDIT -> {
                    // A new target wins over the edit target; the edit target is only focused when
                    // no new target exists.
                    newTargetLocation?.let {
                        if(getUserIsSearching()){
                            // While searching, the last search result's zoom is used; without one
                            // the camera moves only on forceZoom, keeping the current zoom.
                            val zoom = getLastSearchResult()?.zoomLevel
                            if(zoom != null) focusPoint(it, zoom) else {
                                if(forceZoom) focusPoint(it, getMapboxMap().cameraState.zoom)
                            }
                        }else if(forceZoom){
                            focusPoint(it, getMapboxMap().cameraState.zoom)
                        }
                    } ?: editTargetLocation?.let { focusPoint(it, getMapboxMap().cameraState.zoom) }
                }
                RoutingState.SELECTED -> {
                    if(forceZoom) editTargetLocation?.let { focusPoint(it, getMapboxMap().cameraState.zoom) }
                }
                RoutingState.RESULT -> {
                    // The value passed on is the current pitch with preservePitch, otherwise 0.
                    val zoom = if(preservePitch) getMapboxMap().cameraState.pitch else 0.0
                    viewModel.routingUIModel.value?.let {
                        // With a single search result there is no route extent to fit, so the
                        // camera centres on its first map point at the default zoom of 15.
                        if(viewModel.lastSearchResults.size == 1) {
                            focusPoint(it.mapPoints.first())
                        }else MapUtils.getCameraForCoordinates(requireContext(), getMapboxMap(), it.mapPoints, zoom, getMapEdgeInsets()).apply {
                            updateCameraOptions(this)
                        }
                    }
                }
            }
        }, 250)
    }

    private fun focusPoint(point: Point?, zoom: Double = 15.0) {
        // A null point leaves the camera untouched; pitch and bearing are always reset to 0.
        point?.let { it ->
            updateCameraOptions(CameraOptions.Builder()
                .center(it)
                .pitch(0.0)
                .zoom(zoom)
                .bearing(0.0)
                .padding(getMapEdgeInsets())
                .build())
        }
    }

    override fun getMapEdgeInsets(): EdgeInsets {
        // Base padding is 50 dp on every side, plus the visible top list height and the sheet
        // overlap, e.g. 100 px at density 2 with a 300 px list gives a 400 px top inset.
        val padding = convertDpToPixel(requireContext(), CAMERA_ROUTE_PADDING).toDouble()
        return EdgeInsets(padding + getPaddingTop(), padding, padding + getPaddingBottom(), padding)
    }

    @Suppress("RedundantLambdaArrow")
    inner class GeoIntentListener(val point: Point?, val label: String?) : ISearchListener {

        override fun onResponse(items: MutableList<SearchItem>) {
            if (items.isNotEmpty()) {
                // Only the first result is used; coordinates and label from the intent override
                // the geocoded ones.
                val intentSearchItem = items.first()
                point?.let {
                    intentSearchItem.latitude = it.latitude()
                    intentSearchItem.longitude = it.longitude()
                }
                label?.let {
                    intentSearchItem.name = it
                    intentSearchItem.address?.name = it
                }
                onTargetSearchItem(intentSearchItem)
                addLastSearchResult(intentSearchItem)
            }else{
                // An empty result list is reported like a search error.
                onIntentError(getString(R.string.routing_maps_link_geocode_search_error))
            }
        }

        override fun onError(msg: String) {
            onIntentError(msg)
        }
    }

    private fun showTitelEditDialog(asRoute: Boolean){
        // setup the alert builder
        val layout : View = layoutInflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = layout.findViewById<EditText>(R.id.editText)
        editText.hint = if (asRoute) resources.getString(R.string.routing_save_as_a_route_name) else resources.getString(R.string.routing_save_as_a_track_name)
        // Falls back to an empty title when nothing has been routed yet.
        editText.setText(lastRoutedSearchResult?.title ?: "")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.route_title)
        builder.setView(layout)

        // Callbacks
        builder.setPositiveButton(
            requireContext().getString(R.string.all_ok)
        ) { _, _ ->
            FirebaseAnalytics.getInstance(requireContext()).also {
                val bundle = Bundle()
                bundle.putString("routingOption", getCurrentRoutingOption().optionString)
                // Reports one less than the number of target locations, e.g. 3 locations log "2".
                bundle.putString("points", (viewModel.targetLocations.size - 1).toString())
                if(asRoute) {
                    bundle.putString("mode", "saved_route")
                }else{
                    bundle.putString("mode", "saved_track")
                }
                it.logEvent("routing",bundle)
            }
            editText.clearFocus()
            viewModel.saveNew(asRoute, editText.text.toString()){ id ->
                openRouteOverview(id)
            }
        }
        builder.setNegativeButton(
            requireContext().getString(R.string.all_cancel),
            null
        )
        builder.create().show()
    }
}

package com.mirizo.link2.ui.routing

import android.content.Intent
import android.location.Location
import android.util.Log
import android.view.View
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import com.mirizo.link2.R
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointAdapter
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils

class RoutingFragment : 
    BaseRoutingFragment(),
    RoutingCallback,
    DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    private var binding: FragmentRoutingBinding? = null
    private lateinit var routingMultiPointAdapter: RoutingMultiPointAdapter
    lateinit var viewModel: RoutingViewModel
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var newTargetLocation: Point? = null
    private var editTargetLocation: Point? = null
    private var editIndex: Int? = null
    private var errorMsg: String? = null
    private var followLocationUpdates = true
    private var routingState = RoutingState.INFO

    private fun initAnnotationManager() {
        if (pointAnnotationManager == null) {
            pointAnnotationManager =
                getMapView().annotations.createPointAnnotationManager()
        }

        pointAnnotationManager?.addClickListener(OnPointAnnotationClickListener { annotation ->
            val annotationIndex = pointAnnotationManager!!.annotations.indexOf(annotation)
            selectPoint(viewModel.getIdxForAnnotationIdx(annotationIndex))
            true
        })
    }

    private fun selectPoint(index: Int) {
        // Selection is ignored while the first or second point is being placed or a point is being
        // edited.
        if (this.routingState == RoutingState.FIRST || this.routingState == RoutingState.SECOND || this.routingState == RoutingState.EDIT)
            return
        // In ROUTING mode, point 0 can never be selected.
        if (this.viewModel.mode == RoutingViewModel.Mode.ROUTING && index == 0)
            return

        // get selected annotation
        val annotationIndex = viewModel.getAnnotationIdxForIdx(index)
        val annotations = pointAnnotationManager!!.annotations

        // This throws if the view model maps to an index past the current annotations.
        val annotation = annotations[annotationIndex]

        //check this index is in points and get state
        val annotationState = viewModel.getAnnotationsStateForPoint(index)

        if (annotationState != null) {
            // set the selected bitmap
            annotation.iconImageBitmap =
                getSelectedPointAnnotationBitmap(requireContext(), annotationState)
        }

        //update the annotation
        pointAnnotationManager?.update(annotation)

        //update all existing other points
        annotations.indices.forEach {
            // The selected annotation is skipped so its selected bitmap is not overwritten with
            // the normal one.
            if (it != annotationIndex) {
                //check this index is in points and get state
                val curIndex = viewModel.getIdxForAnnotationIdx(it)
                val annonState = viewModel.getAnnotationsStateForPoint(curIndex)
                if (annonState != null) {
                    annotations[it].iconImageBitmap =
                        getPointAnnotationBitmap(requireContext(), annonState)
                }
                //update the annotation
                pointAnnotationManager?.update(annotations[it])
            }
        }
        // This assumes targetLocations and filteredSearchResults share indices. Clearing
        // newTargetLocation marks this as a selection of an existing point, not a new one.
        editTargetLocation = viewModel.targetLocations[index]
        editIndex = index
        setLastSearchResult(viewModel.filteredSearchResults[index])
        newTargetLocation = null
        routingState = RoutingState.SELECTED

        toolbar?.title = getLastSearchResult()?.title
        binding?.routingBottomSheet?.targetStreetName?.text =
            getLastSearchResult()?.title

        updateUI()

    }
    
    /**
     * A toolbar tap only has an effect in SELECTED, where it switches to EDIT.
     */
    override fun onToolbarClicked() {
        if (routingState == RoutingState.SELECTED) {
            toggleExpanded(false)
            routingState = RoutingState.EDIT
            updateUI()
        }
    }

    /**
     * This rebuilds every annotation from targetLocations. A point whose state is null gets no
     * annotation, so later annotation indices shift down by one.
     */
    private fun refreshAnnotations() {
        pointAnnotationManager?.deleteAll()
        viewModel.targetLocations.forEachIndexed { index, point ->
            //check this index is in points and get state
            val annotationState = viewModel.getAnnotationsStateForPoint(index)
            if (annotationState != null) {
                pointAnnotationManager?.create(
                    RoutingViewModel.getPointAnnotationOptions(
                        requireContext(),
                        point,
                        annotationState
                    )
                )
            }
        }
    }

    private fun addAnnotationToMap(point: Point) {
        // Placing the first point starts from an empty map.
        if (routingState == RoutingState.FIRST) {
            pointAnnotationManager?.deleteAll()
        } else {
            // drop the last annotation if it no longer matches the last target
            val annotation = pointAnnotationManager?.annotations?.lastOrNull()
            // If a trailing NEW pin was never added to targetLocations, it is replaced rather than
            // stacked.
            if (annotation != null && annotation.point != viewModel.targetLocations.lastOrNull()) {
                pointAnnotationManager?.delete(annotation)
            }
        }

        pointAnnotationManager?.create(
            RoutingViewModel.getPointAnnotationOptions(
                requireContext(),
                point,
                AnnotationState(AnnotationStateEnum.NEW, -1)
            )
        )
    }

    override fun checkPermissions() {
        getPermissionUtils()?.checkPreconditionsLocation()
    }

    private fun updateUI() {
        Log.d("RoutingFragment", "updateUI: ${this.routingState}")
        // Only INFO and ERROR keep location updates running. Every other state stops them.
        when (this.routingState) {
            RoutingState.INFO -> {
                updateUserLocation(true)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(false)
                showBottomSheetInfo()
                focusBounds(false, this.followLocationUpdates, false)
            }

            RoutingState.INFO_NEW -> {
                setSearchViewInitial()
                onSearchClicked()
                updateUserLocation(false)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(true)
                showBottomSheetInfo()
            }

            RoutingState.FIRST -> {
                updateUserLocation(false)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(true)
                showBottomSheetRoutingSave()
                focusBounds()
            }

            RoutingState.SECOND -> {
                // The list is locked in SECOND and unlocked again only in RESULT.
                routingMultiPointAdapter.locked = true
                updateUserLocation(false)
                setRouteLayerVisible(true)
                showBottomSheetRoutingSave()
                focusBounds()
            }

            RoutingState.SELECTED -> {
                updateUserLocation(false)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(true)
                showBottomSheetRoutingSelected()
                focusBounds()
            }

            RoutingState.EDIT -> {
                setSearchViewInitial()
                updateUserLocation(false)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(true)
                showBottomSheetRoutingSave()
                focusBounds()
            }

            RoutingState.PROCESSING -> {
                updateUserLocation(false)
                setRouteLayerVisible(true)
                showBottomSheetStatus(requireContext().getString(R.string.routing_please_wait))
            }

            RoutingState.RESULT -> {
                routingMultiPointAdapter.locked = false
                hideSearchView()
                updateUserLocation(false)
                binding?.mutliPointsRecyclerView?.visibility = View.VISIBLE
                setRouteLayerVisible(true)
                showRoutingResult()
            }

            RoutingState.ERROR -> {
                updateUserLocation(true)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(false)
                // If errorMsg is null, the ERROR state leaves the current bottom sheet in place.
                errorMsg?.let { showBottomSheetStatus(it) }
            }
        }
    }

    private fun setRouteLayerVisible(visible: Boolean) {
        val layerVisibility = if (visible) Visibility.VISIBLE else Visibility.NONE

        // The visibility change is applied inside the style callback, so it takes effect only once
        // a style is loaded.
        getMapboxMap().getStyle {
            MapUtils.setLayerVisibility(
                it,
                MapPath.ROUTE.layerId,
                layerVisibility
            )
        }
    }

    private fun updateUserLocation(active: Boolean) {
        if (active) {
            startLocationUpdates()
        } else {
            stopLocationUpdates()
            // Once this is cleared, the focusBounds call in INFO receives false for following the
            // location.
            followLocationUpdates = false
        }
    }

    override fun onLocationUpdate(point: Point) {
        // The start location follows GPS only in INFO and ERROR. In all other states, fixes are
        // dropped.
        if ((routingState == RoutingState.INFO || routingState == RoutingState.ERROR)
        ) {
            // These Location objects are used only for distanceTo. With no start location yet,
            // oldLocation is null, so the first fix is always accepted.
            val oldLocation = getStartLocation()?.let { oldPoint ->
                Location("").apply {
                    this.latitude = oldPoint.latitude()
                    this.longitude = oldPoint.longitude()
                }
            }
            val newLocation = Location("").apply {
                this.latitude = point.latitude()
                this.longitude = point.longitude()
            }
            // ignore updates closer than 50 m to the current start location
            if (oldLocation?.distanceTo(newLocation)?.let { it < 50 } == true) return
            setStartLocation(point)
            viewModel.refreshMyLocation(point)
            renderCurrentGPSPositionOnMap(point)
            // Pending intent data is handled only after a start location has been set. Setting
            // arguments to null consumes it, so a later fix will not repeat it.
            arguments?.let {
                it.getString("target_search_item")?.let { item ->
                    val searchItem =
                        getJsonAdapter().fromJson(item) as SearchItem
                    onTargetSearchItem(searchItem)
                    addLastSearchResult(searchItem)
                    arguments = null
                }
                // `it` still refers to the original bundle, so clearing arguments above does not
                // stop this key or EXTRA_TEXT from being handled in the same call.
                it.getString("geo_uri")?.let { geoUri ->
                    getLoadingIndicatorDialog()?.show()
                    handleGeoIntent(geoUri)
                    arguments = null
                }
                it.getString(Intent.EXTRA_TEXT)?.let { url ->
                    getLoadingIndicatorDialog()?.show()
                    handleSearchIntent(url)
                    arguments = null
                }
            }
        }
    }

}

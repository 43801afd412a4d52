package com.mirizo.link2.ui.routing

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.PermissionUtils

class RoutingFragment : BaseRoutingFragment(), RoutingCallback,
    DragDropAndSwipeToDeleteCallback.ActionCompletionContract,
    RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener,
    RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    private var binding: FragmentRoutingBinding? = null
    private var settings: Settings? = null

    private var routingState: RoutingState = RoutingState.INFO
    private var newTargetLocation: Point? = null
    private var expandedList = false
    private var listener: IFragmentListener? = null
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var routingManager: RoutingManager? = null
    lateinit var viewModel: RoutingViewModel

    private fun reverseGeocode(point: Point) {
        getSearchManager()?.reverseGeocoding(point, object : ISearchListener {
            override fun onResponse(items: List<SearchItem>) {
                reverseGeocodingResult(items)
            }
            override fun onError(msg: String) {
                // The error text is shown in the street name field in place of an address.
                binding?.routingBottomSheet?.targetStreetName?.setText(msg)
            }
        })
    }

    private fun clearTargetLocations() {
        newTargetLocation = null
        pointAnnotationManager?.deleteAll()
    }

    private fun reverseGeocodingResult(list: List<SearchItem>) {
        // An empty response is ignored, so the street name and button keep their previous state.
        if (list.isNotEmpty()) {
            setLastSearchResult(list.first())
            // Replaces the geocoded coordinates with the tapped point, so the target stays where
            // the user tapped rather than at the address the geocoder matched.
            newTargetLocation?.let { location ->
                getLastSearchResult()?.latitude = location.latitude()
                getLastSearchResult()?.longitude = location.longitude()
            }
            newPointAdded()
        }
    }

    private fun newPointAdded() {
        Log.d("RoutingFragment", "newPointAdded: ${getLastSearchResult()?.title ?: ""}")
        binding?.routingBottomSheet?.targetStreetName?.text = getLastSearchResult()?.title ?: ""
        // A result with latitude or longitude of exactly 0.0 never enables the button. This method
        // only ever enables it and never disables it.
        if (getLastSearchResult() != null && getLastSearchResult()!!.latitude != 0.0 && getLastSearchResult()!!.longitude != 0.0) {
            binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = true
        }
    }


    private fun addLastSearchResult(item: SearchItem) {
        Log.d("RoutingFragment", "addLastSearchResult ${item.title}")
        viewModel.addSearchResult(item)
    }


    override fun getTitleResId(): Int? {
        return when (viewModel.mode) {
            RoutingViewModel.Mode.ROUTING -> R.string.routing_bring_me_to
            RoutingViewModel.Mode.EDIT_ROUTE -> R.string.route_edit_user_points
            RoutingViewModel.Mode.PLANNING -> R.string.route_planning
            RoutingViewModel.Mode.EDIT_TRACK -> R.string.route_edit_track
        }
    }


    /**
     * Returns true only for states with no step to undo, so the caller handles the back press
     * itself. Every other path consumes it by returning false.
     */
    fun closeOnBackPressed(): Boolean {
        // INFO_NEW is checked before the search view, so it resets even while a search is open.
        if (routingState == RoutingState.INFO_NEW) {
            resetToRoutingResult()
            return false
        } else {
            if (getUserIsSearching()) {
                closeSearchView()
                return false
            } else {
                when (routingState) {
                    RoutingState.FIRST -> {
                        resetRoutingTarget()
                    }
                    RoutingState.SECOND -> {
                        resetToRoutingResult()
                    }
                    RoutingState.SELECTED -> {
                        resetToRoutingResult()
                    }
                    RoutingState.EDIT -> {
                        resetToRoutingResult()
                    }
                    RoutingState.RESULT -> {
                        // An expanded result list collapses first, so a second back press is
                        // needed to clear the result.
                        if (expandedList) {
                            toggleExpanded(false)
                            return false
                        } else {
                            resetRoutingResult()
                        }
                    }
                    else -> {
                        return true
                    }
                }
            }
        }
        return false
    }

    //#region LifecycleHandler
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is scoped to the activity, so it is shared with the host. The cast fails unless the
        // host is a RoutingActivity.
        viewModel = ViewModelProvider(requireActivity(), (requireActivity() as RoutingActivity).viewModelFactory).get(
            RoutingViewModel::class.java)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as IFragmentListener
            setPermissionUtils(PermissionUtils(context, this))
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRoutingBinding.inflate(inflater, container, false)
        setMapView(binding!!.mapView)
        setMapStyleManager(MapboxStyleManager(requireContext(), mapboxMap))
        initMap()
        checkPermissions()
        getActivity()?.let { activity ->
            setSearchManager((activity.getApplication().getApplicationContext() as Link2Application).getSearchManager())
        }
        initAnnotationManager()
        // routingManager stays null if there is no application context.
        Link2Application.appContext?.let { routingManager = RoutingManager(it) }

        // These observers are bound to the view lifecycle, so they stop when the view is
        // destroyed.
        viewModel.settings_2.observe(viewLifecycleOwner, Observer { result ->
            settings = result
            updateUI()
        })
        viewModel.routingUIModel.observe(viewLifecycleOwner, Observer { result ->
            routingState = RoutingState.RESULT
            updateUI()
        })

        return binding?.root
    }

}

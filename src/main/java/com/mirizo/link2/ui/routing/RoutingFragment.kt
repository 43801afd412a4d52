package com.mirizo.link2.ui.routing

import android.util.Patterns
import android.view.HapticFeedbackConstants
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.gestures.OnMapLongClickListener
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.routing.MapsHelper
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingManager
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.search.SearchManager
import com.mirizo.link2.databinding.FragmentRoutingBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.DragDropAndSwipeToDeleteCallback
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointAdapter
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderCollapsed
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointViewHolderSearch
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URLDecoder

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract, RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener, RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {

    companion object {
        const val TAG = "RoutingFragment"
    }

    private var binding: FragmentRoutingBinding? = null
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    private var chartMarkerStateDisposable: Disposable? = null
    private var errorMsg: String? = null
    private var favSubmenu: SubMenu? = null
    private var lastRoutedSearchResult: SearchItem? = null
    private var listener: IFragmentListener? = null
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var routingManager: RoutingManager? = null
    private lateinit var routingMultiPointAdapter: RoutingMultiPointAdapter
    private var settings: Settings? = null

    internal lateinit var viewModel: RoutingViewModel

    private var followLocationUpdates = true
    private var routingState = RoutingState.INFO
    private var cameraStateMode = CameraStateMode.SHOW_ROUTE
    private var menuItemIdCounter = 1000
    private var newTargetLocation: Point? = null
    private var bottomSheetStateProgrammatically = false
    private var expandedList = false
    private var editTargetLocation: Point? = null
    private var editIndex: Int? = null

    private val onMoveListener = object : OnMoveListener{
        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Only a drag lasting more than 100 (the detector's duration unit) in RESULT state
            // counts as the user taking over the camera. After that, bottom sheet changes stop
            // refocusing the route. Returning false leaves the map's own panning untouched.
            if(detector.getGestureDuration() > 100 && routingState == RoutingState.RESULT){
                cameraStateMode = CameraStateMode.FREE
            }
            return false
        }

        override fun onMoveBegin(detector: MoveGestureDetector) {
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
        }

    }

    private var bottomSheetBehaviorCallback : BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED){
                    updateMapPaddings()
                    // This is a one-shot flag. A state change started by code still updates
                    // paddings, but it skips the refocus once and clears the flag, so the next
                    // change made by the user refocuses again.
                    if(bottomSheetStateProgrammatically) {
                        bottomSheetStateProgrammatically = false
                        return
                    }
                    if (cameraStateMode == CameraStateMode.SHOW_ROUTE) {
                        focusBounds(resetPadding = false, animate = true)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                updateMapPaddings()

                // keep the chips above the bottom sheet while it slides
                if(routingState == RoutingState.RESULT){
                    // The chip row sits just above the sheet. For example, a 900 px sheet with 300
                    // px bottom padding gives a 600 px margin.
                    val padding = bottomSheet.height - getPaddingBottom()
                    val params =
                        binding!!.routingBottomSheet.scrollViewChips.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = padding
                    binding!!.routingBottomSheet.scrollViewChips.layoutParams = params
                }
            }
        }

    /**
     * Checks run in order: network first, then a start point, which is only required in ROUTING
     * mode. The listener returns true in every case, so the long press is always consumed.
     */
    override val mapLongClickListener: OnMapLongClickListener  =  OnMapLongClickListener { point ->
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else if (viewModel.mode ==  RoutingViewModel.Mode.ROUTING && getStartLocation() == null){
            Toast.makeText(context, getString(R.string.routing_no_start_point), Toast.LENGTH_LONG).show()
        } else {
            requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // The state advances before the target changes, so changeTargetLocation and updateUI
            // see the new state. The stale search result is cleared so the pressed point replaces
            // it.
            setNextRoutingState()
            setLastSearchResult(null)
            changeTargetLocation(point)
            updateUI()
        }
        true
    }

    private val recyclerViewLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (context == null) return
            val currentBinding = binding ?: return
            if (routingState != RoutingState.RESULT) return
            // The list shrinks only when there are at most 4 results and list plus peek height
            // exceed 60% of the screen. On a 2000 px display that limit is 1200 px. The listener
            // removes itself only after shrinking, so until then it runs on every layout.
            if (!expandedList) {
                // shrink the result list when it would cover too much of the screen
                if (viewModel.lastSearchResults.size <= 4 &&
                    currentBinding.mutliPointsRecyclerView.measuredHeight + resources.getDimension(R.dimen.routing_result_peek_height)
                    > resources.displayMetrics.heightPixels * 0.6) {
                    routingMultiPointAdapter.setMaxItems(3)
                    bottomSheetBehavior.peekHeight = resources.getDimensionPixelSize(R.dimen.routing_result_peek_height_small)
                    focusBounds()
                    binding?.mutliPointsRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
    }

    private val currentRoutingOption: RoutingOption
        get() = viewModel.routingOption.value ?: prefs.lastRoutingOption

    override fun removeGestureListener() {
        super.removeGestureListener()
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringComponents(context, style, MapPath.ROUTE)
            MapUtils.initMarkerComponents(context, style, MapMarker.ROUTING_START)
        }
        super.setupMapComponents(style)
    }

    private fun changeTargetLocation(point: Point, clicked: Boolean = true){
        addAnnotationToMap(point)
        newTargetLocation = point
        // For a clicked point, the navigate button stays disabled until reverse geocoding returns.
        // Otherwise the point is taken as already resolved.
        if(clicked) {
            binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = false
            reverseGeocode(point)
        } else {
            newPointAdded()
        }
    }

    private fun setNextRoutingState(){
        // FIRST, SECOND and EDIT map to themselves. PROCESSING and RESULT fall back to SECOND, and
        // ERROR restarts at FIRST.
        routingState = when(routingState){
            RoutingState.INFO -> RoutingState.FIRST
            RoutingState.INFO_NEW -> RoutingState.SECOND
            RoutingState.FIRST -> RoutingState.FIRST
            RoutingState.SECOND -> RoutingState.SECOND
            RoutingState.SELECTED -> RoutingState.EDIT
            RoutingState.EDIT -> RoutingState.EDIT
            RoutingState.PROCESSING -> RoutingState.SECOND
            RoutingState.RESULT -> RoutingState.SECOND
            RoutingState.ERROR -> RoutingState.FIRST
        }
    }

    private fun handleGeoIntent(data: String){
        if ( !NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        // This records a non-fatal entry for every geo intent, not only for failures.
        FirebaseCrashlytics.getInstance().recordException(Exception("geoIntent"))

        // Both parts need a decimal fraction, so "geo:48,11" does not match. Latitude has 1–2
        // integer digits and longitude 1–3. The string is ordered lat,lon while fromLngLat takes
        // lon first. For example, "48.137,11.575" gives lat 48.137 and lon 11.575.
        val geoIntentPattern = Regex("""[-]?[0-9]{1,2}\.[0-9]+,[-]?[0-9]{1,3}\.[0-9]+""")
        val geoIntentLabel = Regex("""\(.*\)""") // NavigationTargetLabel
        when{
            // The coordinate form is tested first. "geo:0,0" has no fraction, so it falls through
            // to the query branch.
            geoIntentPattern.containsMatchIn(data) -> { // GeoIntent with coordinates
                val geoIntentMatch = geoIntentPattern.find(data)
                val coordinatesStr = geoIntentMatch!!.value
                val lat = coordinatesStr.substring(0, coordinatesStr.indexOf(","))
                val lon = coordinatesStr.substring(coordinatesStr.indexOf(",") + 1)
                val point = Point.fromLngLat(lon.toDouble(), lat.toDouble())
                val label = if(geoIntentLabel.containsMatchIn(data)) {
                    val labelWithBrackets = geoIntentLabel.find(data)!!.value
                    // The brackets are stripped and the text is URL-decoded, so "(Main%20Gate)"
                    // becomes "Main Gate".
                    val sub = labelWithBrackets.substring(1, labelWithBrackets?.length?.minus(1) ?:0)
                    URLDecoder.decode(sub, "utf-8")
                } else null
                searchManager?.reverseGeocoding(point, GeoIntentListener(point, label))
            }
            data.startsWith("geo:0,0") -> { // Geo String
                // The 10 characters skipped are "geo:0,0?q=", leaving only the encoded address.
                val urlDecodedAddress = URLDecoder.decode(data.substring(10), "utf-8")
                searchManager?.geocoding(urlDecodedAddress, getStartLocation(), GeoIntentListener(null, null))
            }
            else -> {
                errorMsg = "something went wrong"
                resetToInitial(true)
                loadingIndicatorDialog?.dismiss()
            }
        }
    }

    private fun handleSearchIntent(text: String){
        if ( !NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        // Text with no web URL is geocoded as a plain address. A URL is accepted only when
        // MapsHelper recognizes it as a Google Maps link.
        val regex = Patterns.WEB_URL.toString().toRegex()
        val match = regex.find(text)?.value
        if(match == null) {
            // The "maps" key marks whether the recorded entry came from a maps link or from plain
            // text.
            FirebaseCrashlytics.getInstance().setCustomKey("maps", false)
            FirebaseCrashlytics.getInstance().recordException(Exception("plain text"))
            searchManager?.geocoding(text, getStartLocation(), GeoIntentListener(null, null))
        } else if(!MapsHelper.checkForGoogleMaps(text)) {
            onIntentError(getString(R.string.routing_maps_link_not_supported))
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("maps", true)
            FirebaseCrashlytics.getInstance().recordException(Exception("maps link"))
            val mapsHelperListener = object : MapsHelper.IMapsHelperListener{
                override fun onError() {
                    onIntentError(getString(R.string.routing_maps_link_error))
                }

                override fun onPlaceFound(place: String) {
                    val urlDecodedPlace = URLDecoder.decode(place, "utf-8")
                    searchManager?.geocoding(urlDecodedPlace, getStartLocation(), GeoIntentListener(null, null))
                }

                override fun onCoordinatesFound(coordinates: List<Point>) {
                    val items = mutableListOf<SearchItem>()
                    var counter = 0
                    // The first two coordinates are reverse-geocoded one after the other, each
                    // becoming a geocoded location before routing starts. At least two coordinates
                    // are needed. Any beyond the second are ignored. Each lookup takes the first
                    // result.
                    searchManager?.reverseGeocoding(coordinates[counter], object :ISearchListener{
                        override fun onCreate(searchManager: SearchManager) {
                        }
                        override fun onSearchItems(results: List<SearchItem>, point: Point) {
                            items.add(results.first())
                            setGeoCodedLocation(results.first())
                            counter++
                            searchManager?.reverseGeocoding(coordinates[counter], object :ISearchListener{
                                override fun onSearchItems(results: List<SearchItem>, point: Point) {
                                    items.add(results.first())
                                    setGeoCodedLocation(results.first())
                                    // This route always uses ECO, whatever currentRoutingOption
                                    // holds.
                                    val routingRequest = RoutingOption.ECO.createRoutingRequest(requireContext())

                                    // Identical start and end points end in the routing failure
                                    // path instead of a request.
                                    if (!checkStartAndEndPoint(routingRequest.waypoints.first(), routingRequest.waypoints.last())) {
                                        errorMsg = getString(R.string.routing_error_same_start_destination)
                                        onRoutingFailed()
                                        return
                                    }
                                    RoutingManager(routingRequest).route(this@RoutingFragment)
                                }
                                override fun onCreate(searchManager: SearchManager) {
                                }

                                override fun onPoi(point: Point, label: String) {
                                }
                            })
                        }

                        override fun onPoi(point: Point, label: String) {

                        }

                    })
                }
            }
            MapsHelper.processSearch(text, mapsHelperListener)
        }
    }

    /**
     * The message is stored before the reset so the initial state can show it. The loading dialog
     * is dismissed because no result will follow.
     */
    internal fun onIntentError(message: String) {
        errorMsg = message
        resetToInitial(true)
        loadingIndicatorDialog?.dismiss()
    }

}

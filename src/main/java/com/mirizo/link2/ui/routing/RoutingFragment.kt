/*
 * Drives the route-planning screen: a full-screen map, a draggable bottom sheet and a reorderable
 * list of route points. The screen moves through a RoutingState machine. Map long presses, search
 * results, favorite menu items and incoming geo or text intents add target points.
 * RoutingViewModel holds those points, and the fragment reads them back through
 * `lastSearchResults`, `filteredSearchResults` and `targetLocations`. Changes to the points
 * trigger a routing request through RoutingManager; its callbacks store the response in the view
 * model, whose routing UI model observer switches the screen to RESULT. updateUI is the single
 * place where each state is turned into sheet layouts, map layers, location updates and camera
 * moves.
 */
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
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.ui.utils.PermissionUtils
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.custom.ChangelogHintDialog
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.chip.Chip
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirizo.core.type.Language
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ChipPrimaryBinding
import com.mirizo.link2.databinding.ChipSecondaryBinding
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.ui.settings.user.AddressModel
import com.mirizo.link2.ui.settings.user.chooseAddress.AddressTargetType
import com.mirizo.link2.ui.utils.ChartsCache
import android.content.Intent
import android.location.Location
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.annotation.annotations
import com.mapbox.maps.plugin.annotation.generated.OnPointAnnotationClickListener
import com.mapbox.maps.plugin.annotation.generated.createPointAnnotationManager
import androidx.core.view.updateLayoutParams
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.utils.convertDpToPixel
import java.util.Locale
import android.content.DialogInterface
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mapbox.geojson.LineString
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.routing.GraphHopperPoint
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.utils.Formatter
import android.widget.EditText
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.plugin.attribution.AttributionUtils
import com.mapbox.maps.plugin.logo.LogoUtils
import com.mirizo.link2.backend.routing.GraphHopperResponse

class RoutingFragment : BaseRoutingFragment(), RoutingCallback, DragDropAndSwipeToDeleteCallback.ActionCompletionContract, RoutingMultiPointViewHolderSearch.RoutingMultiPointSearchListener, RoutingMultiPointViewHolderCollapsed.RoutingMultiPointCollapsedListener {


    /**
     * Inflated in onCreateView and set to null in onDestroyView, so callbacks that can run after
     * the view is gone use safe calls; the `!!` accesses assume a live view.
     */
    private var binding: FragmentRoutingBinding? = null
    /**
     * The bottom sheet behaviour for the control sheet view
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Subscription to chart-marker events; created in onViewCreated and disposed in onDestroyView.
     */
    private var chartMarkerStateDisposable: Disposable? = null
    /**
     * Message shown by the ERROR state; each failure path sets it just before calling
     * resetToInitial(true), which renders it through updateUI.
     */
    private var errorMsg: String? = null
    private var favSubmenu: SubMenu? = null
    /**
     * Last entry of `filteredSearchResults` captured when a routing response arrives. Its title
     * becomes the default route name in the save dialog and in the start chip.
     */
    private var lastRoutedSearchResult: SearchItem? = null
    /**
     * The hosting activity, cast in onAttach; used to push RoutingOptionsFragment and dialogs.
     */
    private var listener: IFragmentListener? = null
    /**
     * Holds one map annotation per visible route point. Annotation indices are converted to point
     * indices by the view model's getIdxForAnnotationIdx/getAnnotationIdxForIdx.
     */
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var routingManager: RoutingManager? = null
    /**
     * Built in onViewCreated, so it must not be used from onCreateView observers before that
     * point.
     */
    private lateinit var routingMultiPointAdapter: RoutingMultiPointAdapter
    private var settings: Settings? = null

    /**
     * Scoped to the activity in onCreate, so its points and route survive this fragment's view and
     * are shared through the same provider.
     */
    internal lateinit var viewModel: RoutingViewModel

    /**
     * While true, the first GPS fix recentres the map. renderCurrentGPSPositionOnMap clears it
     * after one use, updateUserLocation(false) clears it, and resetToInitial sets it again.
     */
    private var followLocationUpdates = true
    /**
     * Every new fragment starts in INFO. The add-point chip moves it to INFO_NEW. Changing the
     * routing option does not request a route until a result exists.
     */
    private var routingState = RoutingState.INFO
    /**
     * SHOW_ROUTE makes sheet drags and the focus button refit the camera to the route; a long map
     * pan in RESULT switches to FREE so the camera stays where the user left it.
     */
    private var cameraStateMode = CameraStateMode.SHOW_ROUTE
    /**
     * Item ids for the favorites submenu start at 1000, above the submenu's own id 999 and the
     * header's id 0, and grow by one per added item.
     */
    private var menuItemIdCounter = 1000
    /**
     * Pending, not yet saved target on the map (tapped, searched or chosen from favorites);
     * focusBounds centres on it in FIRST, SECOND and EDIT.
     */
    private var newTargetLocation: Point? = null
    /**
     * Set to true just before every state assignment made by this class that changes the state.
     */
    private var bottomSheetStateProgrammatically = false
    /**
     * True while the point list is shown in its expanded motion state; toggleExpanded is the only
     * writer.
     */
    private var expandedList = false
    /**
     * Coordinates and index of the point being edited. When editIndex is set, the save button
     * replaces that point instead of appending a new one.
     */
    private var editTargetLocation: Point? = null
    private var editIndex: Int? = null

    /**
     * Pans that last longer than 100 (the detector's gesture duration) while a route is shown
     * release the camera from SHOW_ROUTE. Shorter taps and drags keep the automatic fitting.
     */
    private val onMoveListener = object : OnMoveListener{
        override fun onMove(detector: MoveGestureDetector): Boolean {
            if(detector.getGestureDuration() > 100 && routingState == RoutingState.RESULT){
                cameraStateMode = CameraStateMode.FREE
            }
            // Returning false does not consume the move, so the map still pans as usual.
            return false
        }

        override fun onMoveBegin(detector: MoveGestureDetector) {
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
        }

    }

    private var bottomSheetBehaviorCallback : BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Only settled EXPANDED or COLLAPSED states are handled; dragging and settling states
            // are ignored.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if(newState == BottomSheetBehavior.STATE_EXPANDED || newState == BottomSheetBehavior.STATE_COLLAPSED){
                    // Padding is refreshed for every settled state, programmatic or not, so the
                    // logo and attribution follow the sheet.
                    updateMapPaddings()
                    // A state set by the showBottomSheet* helpers consumes the flag here and skips
                    // refocusing, because those callers move the camera themselves. The flag is
                    // only set when the state really changes; setting the same state produces no
                    // callback, so a stale flag would otherwise swallow the next user drag.
                    if(bottomSheetStateProgrammatically) {
                        bottomSheetStateProgrammatically = false
                        return
                    }
                    // A drag by the user refits the route, but only while the camera still follows
                    // the route.
                    if (cameraStateMode == CameraStateMode.SHOW_ROUTE) {
                        focusBounds(validatePadding = false)
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Recomputed on every slide frame so the map padding tracks the sheet
                // continuously.
                updateMapPaddings()

                // keep the chips above the bottom sheet while it slides
                if(routingState == RoutingState.RESULT){
                    // getPaddingBottom is the visible part of the sheet, so this is the part
                    // hidden below the screen. Example: a sheet 800 px tall with 300 px visible
                    // gives a 500 px bottom margin, which lifts the chips onto the visible area.
                    val padding = bottomSheet.height - getPaddingBottom()
                    val params =
                        binding!!.routingBottomSheet.scrollViewChips.layoutParams as ViewGroup.MarginLayoutParams
                    params.bottomMargin = padding
                    binding!!.routingBottomSheet.scrollViewChips.layoutParams = params
                }
            }
        }

    /**
     * Long press picks a new target: it needs a network connection, and in ROUTING mode also a
     * known start location. It then advances the state, drops the previous search result and lets
     * reverse geocoding name the tapped point.
     */
    override val mapLongClickListener: OnMapLongClickListener  =  OnMapLongClickListener { point ->
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else if (viewModel.mode ==  RoutingViewModel.Mode.ROUTING && startLocation == null){
            Toast.makeText(context, getString(R.string.routing_no_start_point), Toast.LENGTH_LONG).show()
        } else {
            // The haptic pulse is only given when the press was accepted, so refused presses give
            // a toast but no vibration.
            requireView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            setNextRoutingState()
            // Cleared before changeTargetLocation so the bottom sheet shows no stale title until
            // reverse geocoding answers.
            lastSearchResult = null
            changeTargetLocation(point)
            updateUI()
        }
        // Returning true consumes the long click.
        true
    }

    /**
     * Runs after each layout pass until it trims the result list once; it then unregisters itself,
     * so later layouts keep the trimmed size.
     */
    private val recyclerViewLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            if (context == null) return
            val currentBinding = binding ?: return
            // Only a shown route result with a collapsed list is considered; other states leave
            // the listener registered for a later pass.
            if (routingState != RoutingState.RESULT) return
            if (!expandedList) {
                // shrink the result list when it would cover too much of the screen
                if (viewModel.lastSearchResults.size <= 4 &&
                    currentBinding.mutliPointsRecyclerView.measuredHeight + resources.getDimension(R.dimen.routing_result_peek_height)
                    > resources.displayMetrics.heightPixels * 0.6) {
                    // Applies when there are at most four results and the list plus the normal
                    // peek height exceed 60 % of the screen height. Example: on a 2000 px screen,
                    // a 1000 px list with a 250 px peek height (1250 > 1200) is cut to three rows
                    // with the small peek height.
                    routingMultiPointAdapter.maxItems = 3
                    bottomSheetBehavior.peekHeight = resources.getDimensionPixelSize(R.dimen.routing_result_peek_height_small)
                    focusBounds()
                    binding?.mutliPointsRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
    }

    /**
     * Prefers the option currently published by the view model and falls back to the option last
     * stored in preferences before anything is published.
     */
    private val currentRoutingOption: RoutingOption
        get() = viewModel.getRoutingOption().value ?: prefs.lastRoutingOption

    override fun removeGestureListener() {
        super.removeGestureListener()
        // Paired with addGestureListener so the pan detector is never registered twice or left
        // behind.
        mapView.gestures.removeOnMoveListener(onMoveListener)
    }

    override fun addGestureListener() {
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
    }

    /**
     * The route line and start marker sources are added before the base setup runs; if the context
     * is already detached they are skipped and only the base setup runs.
     */
    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringComponents(context, style, MapPath.ROUTE)
            MapUtils.initMarkerComponents(context, style, MapMarker.ROUTING_START)
        }
        super.setupMapComponents(style)
    }

    /**
     * `clicked` marks a map tap or "my location" choice whose name is still unknown: the save
     * button stays disabled until reverseGeocode fills `lastSearchResult`. Callers that pass false
     * have already set `lastSearchResult`, so the point is shown at once.
     */
    private fun changeTargetLocation(point: Point, clicked: Boolean = true){
        addAnnotationToMap(point)
        newTargetLocation = point
        if(clicked) {
            binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = false
            reverseGeocode(point)
        } else {
            newPointAdded()
        }
    }

    /**
     * Maps the current state to the one a newly picked point leads to. The first target goes
     * INFO→FIRST, a point added after a result goes INFO_NEW→SECOND, and a picked point while one
     * is selected goes SELECTED→EDIT. RESULT and PROCESSING lead to SECOND, and ERROR restarts at
     * FIRST.
     */
    private fun setNextRoutingState(){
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

    /**
     * Resolves a geo URI into a target. A "lat,lon" pair is reverse geocoded at those exact
     * coordinates, keeping any "(label)" as its name. A "geo:0,0…" string is forward geocoded from
     * its query text. Anything else shows the ERROR state.
     */
    private fun handleGeoIntent(data: String){
        if ( !NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        // Reported as a non-fatal exception so geo intent usage can be counted in the crash
        // reports.
        FirebaseCrashlytics.getInstance().recordException(Exception("geoIntent"))

        // Matches a signed latitude with one or two integer digits and a signed longitude with up
        // to three, both with a decimal part. "0,0" has no decimal point, so geo:0,0 strings fall
        // through to the second branch.
        val geoIntentPattern = Regex("""[-]?[0-9]{1,2}\.[0-9]+,[-]?[0-9]{1,3}\.[0-9]+""")
        val geoIntentLabel = Regex("""\(.*\)""") // NavigationTargetLabel
        when{
            geoIntentPattern.containsMatchIn(data) -> { // GeoIntent with coordinates
                val geoIntentMatch = geoIntentPattern.find(data)
                val coordinatesStr = geoIntentMatch!!.value
                // Example: "48.13,11.58" splits at the comma into lat "48.13" and lon "11.58";
                // fromLngLat takes longitude first.
                val lat = coordinatesStr.substring(0, coordinatesStr.indexOf(","))
                val lon = coordinatesStr.substring(coordinatesStr.indexOf(",") + 1)
                val point = Point.fromLngLat(lon.toDouble(), lat.toDouble())
                val label = if(geoIntentLabel.containsMatchIn(data)) {
                    // The label pattern is greedy, so it spans from the first "(" to the last ")";
                    // the outer brackets are stripped before decoding.
                    val labelWithBrackets = geoIntentLabel.find(data)!!.value
                    val encodedLabel = labelWithBrackets.substring(1, labelWithBrackets?.length?.minus(1) ?:0)
                    // A label that is not valid percent-encoding makes decode throw
                    // IllegalArgumentException; the raw text is used instead.
                    try { URLDecoder.decode(encodedLabel, "utf-8") } catch (e: IllegalArgumentException) { encodedLabel }
                } else null
                // The point and label are passed on so GeoIntentListener overrides the geocoder's
                // coordinates and name with the intent's own.
                searchManager?.reverseGeocoding(point, GeoIntentListener(point, label))
            }
            data.startsWith("geo:0,0") && data.length > 10 -> { // Geo String
                // Drops the first 10 characters, the seven of "geo:0,0" plus the next three, and
                // geocodes the rest near the start location; undecodable text is used as it is.
                val urlDecodedAddress = try { URLDecoder.decode(data.substring(10), "utf-8") } catch (e: IllegalArgumentException) { data.substring(10) }
                searchManager?.geocoding(urlDecodedAddress, startLocation, GeoIntentListener(null, null))
            }
            else -> {
                // Falls back to the ERROR state with a fixed message and closes the loading dialog
                // opened in onLocationUpdate.
                errorMsg = "something went wrong"
                resetToInitial(true)
                loadingIndicatorDialog?.dismiss()
            }
        }
    }

    /**
     * Handles shared text. Text with no URL is geocoded as an address. A URL that MapsHelper does
     * not recognise is refused. A recognised maps link is resolved by MapsHelper into either a
     * place name or coordinates.
     */
    private fun handleSearchIntent(text: String){
        if ( !NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        val regex = Patterns.WEB_URL.toString().toRegex()
        // Only the first URL-like match decides which branch is taken; plain geocoding receives
        // the whole text.
        val match = regex.find(text)?.value
        if(match == null) {
            FirebaseCrashlytics.getInstance().setCustomKey("maps", false)
            FirebaseCrashlytics.getInstance().recordException(Exception("plain text"))
            searchManager?.geocoding(text, startLocation, GeoIntentListener(null, null))
        } else if(!MapsHelper.checkForGoogleMaps(text)) {
            onIntentError(getString(R.string.routing_maps_link_not_supported))
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("maps", true)
            FirebaseCrashlytics.getInstance().recordException(Exception("maps link"))
            val mapsHelperListener = object : MapsHelper.IMapsHelperListener{
                override fun onError() {
                    onIntentError(getString(R.string.routing_maps_link_error))
                }

                // A link that names a place is geocoded like typed text; the shared
                // GeoIntentListener adds the result and routing follows from the view model.
                override fun onPlaceFound(place: String) {
                    val urlDecodedPlace = URLDecoder.decode(place, "utf-8")
                    searchManager?.geocoding(urlDecodedPlace, startLocation, GeoIntentListener(null, null))
                }

                // A link with coordinates is reverse geocoded point by point: the second request
                // is only sent after the first answer has been added as a target, which keeps the
                // point order. Then the whole target list is routed at once.
                override fun onCoordinatesFound(coordinates: List<Point>) {
                    val items = mutableListOf<SearchItem>()
                    var counter = 0
                    searchManager?.reverseGeocoding(coordinates[counter], object :ISearchListener{
                        override fun onError(msg: String) {
                            onIntentError(msg)
                        }
                        override fun onResponse(results: List<SearchItem>) {
                            // An empty geocoder answer aborts the chain with the ERROR state; no
                            // route is requested.
                            if (results.isEmpty()) {
                                onIntentError(getString(R.string.routing_maps_link_geocode_search_error))
                                return
                            }
                            items.add(results.first())
                            setGeoCodedLocation(results.first())
                            counter++
                            searchManager?.reverseGeocoding(coordinates[counter], object :ISearchListener{
                                override fun onResponse(results: List<SearchItem>) {
                                    if (results.isEmpty()) {
                                        onIntentError(getString(R.string.routing_maps_link_geocode_search_error))
                                        return
                                    }
                                    items.add(results.first())
                                    setGeoCodedLocation(results.first())
                                    // This route always uses TOURING, the default option,
                                    // whatever currentRoutingOption holds.
                                    val waypoints = viewModel.targetLocations

                                    // Compares the first and last target exactly; identical
                                    // coordinates are refused before contacting the routing
                                    // service.
                                    if (!checkStartAndEndPoint(waypoints.first(), waypoints.last())) {
                                        errorMsg = getString(R.string.routing_error_same_start_destination)
                                        onRoutingFailed()
                                        return
                                    }
                                    // `this@RoutingFragment` is the RoutingCallback, so the answer
                                    // arrives in onRoutingResponseReceived or onRoutingError as
                                    // for any other request.
                                    routingManager?.getGraphHopperResponse(waypoints.map { GraphHopperPoint(it.latitude(), it.longitude()) }, RoutingOption.TOURING.optionString, this@RoutingFragment)
                                }
                                override fun onError(msg: String) {
                                    onIntentError(msg)
                                }
                            })
                        }

                    })
                }
            }
            // Resolution is asynchronous; exactly one of the listener's methods reports the
            // outcome.
            MapsHelper.processSearch(text, mapsHelperListener)
        }
    }

    /**
     * Common failure exit for intent handling: shows the message in the ERROR state and closes the
     * loading dialog shown when the intent was picked up.
     */
    internal fun onIntentError(message: String) {
        errorMsg = message
        resetToInitial(true)
        loadingIndicatorDialog?.dismiss()
    }

    /**
     * A location geocoded from an intent becomes the next routing target.
     */
    private fun setGeoCodedLocation(searchItem: SearchItem) {
        // addLastSearchResult appends to the view model, whose observer refreshes the list and
        // annotations.
        addLastSearchResult(searchItem)
    }

    /**
     * False when start and end are the same point, which cannot be routed.
     */
    private fun checkStartAndEndPoint(start: Point, end: Point): Boolean {
        // Exact double comparison: points that differ only in the last decimal place still count
        // as different.
        return start.latitude() != end.latitude() || start.longitude() != end.longitude()
    }

    /**
     * Shows the initial state with errorMsg, which the caller sets, and closes the loading dialog.
     */
    private fun onRoutingFailed() {
        resetToInitial(true)
        loadingIndicatorDialog?.dismiss()
    }





    /**
     * On failure the geocoder's message is written into the title field, so the user sees why no
     * name appears; the save button then stays disabled.
     */
    private fun reverseGeocode(point: Point) {
        searchManager?.reverseGeocoding(point, object : ISearchListener {
            override fun onResponse(items: List<SearchItem>) {
                reverseGeocodingResult(items)
            }
            override fun onError(msg: String) {
                binding?.routingBottomSheet?.targetStreetName?.setText(msg)
            }
        })
    }

    /**
     * Removes every annotation, including those of saved points; callers that keep a result redraw
     * them with refreshAnnotations.
     */
    private fun clearTargetLocations() {
        newTargetLocation = null
        pointAnnotationManager?.deleteAll()
    }

    /**
     * Only the first geocoder match is used. Its coordinates are replaced by the tapped point so
     * the target stays exactly where the user pressed, not at the address centre. An empty list
     * leaves the button disabled.
     */
    private fun reverseGeocodingResult(list: List<SearchItem>) {
        if (list.isNotEmpty()) {
            lastSearchResult = list.first()
            newTargetLocation?.let { location ->
                lastSearchResult?.latitude = location.latitude()
                lastSearchResult?.longitude = location.longitude()
            }
            newPointAdded()
        }
    }

    /**
     * Shows the pending target's title. The save button is enabled only when a result exists whose
     * latitude and longitude are both non-zero.
     */
    private fun newPointAdded() {
        Log.d("RoutingFragment", "newPointAdded: ${lastSearchResult?.title ?: ""}")
        binding?.routingBottomSheet?.targetStreetName?.text = lastSearchResult?.title ?: ""
        if (lastSearchResult != null && lastSearchResult!!.latitude != 0.0 && lastSearchResult!!.longitude != 0.0) {
            binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = true
        }
    }


    /**
     * Every target addition goes through the view model so its LiveData observers update the list,
     * annotations and routing.
     */
    private fun addLastSearchResult(item: SearchItem) {
        Log.d("RoutingFragment", "addLastSearchResult ${item.title}")
        viewModel.addSearchResult(item)
    }


    /**
     * The toolbar title follows the view model's mode; the `when` has no else branch, so every
     * mode must have a title.
     */
    override fun getTitleResId(): Int? {
        return when (viewModel.mode) {
            RoutingViewModel.Mode.ROUTING -> R.string.routing_bring_me_to
            RoutingViewModel.Mode.EDIT_ROUTE -> R.string.route_edit_user_points
            RoutingViewModel.Mode.PLANNING -> R.string.route_planning
            RoutingViewModel.Mode.EDIT_TRACK -> R.string.route_edit_track
        }
    }


    /**
     * Returns true only when the screen has nothing left to step back from (INFO, PROCESSING,
     * ERROR), telling the back handler to close the activity. Otherwise it steps back one level:
     * search, pending point, expanded list, or (after a confirmation where needed) the route
     * itself, and returns false.
     */
    fun closeOnBackPressed(): Boolean {
        if (routingState == RoutingState.INFO_NEW) {
            resetToRoutingResult()
            return false
        } else {
            // An open search view is closed before any state change, so back first dismisses
            // search.
            if (userIsSearching) {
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
                        // In RESULT the first back collapses an expanded list; only a collapsed
                        // list leads to discarding the route.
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
        // The factory comes from RoutingActivity, so this fragment only works when hosted by that
        // activity.
        viewModel = ViewModelProvider(requireActivity(), (requireActivity() as RoutingActivity).viewModelFactory).get(
            RoutingViewModel::class.java)
    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any failure here, including from creating PermissionUtils, is reported as the host not
        // implementing IFragmentListener.
        try {
            listener = context as IFragmentListener
            permissionUtils = PermissionUtils(context, this)
        } catch (e: Exception) {
            throw ClassCastException("$context must implement IFragmentListener")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRoutingBinding.inflate(inflater, container, false)
        // mapView must be set before initMap, the style manager and initAnnotationManager, which
        // all use it.
        mapView = binding!!.mapView
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)
        initMap()
        checkPermissions()
        getActivity()?.let { activity ->
            searchManager = (activity.getApplication().getApplicationContext() as Link2Application).searchManager
        }
        initAnnotationManager()
        // Without an application context no RoutingManager is made, and every later routing call
        // is skipped through the null-safe calls.
        Link2Application.appContext?.let { routingManager = RoutingManager(it) }

        // New settings (units) redraw the current state, so shown values switch units at once.
        viewModel.getSettings().observe(viewLifecycleOwner, Observer { result ->
            settings = result
            updateUI()
        })
        // Each new routing UI model puts the screen into RESULT, whatever state was active; this
        // is how finished routing requests and loaded routes reach the result view.
        viewModel.getRoutingUIModel().observe(viewLifecycleOwner, Observer { result ->
            routingState = RoutingState.RESULT
            updateUI()
        })

        return binding?.root
    }












    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Base-class fields for the toolbar and search list are filled before the base
        // onViewCreated runs.
        toolbar = binding?.toolbar?.root
        searchListLayout = binding?.searchListLayout
        super.onViewCreated(view, savedInstanceState)

        loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())

        // While this fragment is the current one, back presses go to closeOnBackPressed. When
        // another fragment (such as the routing options) sits on top, the back stack is popped
        // instead.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) is RoutingFragment) {
                    if (closeOnBackPressed()) {
                        (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
                    }
                } else {
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
        })

        viewModel.getRoutingOption().observe(viewLifecycleOwner) { routingOption ->
            setRoutingOption(routingOption)
        }

        // Empty target lists, and in ROUTING mode a list holding a single entry, show an empty
        // point list. Otherwise the list rows and map annotations are rebuilt from the view model.
        viewModel.getLastSearchResults().observe(viewLifecycleOwner) { targets ->
            if (targets.isNullOrEmpty() || (targets.size == 1 && viewModel.mode == RoutingViewModel.Mode.ROUTING)) {
               routingMultiPointAdapter.swapData(arrayListOf())
            } else {
                refreshMulitPointListItems()
                refreshAnnotations()
            }
        }

        // Lets the view model ask for a new route after changing the points.
        viewModel.refreshRouting.observe(viewLifecycleOwner) {
            startRoutingRequest()
        }

        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        // Sets the option icon right away from the stored option; the observer above repeats this
        // whenever the option changes.
        setRoutingOption(currentRoutingOption)

        binding?.routingOptionsButton?.setOnSingleClickListener {
            val fragment = RoutingOptionsFragment.newInstance(currentRoutingOption)
            listener?.showFragment(fragment, FragmentModus.ADD, true, "RoutingOptionsFragment", SlideRightToLeftAnimationModel)
        }


        // Switches the camera back to following the route and forces a zoom on the current target.
        binding?.focusButton?.setOnSingleClickListener {
            cameraStateMode = CameraStateMode.SHOW_ROUTE
            focusBounds(true, true)
        }

        binding?.routingBottomSheet?.root?.let {
            // The sheet starts expanded and sized to its content; the callback is removed again in
            // onDestroyView.
            bottomSheetBehavior = BottomSheetBehavior.from(it)
            bottomSheetBehavior.isFitToContents = true
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetBehaviorCallback)
        }

        // the bottom sheet can't be dragged while a chart marker is held
        chartMarkerStateDisposable = EventBus.publisher
            .filter(CustomLineChart.MarkerStateEvent::class.java::isInstance)
            .map(CustomLineChart.MarkerStateEvent::class.java::cast)
            .subscribe { event -> bottomSheetBehavior.isDraggable = !event.hold }

        // Saves the pending target. In edit mode it replaces the edited point and leaves edit
        // mode. Otherwise it appends the point and stores it as a favorite. With nothing pending
        // it just returns to the route result.
        binding?.routingBottomSheet?.navigateToHereButton?.setOnSingleClickListener {
            if (NetworkInfo.isConnected() == false) {
                Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                return@setOnSingleClickListener
            }

            lastSearchResult?.let { searchResult ->
                val index = editIndex

                if (index != null) {
                    viewModel.replaceSearchResult(searchResult, index)
                    editTargetLocation = null
                    editIndex = null
                } else {
                    addLastSearchResult(searchResult)
                    saveRoutingTargetAsFavorite()
                }
            } ?: resetToRoutingResult()
        }

        // In FIRST there is no route yet, so cancelling clears the target entirely; in other
        // states it returns to the existing result.
        binding?.routingBottomSheet?.cancelPoint?.setOnSingleClickListener {
            when (routingState) {
                RoutingState.FIRST -> resetRoutingTarget()
                else -> resetToRoutingResult()
            }
        }

        // Switches the selected point into EDIT, collapsing the list first so the edit layout is
        // visible.
        binding?.routingBottomSheet?.editButton?.setOnSingleClickListener {
            toggleExpanded(false)
            routingState = RoutingState.EDIT
            updateUI()
        }

        // Deletes the selected point. Removing one of only two points in ROUTING mode, or the last
        // remaining point, resets the whole screen instead. Example: start plus one target in
        // ROUTING (size 2) resets; three points remove just the chosen one.
        binding?.routingBottomSheet?.deleteButton?.setOnSingleClickListener {
            if (!NetworkInfo.isConnected()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.connections_error_no_network),
                    Toast.LENGTH_LONG
                ).show()
                return@setOnSingleClickListener
            }

            toggleExpanded(false)

            // Does nothing unless a point was selected first, because selectPoint sets editIndex.
            editIndex?.let { editPoint ->
                val shouldStopAdaptation = viewModel.mode == RoutingViewModel.Mode.ROUTING
                        && viewModel.filteredSearchResults.size <= 2

                when {
                    viewModel.filteredSearchResults.size > 1 -> {
                        if (shouldStopAdaptation) {
                            // removing one of only two routing points resets the route
                            resetToInitial()
                        } else {
                            viewModel.removeSearchResult(editPoint)
                        }
                    }
                    else -> {
                        resetToInitial()
                    }
                }

                editTargetLocation = null
                editIndex = null
            }
        }

        // The fragment is both the search-row and the collapsed-row listener, and also receives
        // drag and swipe results through initSwipeAndDrag.
        routingMultiPointAdapter = RoutingMultiPointAdapter(requireContext(), this, this)
        binding?.mutliPointsRecyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.mutliPointsRecyclerView?.let { recyclerView ->
            routingMultiPointAdapter.initSwipeAndDrag(this, recyclerView)
            recyclerView.adapter = routingMultiPointAdapter
        }
        // Removed after its single use or in onDestroyView.
        binding?.mutliPointsRecyclerView?.getViewTreeObserver()?.addOnGlobalLayoutListener(recyclerViewLayoutListener)


        arguments?.let {
            val routeId = it.getLong("routeId")
            // getLong returns 0 when the key is missing, so 0 means "no route to load".
            if (routeId != 0L) {
                viewModel.loadRouteData(routeId)
            }
        }

        // Chips are built once per view, based on the mode; the list starts collapsed.
        createChips()
        refreshMulitPointListItems()
        binding?.parent?.transitionToState(R.id.collapsed_view)
        updateRoutingTargetFavoritesList()

        // The track-planning hint is shown once, only in ROUTING mode; the preference flag is set
        // before the dialog is shown.
        if (viewModel.mode == RoutingViewModel.Mode.ROUTING && !prefs.isTrackplanningHintShown()) {
            val changelogHintDialog = ChangelogHintDialog()
            val title = getString(R.string.route_planning)
            val content = getHintText()
            val imageId = getHintImg()

            changelogHintDialog.hint = ChangelogHintDialog.Hint(title, content, imageId)

            prefs.setTrackplanningHintShown()
            listener?.showDialogFragment(changelogHintDialog)
        }
    }





    /**
     * Returns HTML-marked hint text in the app language. The `when` has no else branch, so every
     * Language value needs a text, and `prefs.appLanguage` must be set.
     */
    private fun getHintText():String{
        val lang = Language.fromValue(prefs.appLanguage!!)
        return when(lang){
            Language.ENGLISH->"Would you like to create a track? You can now do this in the "+ "\"<b>Tracks</b>\" section. To do this, click on the plus symbol at the bottom right and select " + "\"<b>Create track</b>\". "+ "Here you can also choose your starting point. Have fun creating your next tour!"
            Language.GERMAN ->"Du möchtest einen Track erstellen? Dies kannst Du ab sofort im Bereich " + "\"<b>Tracks</b>\" machen. Drücke hierzu auf das Plus-Symbol am unteren rechten Rand und wähle " + "\"<b>Track erstellen</b>\" aus. Hier kannst du u. a. auch deinen Startpunkt frei wählen. Viel " + "Spaß beim Erstellen deiner nächsten Tour!"
            Language.SPANISH ->"¿Quieres crear una ruta? Ahora puedes hacerlo en la sección " + "\"<b>Rutas</b>\". Para ello, haz clic en el símbolo más de la parte inferior " + "derecha y selecciona \"<b>Crear vía</b>\". También puedes elegir el punto de " + "partida. ¡Diviértete creando tu próxima ruta!"
            Language.FRENCH ->"Vous souhaitez créer une trace ? Vous pouvez désormais le faire dans la section" + " \"<b>Itinéraires</b>\". Pour ce faire, cliquez sur le symbole plus en bas à " + "droite et sélectionnez \"<b>Créer une trace</b>\". Vous pouvez également choisir " + "votre point de départ. Amusez-vous bien en créant votre prochain circuit !"
            Language.ITALIAN ->"Volete creare una traccia? Ora è possibile farlo nella sezione \"<b>Tracce</b>\". " + "Per farlo, cliccate sul simbolo più in basso a destra e selezionate " + "\"<b>Creare una traccia</b>\". È anche possibile scegliere il punto di " + "partenza. Divertitevi a creare il vostro prossimo percorso!"
            Language.POLISH ->"Chcesz utworzyć trasę? Teraz możesz to zrobić w sekcji \"<b>Trasy</b>\". Aby to zrobić, " + "kliknij symbol plusa w prawym dolnym rogu i wybierz opcję \"<b>Utwórz ścieżkę</b>\". " + "Możesz także wybrać punkt początkowy. Miłej zabawy przy tworzeniu kolejnej trasy!"
            Language.DUTCH ->"Wil je een track maken? Dat kan nu in het gedeelte \"<b>Routes</b>\". Klik hiervoor " + "op het plusteken rechtsonder en selecteer \"<b>Track maken</b>\". Je kunt ook je " + "startpunt kiezen. Veel plezier met het maken van je volgende route!"
            Language.CZECH ->"Chcete vytvořit skladbu? Nyní tak můžete učinit v sekci \"<b>Trasy</b>\". Klikněte na symbol plus vpravo dole a vyberte možnost \"<b>Vytvořit tratí</b>\". Můžete si také vybrat výchozí bod. Přejeme vám příjemnou zábavu při vytváření další trasy!"
        }
    }

    /**
     * Picks the hint illustration for the app language, with the same rule that every Language
     * value needs an entry.
     */
    private fun getHintImg():Int{
        val lang = Language.fromValue(prefs.appLanguage!!)
        return when(lang){
            Language.ENGLISH->R.drawable.ic_trackplanning_en
            Language.GERMAN ->R.drawable.ic_trackplanning_de
            Language.SPANISH ->R.drawable.ic_trackplanning_es
            Language.FRENCH ->R.drawable.ic_trackplanning_fr
            Language.ITALIAN ->R.drawable.ic_trackplanning_it
            Language.POLISH ->R.drawable.ic_trackplanning_pl
            Language.DUTCH ->R.drawable.ic_trackplanning_nl
            Language.CZECH ->R.drawable.ic_trackplanning_cs
        }
    }

    /**
     * Chip set per mode: the first chip added is the primary action. PLANNING leads with "add
     * point", ROUTING with "start navigation", and the edit modes with their save chip.
     */
    private fun createChips(){

        when(viewModel.mode){
            RoutingViewModel.Mode.PLANNING ->{
                addChipAddPoint(true)
                addChipSaveAsTrack(false)
                addChipSaveAsRoute(false)
            }
            RoutingViewModel.Mode.ROUTING ->{
                addChipStart()
                addChipAddPoint(false)
            }
            RoutingViewModel.Mode.EDIT_TRACK ->{
                addChipSaveAsTrack(true)
                addChipAddPoint(false)
            }
            RoutingViewModel.Mode.EDIT_ROUTE -> {
                addChipSaveAsRoute(true)
                addChipAddPoint(false)
            }
        }
    }

    private fun addChipStart(){
        val inflater = layoutInflater
        // Inflated into the chip group without attaching; addView at the end puts it in place.
        val chip = ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root

        chip.text = getString(R.string.routing_start_navigation)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_routing)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Logs analytics, saves the route titled after the last routed target, and posts the event
        // that starts recording once the save callback runs.
        chip.setOnSingleClickListener {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
            val params = Bundle()
            params.putString("routingOption", currentRoutingOption.optionString)
            // The point count sent excludes one entry. Example: start plus two targets is sent as
            // "2".
            params.putString("points", (viewModel.targetLocations.size - 1).toString())
            params.putString("mode", "start")
            mFirebaseAnalytics.logEvent("routing", params)
            viewModel.saveRoutingRoute(lastRoutedSearchResult?.title) { routeId ->
                EventBus.post(ForegroundServiceBleHandler.StartTrackEvent("BDBD9F17-1327-4295-A3D5-4D65E84C9EF5", true))
            }
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipAddPoint(primary:Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }
        chip.text = getString(R.string.routing_add_point)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_routing_add_point)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        chip.setOnSingleClickListener {
            // Clears any pending target and enters INFO_NEW, where updateUI opens the search view
            // for the next point.
            lastSearchResult = null
            newTargetLocation = null
            routingState = RoutingState.INFO_NEW
            updateUI()
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipSaveAsRoute(primary: Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }

        chip.text = getString(R.string.routing_save_as_a_route)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_route_routing)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The last target is stored as a favorite first. An edited route is saved in place and its
        // overview opened; a new one first asks for a name.
        chip.setOnSingleClickListener {
            saveRoutingTargetAsFavorite()
            if(viewModel.editRouteId!= null){
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                val params = Bundle()
                params.putString("routingOption", currentRoutingOption.optionString)
                params.putString("points", (viewModel.targetLocations.size - 1).toString())
                params.putString("mode", "edited_route")
                mFirebaseAnalytics.logEvent("routing", params)
                viewModel.saveEditedRoute { routeId ->
                    openRouteOverview(routeId)
                }
            }
            else showTitelEditDialog(true)
        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }

    private fun addChipSaveAsTrack(primary: Boolean){
        val inflater = layoutInflater
        val chip: Chip = if (primary){
            ChipPrimaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        } else{
            ChipSecondaryBinding.inflate(inflater, binding!!.routingBottomSheet.routingResultChips, false).root
        }

        chip.text = getString(R.string.routing_save_as_a_track)
        chip.chipIcon = AppCompatResources.getDrawable(requireContext(), R.drawable.ic_route_track)
        chip.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Same flow as the route chip, saving as a track and logging "edited_track".
        chip.setOnSingleClickListener {
            saveRoutingTargetAsFavorite()
            if(viewModel.editRouteId!= null){
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
                val params = Bundle()
                params.putString("routingOption", currentRoutingOption.optionString)
                params.putString("points", (viewModel.targetLocations.size - 1).toString())
                params.putString("mode", "edited_track")
                mFirebaseAnalytics.logEvent("routing", params)
                viewModel.saveEditedRoute { routeId ->
                    openRouteOverview(routeId)
                }
            }
            else showTitelEditDialog(false)

        }
        binding?.routingBottomSheet?.routingResultChips?.addView(chip)
    }







    /**
     * Builds the star submenu in the toolbar. A disabled header is followed by "my location", home
     * and work addresses when stored, and then each favorite address. Each item's id comes from
     * menuItemIdCounter.
     */
    private fun addFavAddressMenu(menu: Menu) {
        // The empty title leaves only the star icon in the toolbar; favSubmenu keeps it so
        // toggleExpanded can hide it.
        val subMenu = menu.addSubMenu(0, 999, 0, "")
        subMenu.add(0, 0, 0, R.string.user_addresses_title).apply {
            isEnabled = false
        }
        createSubMenuItemMyLocation(subMenu)
        prefs.userHomeAddress?.let {
            createSubMenuItem(subMenu, AddressModel(AddressTargetType.HOME, jsonAdapter.fromJson(it)))
        }
        prefs.userWorkAddress?.let {
            createSubMenuItem(subMenu, AddressModel(AddressTargetType.WORK, jsonAdapter.fromJson(it)))
        }
        prefs.getFavoriteAddresses()?.let {
            // A favorites string that parses to null gives an empty list, so no favorite items are
            // added.
            val addresses = jsonListAdapter.fromJson(it) ?: emptyList()
            addresses.forEachIndexed { index, searchItem ->
                createSubMenuItem(subMenu, AddressModel(AddressTargetType.FAVORITE, searchItem, index))
            }
        }
        subMenu.item.setIcon(R.drawable.ic_nav_long_star)
        subMenu.item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        favSubmenu = subMenu
    }


    /**
     * Uses the current GPS start as a target. It needs a location fix, and it follows the same
     * path as a long press, including reverse geocoding.
     */
    private fun createSubMenuItemMyLocation(subMenu: SubMenu) {
        val menuItem = subMenu.add(0, menuItemIdCounter,0, getString(R.string.routing_my_location)).apply {
            setIcon(R.drawable.ic_multi_routing_my_location)
        }
        menuItem.setOnMenuItemClickListener {
            if (startLocation == null) {
                Toast.makeText(context, getString(R.string.routing_no_current_location), Toast.LENGTH_LONG).show()
            } else {
                setNextRoutingState()
                lastSearchResult = null
                changeTargetLocation(startLocation!!)
                updateUI()
            }
            true
        }
        menuItemIdCounter++
    }

    /**
     * Adds nothing, and uses no id, when the address model has no search item. Home and work use
     * fixed labels; the rest use the model's own title.
     */
    private fun createSubMenuItem(subMenu: SubMenu, addressModel: AddressModel) = addressModel.searchItem?.let { address ->
        val menuItem = subMenu.add(0, menuItemIdCounter, 0, when (addressModel.type) {
                AddressTargetType.HOME -> getString(R.string.user_address_home)
                AddressTargetType.WORK -> getString(R.string.user_address_work)
                else -> addressModel.getTitle(requireContext())
            }
        ).apply {
            setIcon(addressModel.getIconTypeResId())
        }
        // A favorite carries its own coordinates and name, so it is used directly without reverse
        // geocoding.
        menuItem.setOnMenuItemClickListener {
            onTargetSearchItem(address)
            true
        }
        menuItemIdCounter++
    }

    /**
     * The map is set up only on the first call; later calls just run the after-setup step. The
     * compass is bound once the setup callback fires.
     */
    private fun initMap() {
        if (!mapInitialized) {
            setupMap(null, 0) {
                mapView.setupCustomCompass(binding?.compassButton)
                onMapInitialized()
            }
        } else {
            onMapInitialized()
        }
    }

    private fun onMapInitialized() {
        if (!mapInitialized) {
            mapInitialized = true
        }
        if (mapView.visibility == View.VISIBLE) {
        }
    }

    /**
     * Stores the most recent target, together with the active routing option, as a routing
     * favorite, and remembers the option as the last used one.
     */
    private fun saveRoutingTargetAsFavorite() {
        viewModel.lastSearchResults.lastOrNull()?.let {
            Log.d("RoutingFragment", "saveRoutingTargetAsFavorite: ${it.title}")
            it.routingType = currentRoutingOption.optionString
            it.isFavored = true
            prefs.addRoutingTargetFavorite(jsonAdapter.toJson(it))
            prefs.lastRoutingOption = currentRoutingOption
            updateRoutingTargetFavoritesList()
        }
    }

    /**
     * Only targets already favored are touched. The old entry is removed using its JSON produced
     * before routingType changes, and the updated one is then added, so the favorite keeps the new
     * option.
     */
    private fun updateRoutingTargetFavorite() {
        viewModel.lastSearchResults.lastOrNull()?.let {
            if (it.isFavored) {
                Log.d("RoutingFragment", "updateRoutingTargetFavorite: ${it.title}")
                prefs.deleteRoutingTargetFavorite(jsonAdapter.toJson(it))
                it.routingType = currentRoutingOption.optionString
                prefs.addRoutingTargetFavorite(jsonAdapter.toJson(it))
                prefs.lastRoutingOption = currentRoutingOption
                updateRoutingTargetFavoritesList()
            }
        }
    }

    /**
     * fromLngLat takes longitude first; `lastSearchResult` is set before the shared click path
     * runs, so that path skips reverse geocoding.
     */
    private fun onTargetSearchItem(searchItem: SearchItem) {
        lastSearchResult = searchItem
        val targetPoint = Point.fromLngLat(searchItem.longitude, searchItem.latitude)
        onSearchResultClicked(targetPoint)
    }

    /**
     * The save button stays off while the search view has focus and is turned on again when search
     * is cancelled.
     */
    override fun onSearchViewFocused() {
        binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = false
    }

    override fun onSearchViewCancelled() {
        binding?.routingBottomSheet?.navigateToHereButton?.isEnabled = true
    }

    /**
     * The favorites menu is only added once the search view exists in the toolbar.
     */
    override fun onSearchViewInitialized() {
        toolbar?.menu?.let { addFavAddressMenu(it) }
    }

    override fun onPrepareMenu() {
        if (routingState == RoutingState.RESULT) {
            // Hides the search view 200 ms after the menu is prepared, so in RESULT the toolbar
            // shows no search field.
            mainHandler.postDelayed({ hideSearchView() }, 200)
        }
    }

    override fun onSearchItemClicked(searchItem: SearchItem) {
        // Only for the first target: a favorite saved with a routing type restores that option,
        // and an unknown type falls back to TOURING.
        if (routingState == RoutingState.FIRST) {
            searchItem.routingType?.let {
                viewModel.setRoutingOption(RoutingOption.fromString(it) ?: RoutingOption.TOURING)
            }
        }
        updateUserLocation(false)
    }

    /**
     * Common path for a chosen search result or favorite: same start-location rule as a long
     * press, then the point is placed without geocoding, search closes and the camera forces a
     * zoom on it.
     */
    override fun onSearchResultClicked(location: Point) {
        if (viewModel.mode == RoutingViewModel.Mode.ROUTING && startLocation == null) {
            Toast.makeText(context, getString(R.string.routing_no_start_point), Toast.LENGTH_LONG).show()
            return
        }
        setNextRoutingState()
        changeTargetLocation(location, false)
        updateUI()

        closeSearchView()
        focusBounds(false, true)
    }

    /**
     * Rebuilds every list row from the view model's results by index.
     */
    private fun refreshMulitPointListItems() {
        val items = viewModel.lastSearchResults.mapIndexed { index, searchResult ->
            viewModel.getListItem(searchResult, index)
        }
        routingMultiPointAdapter.swapData(items)
    }

    // region RoutingMultiPoint
    override fun onViewMoved(
        viewHolder: RecyclerView.ViewHolder,
        oldPosition: Int,
        newPosition: Int,
        isDragging: Boolean
    ) {
        // During a drag only the adapter rows move. On drop the view model is asked to reorder; if
        // it refuses, the row is moved back from newPosition to oldPosition.
        if (!isDragging) {
            if (!viewModel.reorderSearchResults(oldPosition, newPosition)) {
                routingMultiPointAdapter.notifyItemMoved(newPosition, oldPosition)
            }
        } else {
            val location = IntArray(2)
            viewHolder.itemView.getLocationOnScreen(location)
            routingMultiPointAdapter.notifyItemMoved(oldPosition, newPosition)
        }
    }

    /**
     * In ROUTING mode a swipe always removes the point. In other modes the last remaining point is
     * not removed; it resets the screen instead.
     */
    override fun onViewSwiped(position: Int) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(requireContext(), getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else {
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING || viewModel.lastSearchResults.size > 1) {
                viewModel.removeSearchResult(position)
            } else {
                resetToInitial()
            }
        }
    }

    override fun onItemClicked(position: Int) {
        selectPoint(position)
    }

    /**
     * Same removal rule as a swipe, used by a row's cancel control.
     */
    override fun onCancelClicked(position: Int) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(requireContext(), getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
        } else {
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING || viewModel.lastSearchResults.size > 1) {
                viewModel.removeSearchResult(position)
            } else {
                resetToInitial()
            }
        }
    }

    /**
     * In SECOND, with a pending point, expanding the list is refused and a hint is shown instead.
     */
    override fun onCollapsedClicked() {
        if (routingState == RoutingState.SECOND) {
            Toast.makeText(requireContext(), R.string.routing_collapsed_hint, Toast.LENGTH_SHORT).show()
        } else {
            toggleExpanded(true)
        }
    }

    /**
     * The favorites submenu is hidden while the list is expanded. The rest runs only on a real
     * change, so repeated calls do not restart the motion transition.
     */
    private fun toggleExpanded(newValue: Boolean) {
        favSubmenu?.item?.isVisible = !newValue
        if (expandedList != newValue) {
            expandedList = newValue
            routingMultiPointAdapter.checkCollapsed(!expandedList)
            toggleRecyclerViewHeight(expandedList)
        }
    }

    private fun toggleRecyclerViewHeight(expanded: Boolean) {
        binding?.parent?.transitionToState(if (expanded) R.id.expanded_view else R.id.collapsed_view)
    }

    // endregion

    override fun onDestroyView() {
        // Cached chart data and the marker subscription are released, and the sheet and layout
        // listeners removed, before the binding is cleared.
        ChartsCache.clear("RoutingFragment")
        chartMarkerStateDisposable?.dispose()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetBehaviorCallback)
        binding?.mutliPointsRecyclerView?.viewTreeObserver?.removeOnGlobalLayoutListener(recyclerViewLayoutListener)
        super.onDestroyView()
        binding = null
        toolbar = null
    }

    /**
     * During a live training the activity is closed instead of opening the overview.
     */
    private fun openRouteOverview(routeId: Long) {
        if (LiveTripManager.isLiveTraining()) {
            (requireActivity() as BaseActivity).finishActivityWithSlideTransitionToDown()
        } else {
            (requireActivity() as RoutingActivity).openRouteOverview(routeId)
        }
    }




    private fun initAnnotationManager() {
        // The manager is created once per fragment and reused across views.
        if (pointAnnotationManager == null) {
            pointAnnotationManager =
                mapView.annotations.createPointAnnotationManager()
        }

        // A tapped annotation is mapped to its point index and selected; returning true consumes
        // the click.
        pointAnnotationManager?.addClickListener(OnPointAnnotationClickListener { annotation ->
            val annotationIndex = pointAnnotationManager!!.annotations.indexOf(annotation)
            selectPoint(viewModel.getIdxForAnnotationIdx(annotationIndex))
            true
        })
    }

    /**
     * Selects a saved point for editing. This is ignored while a pending point exists (FIRST,
     * SECOND, EDIT), and for index 0 in ROUTING mode. It highlights the chosen annotation, resets
     * the others, and enters SELECTED with editIndex set.
     */
    private fun selectPoint(index: Int) {
        if (this.routingState == RoutingState.FIRST || this.routingState == RoutingState.SECOND || this.routingState == RoutingState.EDIT)
            return
        if (this.viewModel.mode == RoutingViewModel.Mode.ROUTING && index == 0)
            return

        // get selected annotation
        val annotationIndex = viewModel.getAnnotationIdxForIdx(index)
        // Requires the annotation manager and an annotation at the converted index; both exist
        // after refreshAnnotations.
        val annotations = pointAnnotationManager!!.annotations

        val annotation = annotations[annotationIndex]

        //check this index is in points and get state
        val annotationState = viewModel.getAnnotationsStateForPoint(index)

        // Points without an annotation state keep their current icon but are still passed to
        // update.
        if (annotationState != null) {
            // set the selected bitmap
            annotation.iconImageBitmap =
                getSelectedPointAnnotationBitmap(requireContext(), annotationState)
        }

        //update the annotation
        pointAnnotationManager?.update(annotation)

        //update all existing other points
        annotations.indices.forEach {
            if (it != annotationIndex) {
                //check this index is in points and get state
                val curIndex = viewModel.getIdxForAnnotationIdx(it)
                val otherAnnotationState = viewModel.getAnnotationsStateForPoint(curIndex)
                if (otherAnnotationState != null) {
                    annotations[it].iconImageBitmap =
                        getPointAnnotationBitmap(requireContext(), otherAnnotationState)
                }
                //update the annotation
                pointAnnotationManager?.update(annotations[it])
            }
        }
        // The view model's targetLocations and filteredSearchResults must share indices for
        // editIndex to name the same point in both.
        editTargetLocation = viewModel.targetLocations[index]
        editIndex = index
        lastSearchResult = viewModel.filteredSearchResults[index]
        newTargetLocation = null
        routingState = RoutingState.SELECTED

        toolbar?.title = lastSearchResult?.title
        binding?.routingBottomSheet?.targetStreetName?.text =
            lastSearchResult?.title

        updateUI()

    }
    
    /**
     * A tap on the toolbar title, which shows the selected point's name, starts editing that
     * point.
     */
    override fun onToolbarClicked() {
        if (routingState == RoutingState.SELECTED) {
            toggleExpanded(false)
            routingState = RoutingState.EDIT
            updateUI()
        }
    }

    /**
     * Recreates all annotations from the saved points, in order; points without a state get no
     * annotation, which is why the index mapping goes through the view model.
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

    /**
     * Places the NEW marker for a pending point. In FIRST it clears everything first. Otherwise it
     * deletes the last annotation only when it is not at the last saved target, i.e. an earlier
     * pending marker, so repeated taps move one marker.
     */
    private fun addAnnotationToMap(point: Point) {
        if (routingState == RoutingState.FIRST) {
            pointAnnotationManager?.deleteAll()
        } else {
            // drop the last annotation if it no longer matches the last target
            val annotation = pointAnnotationManager?.annotations?.lastOrNull()
            if (annotation != null && annotation.point != viewModel.targetLocations.lastOrNull()) {
                pointAnnotationManager?.delete(annotation)
            }
        }

        // Index -1 marks a point that is not yet part of the saved list.
        pointAnnotationManager?.create(
            RoutingViewModel.getPointAnnotationOptions(
                requireContext(),
                point,
                AnnotationState(AnnotationStateEnum.NEW, -1)
            )
        )
    }

    override fun checkPermissions() {
        permissionUtils?.checkPreconditionsLocation()
    }

    /**
     * Turns the current state into UI. It switches location updates on or off, the list and
     * route-layer visibility, and which sheet layout shows, and moves the camera. Callers set
     * routingState first and then call this.
     */
    private fun updateUI() {
        Log.d("RoutingFragment", "updateUI: ${this.routingState}")
        when (this.routingState) {
            RoutingState.INFO -> {
                // Only INFO and ERROR keep GPS running, and onLocationUpdate only acts in those
                // two states.
                updateUserLocation(true)
                binding?.mutliPointsRecyclerView?.visibility = View.GONE
                setRouteLayerVisible(false)
                showBottomSheetInfo()
                // Recentres on the start only while followLocationUpdates is still true, without
                // keeping the pitch.
                focusBounds(false, this.followLocationUpdates, false)
            }

            RoutingState.INFO_NEW -> {
                setSearchViewInitial()
                // Opens the search field at once, so "add point" goes straight to typing.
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
                // The list is locked while a pending point waits to be saved, and unlocked again
                // in RESULT.
                routingMultiPointAdapter.setLocked(true)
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
                // No camera move here; the existing route stays visible while the new one is
                // computed.
                showBottomSheetStatus(requireContext().getString(R.string.routing_please_wait))
            }

            RoutingState.RESULT -> {
                routingMultiPointAdapter.setLocked(false)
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
                // Without a message the sheet keeps its previous layout.
                errorMsg?.let { showBottomSheetStatus(it) }
            }
        }
    }

    private fun setRouteLayerVisible(visible: Boolean) {
        val layerVisibility = if (visible) Visibility.VISIBLE else Visibility.NONE

        // Applied once the style is available, so calls made before the style loads take effect
        // later.
        mapboxMap.getStyle {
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
            // Stopping updates also ends camera following, so a later restart does not recentre
            // unless resetToInitial set the flag again.
            followLocationUpdates = false
        }
    }

    /**
     * Accepts GPS fixes only in INFO and ERROR, and only when they move at least 50 m from the
     * current start. An accepted fix becomes the start, updates the view model, and handles any
     * pending fragment argument once.
     */
    override fun onLocationUpdate(point: Point) {
        if ((routingState == RoutingState.INFO || routingState == RoutingState.ERROR)
        ) {
            // The first fix has no old location, so the 50 m check is skipped and it is always
            // accepted. Example: a fix 30 m from the start is ignored, one 80 m away replaces it.
            val oldLocation = startLocation?.let { oldPoint ->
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
            startLocation = point
            viewModel.refreshMyLocation(point)
            renderCurrentGPSPositionOnMap(point)
            // Target, geo and shared-text arguments are processed only after a start location
            // exists. `arguments` is then cleared so later fixes do not repeat them.
            arguments?.let {
                it.getString("target_search_item")?.let { item ->
                    val searchItem =
                        jsonAdapter.fromJson(item) as SearchItem
                    // onTargetSearchItem places the target, and addLastSearchResult then saves it,
                    // so it leaves the pending state at once.
                    onTargetSearchItem(searchItem)
                    addLastSearchResult(searchItem)
                    arguments = null
                }
                it.getString("geo_uri")?.let { geoUri ->
                    loadingIndicatorDialog?.show()
                    handleGeoIntent(geoUri)
                    arguments = null
                }
                it.getString(Intent.EXTRA_TEXT)?.let { url ->
                    loadingIndicatorDialog?.show()
                    handleSearchIntent(url)
                    arguments = null
                }
            }
        }
    }








    /**
     * Draws and centres on the position only once per follow period, so later fixes do not move
     * the camera.
     */
    override fun renderCurrentGPSPositionOnMap(location: Point?) {
        if(followLocationUpdates) {
            followLocationUpdates = false
            super.renderCurrentGPSPositionOnMap(location)
        }
    }

    /**
     * Updates the option icon, re-routes an existing result with the new option, and rewrites a
     * favored last target with the new option.
     */
    private fun setRoutingOption(option: RoutingOption) {
        binding?.let {
            with(it.routingOptionsButtonImg) {
                setImageResource(
                    when (option) {
                        RoutingOption.RACING -> R.drawable.ic_routing_options_racing_grey
                        RoutingOption.TOURING -> R.drawable.ic_routing_options_touring_grey
                        RoutingOption.MTB -> R.drawable.ic_routing_options_mtb_grey
                        RoutingOption.HIKING -> R.drawable.ic_routing_options_hiking_grey
                    }
                )
            }
        }

        if (routingState == RoutingState.RESULT){
            startRoutingRequest()
        }

        updateRoutingTargetFavorite()
    }

    private fun showBottomSheetInfo(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        // The flag is set only when the state will actually change; the sheet callback clears it.
        bottomSheetStateProgrammatically = bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showBottomSheetStatus(msg: String){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding?.routingBottomSheet?.statusText?.let {
            it.text = msg
        }
    }

    private fun showBottomSheetRoutingSave(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        binding?.routingBottomSheet?.navigateToHereButton?.let {
            it.text = when (routingState) {
                // The button text tells what saving does: "add point" for the very first target or
                // a further point, "navigate here" when targets exist in FIRST, "save point" when
                // editing.
                RoutingState.FIRST -> if(viewModel.lastSearchResults.isEmpty()) getString(R.string.routing_add_point) else getString(R.string.routing_navigate_to_here)
                RoutingState.SECOND -> getString(R.string.routing_add_point)
                else -> getString(R.string.routing_save_point)
            }
        }
    }

    private fun showBottomSheetRoutingSelected(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, true)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, false)
        bottomSheetStateProgrammatically = bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun showBottomSheetRoutingResult(){
        showViewAnimated(binding?.routingBottomSheet?.infoLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.statusLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.savePointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.selectedPointLayout, false)
        showViewAnimated(binding?.routingBottomSheet?.routingResultLayout, true)

        binding?.routingBottomSheet?.chartTitle?.text = requireContext().getString(R.string.trip_overview_altitude_chart_title)
        binding?.routingBottomSheet?.chartUnit?.text =  UnitMapper.translate(settings?.altitudeUnit).uppercase(Locale.ROOT)

        binding!!.routingBottomSheet.lineChart.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The chart's bottom margin is the chips' height, but at least 72 dp, so the chips
            // never cover the chart even before they are measured.
            bottomMargin = binding!!.routingBottomSheet.scrollViewChips.height.coerceAtLeast(convertDpToPixel(requireContext(), 72))
        }

        // More than two targets make the list taller, so the sheet collapses; two or fewer keep it
        // expanded.
        bottomSheetStateProgrammatically = bottomSheetBehavior.state != (if(viewModel.targetLocations.size > 2) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior.state = if(viewModel.targetLocations.size > 2) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Showing a hidden view fades it in over 200 ms while it slides up from the sheet's bottom
     * edge. Hiding is instant. Views already in the requested state are left untouched.
     */
    private fun showViewAnimated(view: View?, isVisible: Boolean) {
        if (isVisible && binding?.routingBottomSheet?.root != null && view != null && view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
            view.y = binding!!.routingBottomSheet.root.height.toFloat()
            view.animate()
                .setDuration(200)
                .translationY(0f)
                .alpha(1f)
        } else if (!isVisible && view != null && view.visibility == View.VISIBLE) {
            view.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }








    /**
     * Shows the result sheet, and draws route and chart only when the view model holds a routing
     * UI model.
     */
    private fun showRoutingResult() {
        showBottomSheetRoutingResult()
        viewModel.getRoutingUIModel().value?.let {
            drawRoute(it)
            updateLineChart(it)
        }
    }

    /**
     * Fills distance, climb and estimated time only when settings are known; the track and camera
     * fit are done in any case.
     */
    private fun drawRoute(uiModel: RoutingUIModel) {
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
            // Assuming metres and seconds, 20 km/h is about 5.56 m/s. Example: 1500 m gives 270 s;
            // removing the 30 s remainder gives 240 s, plus 60 gives 300 s (5 min).
            diffTime += 60f

            showRoutingValue(
                R.id.value3,
                R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime(diffTime.toLong(), RideTimeFormat.H_MM),
                getString(R.string.unit_h),
                requireContext().resources.getString(R.string.routing_estimated_ride_time)
            )

            // The info icon explains, through a toast, how the ride time was estimated.
            binding?.routingBottomSheet?.value3Info?.setOnSingleClickListener {
                Toast.makeText(requireContext(), R.string.routing_estimated_ride_time_info, Toast.LENGTH_LONG).show()
            }

        }
        showTrack(uiModel.routeEntries)

        focusBounds()
    }

    private fun updateLineChart(uiModel: RoutingUIModel) {
        // Drops the previous chart and hides the chart reference marker before drawing, so no
        // marker from the old route remains.
        ChartsCache.clear("RoutingFragment")
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.CHART_REFERENCE.layerId, Visibility.NONE)
        settings?.let { settings ->
            binding?.routingBottomSheet?.lineChart?.valueMode = ValueMode.ALTITUDE
            binding?.routingBottomSheet?.lineChart?.drawChart(
                "RoutingFragment",
                settings,
                uiModel.altitudePoints)
        }
    }

    private fun showTrack(points: List<BaseRoutePointUIModel>) {
        // Points lacking a coordinate, or lying exactly at 0,0, are dropped before building the
        // line; the start marker is placed on the first remaining point.
        val routingList = points
            .filter { it.longitude != null && it.latitude != null && (it.longitude != 0.0 || it.latitude != 0.0) }
            .map { point -> Point.fromLngLat(point.longitude!!, point.latitude!!) }
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(routingList), MapPath.ROUTE, Visibility.VISIBLE)
        // add a dot to mark the start of the track
        val markerPoint = Point.fromLngLat(routingList.first().longitude(), routingList.first().latitude())
        MapUtils.updateMarker(mapboxMap, markerPoint, MapMarker.ROUTING_START, Visibility.VISIBLE)
    }

    /**
     * Fills one value tile found by id; a tile not in the layout is skipped silently.
     */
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
        // Resets the view model's points to just the start and returns to INFO; used when the
        // first target is abandoned.
        viewModel.resetSearchResults(startLocation)
        lastSearchResult = null
        routingState = RoutingState.INFO

        setSearchViewInitial()

        clearTargetLocations()

        updateUI()
    }

    /**
     *  Reset all relevant variables and UI after short back from target location
     */
    private fun resetToRoutingResult() {
        // Drops any pending or edited point and returns to RESULT. Annotations are cleared and
        // rebuilt so a pending marker disappears.
        lastSearchResult = null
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
        // Leaving an edited route asks before closing the activity. Discarding a plan with more
        // than two points asks before resetting. Smaller plans reset without asking.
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

    /**
     * Full reset to INFO, or to ERROR when `errorOccured`. It clears points, route line, start and
     * chart markers, restarts camera following, and closes the search view.
     */
    private fun resetToInitial(errorOccured: Boolean = false) {
        viewModel.resetSearchResults(startLocation)
        lastSearchResult = null
        lastRoutedSearchResult = null

        // remove line chart if it is showing
        ChartsCache.clear("RoutingFragment")
        MapUtils.updateLineStringComponent(mapboxMap, null, MapPath.ROUTE, Visibility.NONE)
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.ROUTING_START.layerId, Visibility.NONE)

        // Set before updateUI so the INFO branch recentres on the next fix.
        followLocationUpdates = true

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

    /**
     * Sends the current points to the routing service. It skips an empty list, and in ROUTING mode
     * a single point. Elsewhere a single point is added again before the points are read.
     */
    private fun startRoutingRequest() {
        if (viewModel.targetLocations.isEmpty()) return

        if (viewModel.targetLocations.size == 1) {
            if (viewModel.mode == RoutingViewModel.Mode.ROUTING) return

            val searchResult = viewModel.lastSearchResults[0]
            addLastSearchResult(searchResult)
        }
        refreshAnnotations()
        val points = viewModel.targetLocations.map { point -> GraphHopperPoint(point.latitude(), point.longitude()) }
        loadingIndicatorDialog?.show()

        // A re-route keeps the result layout visible; only a first request shows the PROCESSING
        // sheet.
        if (routingState != RoutingState.RESULT) {
            routingState = RoutingState.PROCESSING
            updateUI()
        }
        routingManager?.getGraphHopperResponse(points, currentRoutingOption.optionString, this)
    }

    /**
     * While editing a saved route, a routing failure shows a non-cancelable dialog that closes the
     * activity. Otherwise the message is shown in the ERROR state.
     */
    override fun onRoutingError(msg: String) {
        Log.d("RoutingFragment","onGraphHopperError: " + msg)
        FirebaseCrashlytics.getInstance().log("RoutingFragment: onRoutingError: " + msg)

        if (viewModel.editRouteId != null) {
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
            errorMsg = msg

            resetToInitial(true)
            loadingIndicatorDialog?.dismiss()
        }
    }



    companion object {
        const val TAG = "RoutingFragment"
        /**
         * Camera padding around route points in dp, converted to pixels in getMapEdgeInsets.
         */
        private const val CAMERA_ROUTE_PADDING = 50 //dp
        /**
         * These keys must match the literals read back in onViewCreated and onLocationUpdate.
         */
        private const val ARG_EDIT_ROUTE_ID = "routeId"
        private const val ARG_GEO_URI = "geo_uri"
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


    /**
     * Records the last target before the view model corrects the points from the response, then
     * hands the response to the view model. The routing UI model observer then switches to RESULT
     * when a model is published.
     */
    override fun onRoutingResponseReceived(result: GraphHopperResponse){
        lastRoutedSearchResult = viewModel.filteredSearchResults.lastOrNull()
        viewModel.correctSearchResults(result)
        loadingIndicatorDialog?.dismiss()
        viewModel.loadRouteFromRoutingResponse(result, currentRoutingOption)
    }



    private fun updateMapPaddings(){
        // The map itself gets no padding; camera moves use getMapEdgeInsets instead, and only the
        // logo and attribution are shifted, 12 px above the sheet.
        mapView.setPadding(0,0,0,0)
        val bottomPadding = getPaddingBottom()
        LogoUtils.getLogo(mapView).setMarginBottom((bottomPadding + 12).toFloat())
        AttributionUtils.getAttribution(mapView).setMarginBottom((bottomPadding + 12).toFloat())
    }

    /**
     * The list height counts as top padding only while the list is visible.
     */
    private fun getPaddingTop(): Int{
        val visibleTopViewHeight = if (binding?.mutliPointsRecyclerView?.visibility == View.VISIBLE) {
            binding?.mutliPointsRecyclerView?.height ?: 0
        } else {
            0
        }
        return visibleTopViewHeight
    }
    private fun getPaddingBottom(): Int{
        val sheet = binding?.routingBottomSheet?.root ?: return 0
        // In every state other than EXPANDED, this is the part of the sheet on screen,
        // mapView.height - (sheet.bottom - sheet.height). Example: a 2000 px map, an 800 px sheet
        // whose bottom is at 2500 gives 300.
        return if(bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
            mapView.height - (sheet.bottom) + sheet.height
        } else {
            sheet.height
        }
    }
    /**
     * Moves the camera for the current state after a 250 ms delay, so it uses the sheet and list
     * sizes after layout. `forceZoom` centres even when the state would not; `preservePitch` keeps
     * the pitch when fitting a route.
     */
    private fun focusBounds(validatePadding: Boolean = true, forceZoom: Boolean = false, preservePitch: Boolean = false){
        mainHandler.postDelayed({
            // The delayed job can run after the fragment detached, so it stops without a context.
            if(context == null) { Log.e("RoutingFragment", "context is null"); return@postDelayed }
            if(validatePadding) updateMapPaddings()
            when(routingState) {
                RoutingState.INFO -> {
                    if(forceZoom) startLocation?.let { focusPoint(it, mapboxMap.cameraState.zoom) }
                }
                RoutingState.INFO_NEW, RoutingState.PROCESSING, RoutingState.ERROR -> {}
                RoutingState.FIRST, RoutingState.SECOND, RoutingState.EDIT -> {
                    newTargetLocation?.let {
                        // During search, a result's own zoom level is used when it has one;
                        // otherwise the current zoom is kept and centring only happens with
                        // forceZoom. Without a pending point, the edited point is centred.
                        if(userIsSearching){
                            val zoom = lastSearchResult?.zoomLevel
                            if(zoom != null) focusPoint(it, zoom) else {
                                if(forceZoom) focusPoint(it, mapboxMap.cameraState.zoom)
                            }
                        }else if(forceZoom){
                            focusPoint(it, mapboxMap.cameraState.zoom)
                        }
                    } ?: editTargetLocation?.let { focusPoint(it, mapboxMap.cameraState.zoom) }
                }
                RoutingState.SELECTED -> {
                    if(forceZoom) editTargetLocation?.let { focusPoint(it, mapboxMap.cameraState.zoom) }
                }
                RoutingState.RESULT -> {
                    // `zoom` here holds the pitch: the current one when preservePitch is set,
                    // otherwise 0.
                    val zoom = if(preservePitch) mapboxMap.cameraState.pitch else 0.0
                    viewModel.getRoutingUIModel().value?.let {
                        // A single result is centred at the default zoom 15; more results fit the
                        // camera around all route points inside the sheet-aware insets.
                        if(viewModel.lastSearchResults.size == 1) {
                            focusPoint(it.mapPoints.first())
                        }else MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, it.mapPoints, zoom, getMapEdgeInsets()).apply {
                            updateCameraOptions(this)
                        }
                    }
                }
            }
        }, 250)
    }

    /**
     * Centres a north-up, flat camera on the point, zoom 15 unless given, inside the current edge
     * insets; null points are ignored.
     */
    private fun focusPoint(point: Point?, zoom: Double = 15.0) {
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
        val padding = convertDpToPixel(requireContext(), CAMERA_ROUTE_PADDING).toDouble()
        // Each side gets 50 dp. Example: at density 3 that is 150 px, and the list height is added
        // on top and the visible sheet height at the bottom.
        return EdgeInsets(padding + getPaddingTop(), padding, padding + getPaddingBottom(), padding)
    }

    /**
     * Adds the first geocoder result as a target, with the intent's exact coordinates and label
     * when given. No result, or an error, ends in the ERROR state.
     */
    @Suppress("RedundantLambdaArrow")
    inner class GeoIntentListener(val point: Point?, val label: String?) : ISearchListener {

        override fun onResponse(items: List<SearchItem>) {
            if (items.isNotEmpty()) {
                val intentSearchItem = items.first()
                point?.let {
                    intentSearchItem.latitude = it.latitude()
                    intentSearchItem.longitude = it.longitude()
                }
                label?.let {
                    intentSearchItem.name = it
                    intentSearchItem.address?.name = it
                }
                // Places the target and then saves it, so routing follows from the view model's
                // observers.
                onTargetSearchItem(intentSearchItem)
                addLastSearchResult(intentSearchItem)
            }else{
                onIntentError(getString(R.string.routing_maps_link_geocode_search_error))
            }
        }

        override fun onError(msg: String) {
            onIntentError(msg)
        }
    }

    /**
     * Asks for a name, prefilled with the last routed target's title. On OK it logs the save and
     * creates a new route or track, then opens its overview.
     */
    private fun showTitelEditDialog(asRoute: Boolean){
        // setup the alert builder
        val layout : View = layoutInflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText = layout.findViewById<EditText>(R.id.editText)
        editText.hint = if (asRoute) resources.getString(R.string.routing_save_as_a_route_name) else resources.getString(R.string.routing_save_as_a_track_name)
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
                bundle.putString("routingOption", currentRoutingOption.optionString)
                bundle.putString("points", (viewModel.targetLocations.size - 1).toString())
                if(asRoute) {
                    bundle.putString("mode", "saved_route")
                }else{
                    bundle.putString("mode", "saved_track")
                }
                it.logEvent("routing",bundle)
            }
            // Focus is cleared before the text is read and the dialog closes.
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

/*
 * Shows a running live training on a Mapbox map: the path recorded so far, an optional navigation
 * route with numbered user points, end flag and maneuver arrows, and an arrow for the current
 * position. Subclasses supply the view bindings, the gesture listeners and the guidance and status
 * views. Data comes from two sides: EventBus events and the last state kept in LiveTripManager go
 * to the shared LiveTrainingViewModel and the turn guidance, and the view model's
 * LiveTrainingUIModel reaches uiModelObserver, which stores it and redraws through updateBindingUI
 * and updateMapUI. The map layers must be created by setupMapComponetsForLiveTraining before the
 * render methods update them, and drawing only starts once initMap has set mapInitialized.
 * Subscriptions end in onDestroyView, but the model observer can outlive the view while a live
 * training runs, and stopUpdateUI keeps it from touching views between onPause and onResume.
 */
package com.mirizo.link2.ui.base

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.MenuProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmin.fit.TurnType
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.IconPitchAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.IconRotationAlignment
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEvent
import com.mirizo.blelib.profiles.SigmaEventProfile.TrackEventID
import com.mirizo.core.unit.LengthUnit
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ItemLiveRouteInfoBinding
import com.mirizo.link2.ui.custom.CustomManeuverArrow
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.live.training.LiveTrainingActivity
import com.mirizo.link2.ui.live.training.LiveTrainingBottomSheetFragment
import com.mirizo.link2.ui.live.training.LiveTrainingFragment
import com.mirizo.link2.ui.live.training.LiveTrainingStatus
import com.mirizo.link2.ui.live.training.LiveTrainingUIModel
import com.mirizo.link2.ui.live.training.LiveTrainingVBCFragment
import com.mirizo.link2.ui.live.training.LiveTrainingViewModel
import com.mirizo.link2.ui.live.training.LiveTurningGuidance
import com.mirizo.link2.ui.routing.getDrawableForUserPoint
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.disposables.Disposable
import java.util.UUID
import kotlin.math.min

abstract class BaseMapboxLiveTrainingFragment : BaseMapboxFragment() {

    /**
     * Set in onAttach only when the host context implements the listener and null otherwise, so
     * every navigation request sent through it is silently skipped for other hosts.
     */
    protected var baseListener: BaseMapboxLiveTrainingFragmentListener? = null

    /**
     * Obtained from the activity's ViewModelProvider in onViewCreated, so all live training
     * fragments of one activity share this instance and its route and camera state; onDestroy
     * checks isInitialized because onViewCreated may never have run.
     */
    lateinit var viewModel: LiveTrainingViewModel
    /**
     * Only read and cleared here; every call goes through a safe call, so turn guidance updates
     * are dropped until a subclass assigns it and after onDestroyView.
     */
    protected var liveTurningGuidance: LiveTurningGuidance? = null
    /**
     * Each EventBus subscription made in onViewCreated is kept in one of these fields so
     * onDestroyView can dispose it; otherwise the lambdas would keep calling into a fragment whose
     * view is gone.
     */
    private var disposableTrackEvent: Disposable? = null
    private var disposableTrainingEvent: Disposable? = null
    private var startTrackDisposable: Disposable? = null
    private var reRoutingDisposable: Disposable? = null
    private var turningGuidanceDisposable: Disposable? = null
    /**
     * Holds whichever of the cancel navigation and skip point dialogs was shown last, so
     * onDestroyView and cancelNavigation dismiss that one.
     */
    private var cancelNavigationDialog: AlertDialog? = null
    /**
     * Kept so onDestroyView can dismiss the sheet if it is still added.
     */
    private var bottomSheetFragment: LiveTrainingBottomSheetFragment? = null
    /**
     * Checked again through validateTrainingStatus on every training and track event;
     * onDestroyView clears it together with the view.
     */
    protected var liveTrainingStatus: LiveTrainingStatus? = null
    /**
     * True between onPause and onResume; updateUI then returns early, but uiModelObserver still
     * stores each new model so onResume can draw the newest one.
     */
    private var stopUpdateUI = false
    /**
     * Latest model from uiModelObserver; it is null before the first emission and after
     * onDestroyView, and most render methods return early in that case.
     */
    protected var uiModel: LiveTrainingUIModel? = null

    private val moshi: Moshi = Moshi.Builder().build()
    protected val jsonAdapter: JsonAdapter<SearchItem> = moshi.adapter(SearchItem::class.java)

    /**
     * True once the route line, its markers, end flag and arrows have been drawn; renderRouteOnMap
     * does not redraw while it is set, so a changed route only appears after removeRouteFromMap
     * resets it.
     */
    private var routeDrawn = false

    /**
     * Invoked at the start of every updateCameraPosition with the current camera mode, or null
     * when there is no model, even when a saved camera is then restored.
     */
    protected var updateCameraPositionCallback: ((CameraStateMode?) -> Unit)? = null

    private var reroutingToast: Toast? = null

    companion object {
        const val TAG = "BaseMapboxLiveTrainingFragment"

        /**
         * Source and layer ids must match between the init calls in
         * setupMapComponetsForLiveTraining and the later update and visibility calls.
         */
        const val ROUTE_END_FLAG_LAYER_ID = "routeEndFlagLayer"
        const val ROUTE_END_FLAG_SOURCE_ID = "routeEndFlagSource"

        const val CURRENT_MARKER_LAYER_ID = "currentMarkerLayer"
        const val CURRENT_MARKER_SOURCE_ID = "currentMarkerSource"

        /**
         * Creates every source and layer that renderTripOnMap, renderRouteOnMap,
         * updateCurrentMarkerComponent and removeRouteFromMap later fill or hide, so it must run
         * on a style before those methods touch it; it lives in the companion so it needs only a
         * context and a style.
         */
        fun setupMapComponetsForLiveTraining(context: android.content.Context, style: com.mapbox.maps.Style) {
            MapUtils.initLineStringComponents(context, style, MapPath.ROUTE)
            MapUtils.initMarkerComponents(context, style, MapMarker.SEC_END)

            MapUtils.initUserPointComponent(context, style)

            MapUtils.initMarkerComponents(context, style, MapMarker.SEC_START)

            // end flag
            var options = MapUtils.SymbolLayerOptions(
                images = listOf(MapUtils.SymbolLayerImg(R.drawable.ic_map_pin, Pair(35, 44))),
                iconAnchor = IconAnchor.BOTTOM,
                pitchAlignment = IconPitchAlignment.VIEWPORT
            )
            // The bottom anchor puts the pin's tip on the route's last point, and viewport pitch
            // alignment keeps the pin upright when the map is tilted.
            MapUtils.initSymbolLayerComponent(
                context,
                style,
                ROUTE_END_FLAG_SOURCE_ID,
                ROUTE_END_FLAG_LAYER_ID,
                options
            )
            MapUtils.initUserPointFlagComponent(context, style)

            MapUtils.initLineStringComponents(context, style, MapPath.LIVE_TRIP)

            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_START)

            // Map pitch and rotation alignment make the position arrow lie flat on the map and
            // keep its heading relative to the map rather than the screen.
            options = MapUtils.SymbolLayerOptions(
                images = listOf(MapUtils.SymbolLayerImg(R.drawable.ic_map_marker_arrow, Pair(40, 40))),
                pitchAlignment = IconPitchAlignment.MAP,
                rotationAlignment = IconRotationAlignment.MAP
            )
            MapUtils.initSymbolLayerComponent(
                context,
                style,
                sourceId = CURRENT_MARKER_SOURCE_ID,
                layerId = CURRENT_MARKER_LAYER_ID,
                options = options
            )

            MapUtils.initManeuverArrowsComponent(context, style)
        }
    }

    override fun onPause() {
        super.onPause()
        // Models that arrive while paused are still stored by uiModelObserver but not drawn.
        stopUpdateUI = true
    }

    override fun onResume() {
        super.onResume()
        stopUpdateUI = false
        // Redraws with the model stored while paused, since updates during the pause were skipped.
        updateUI()
    }

    override fun onAttach(context: android.content.Context) {
        Log.d(TAG, "onAttach")
        super.onAttach(context)
        // A safe cast, so a host that does not implement the listener leaves baseListener null
        // instead of failing.
        baseListener = context as? BaseMapboxLiveTrainingFragmentListener
    }

    override fun setupMapComponents(style: com.mapbox.maps.Style) {
        // Skipped when the fragment is not attached to a context.
        context?.let {
            Log.d(TAG, "setupMapComponents")
            setupMapComponetsForLiveTraining(it, style)
        }
    }

    override fun updateMapComponents(style: Style) {
        super.updateMapComponents(style)
        // Runs after the base update so the maneuver arrows end up below the map labels; the id
        // must match the one removeRouteFromMap hides.
        MapUtils.moveLayerBelowLabels(style, "maneuverArrowLayer")
    }

    override fun removeGestureListener() {
        Log.d(TAG, "removeGestureListener")
        super.removeGestureListener()
        // The subclass listeners are removed next to the base ones; the same instances must be
        // passed here as in addGestureListener.
        mapView.gestures.removeOnMoveListener(onMoveListener)
        mapView.gestures.removeOnRotateListener(onRotateListener)
    }

    override fun addGestureListener() {
        Log.d(TAG, "addGestureListener")
        super.addGestureListener()
        mapView.gestures.addOnMoveListener(onMoveListener)
        mapView.gestures.addOnRotateListener(onRotateListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        val typedValue = TypedValue()
        // Reads a float dimension with references resolved; updateMapCenter uses it to shift the
        // map center down in follow mode.
        resources.getValue(R.dimen.live_follow_mode_move_center_down_by, typedValue, true)
        followMoveCenterDownBy = typedValue.float
        setShowBackNavigation(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, not the fragment, so state survives view recreation and is
        // shared with sibling fragments.
        viewModel = ViewModelProvider(requireActivity()).get(LiveTrainingViewModel::class.java)
        // This observer is not bound to a lifecycle. It is removed in onDestroyView when no live
        // training is running, and otherwise in onDestroy, so it can keep receiving models while
        // the view is gone.
        // Because of that, updateUI checks stopUpdateUI before touching views.
        viewModel.getLiveTripUIModel().observeForever(uiModelObserver)

        // LiveData's observeForever delivers any value it already holds right away, so uiModel may
        // already be set when this replay reads it.
        loadLiveTrainingData()

        setupMenu()

        // No observeOn is applied, so this and the other handlers below run on whichever thread
        // posts to EventBus.publisher.
        disposableTrainingEvent = EventBus.publisher
            .filter { it is SigmaEventProfile.TrainingEvent }
            .map { it as SigmaEventProfile.TrainingEvent }
            .subscribe {
                // Each training event goes through the same handler that loadLiveTrainingData uses
                // to replay the last one.
                onTrainingStatusChanged(it.trainingEventID)
            }

        disposableTrackEvent = EventBus.publisher
            .filter { it is TrackEvent }
            .map { it as TrackEvent }
            .subscribe {
                // The base handling runs first; the guidance then shows the state for the same
                // event ID.
                onTrackEventReceived(it)
                liveTurningGuidance?.updateTurnGuidance(it.trackEventID)
            }

        startTrackDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.StartTrackEvent }
            .map { it as ForegroundServiceBleHandler.StartTrackEvent }
            .subscribe {
                // A start track event with an empty guid is ignored, so no route load is started
                // for it.
                if (it.guid.isNotEmpty()) {
                    onStartTrackEventReceived(it)
                }
            }

        // On success the route is cleared in the view model and on the map before reloading by the
        // last track event's uuid, which resets routeDrawn so the recalculated route gets drawn;
        // when no track event is known, a successful rerouting does nothing here.
        reRoutingDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.ReRoutingEvent }
            .map { it as ForegroundServiceBleHandler.ReRoutingEvent }
            .subscribe {
                if (!it.success) {
                    liveTurningGuidance?.onRoutingError()
                } else {
                    LiveTripManager.lastTrackEvent?.let { lastTrackEvent ->
                        viewModel.clearRoute()
                        removeRouteFromMap()
                        viewModel.loadRouteData(lastTrackEvent.uuid.toString())
                        liveTurningGuidance?.updateTurnGuidance(lastTrackEvent.trackEventID)
                    }
                }
            }

        turningGuidanceDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.TurningGuidanceEvent }
            .map { it as ForegroundServiceBleHandler.TurningGuidanceEvent }
            .subscribe { event ->
                liveTurningGuidance?.let {
                    // The guidance view is made visible first, then filled using the unit from the
                    // settings, or kilometers when no settings are loaded.
                    it.visibility = View.VISIBLE
                    it.updateTurnGuidance(
                        event.guidance,
                        viewModel.settings?.distanceUnit ?: LengthUnit.KILOMETER
                    )
                }
            }

        // Restores the turn guidance for the last known track event, which loadLiveTrainingData
        // already replayed, so a recreated view shows the current navigation state without
        // waiting for the next event.
        LiveTripManager.lastTrackEvent?.let { lastTrackEvent ->
            // restore the last turn instruction while a track is active, otherwise show the track state
            if ((lastTrackEvent.trackEventID == TrackEventID.Loaded ||
                        lastTrackEvent.trackEventID == TrackEventID.Reversed ||
                        lastTrackEvent.trackEventID == TrackEventID.BackOnTrack ||
                        lastTrackEvent.trackEventID == TrackEventID.TrackUpdated) &&
                LiveTripManager.lastTurningGuidance != null &&
                LiveTripManager.lastTurningGuidance?.direction != TurnType.INVALID
            ) {
                // Only Loaded, Reversed, BackOnTrack and TrackUpdated with a stored guidance whose
                // direction is not INVALID restore the turn instruction; for example Loaded with
                // an INVALID direction falls through to show the Loaded track state instead.
                liveTurningGuidance?.updateTurnGuidance(
                    LiveTripManager.lastTurningGuidance!!,
                    viewModel.settings?.distanceUnit ?: LengthUnit.KILOMETER
                )
            } else {
                liveTurningGuidance?.updateTurnGuidance(lastTrackEvent.trackEventID)
            }
        }
    }

    private fun setupMenu() {

        // Only the two main live training fragments get the menu; other subclasses return here
        // without adding a provider.
        val isMenuSupported = this is LiveTrainingFragment || this is LiveTrainingVBCFragment
        if (!isMenuSupported) return

        // The provider is bound to viewLifecycleOwner, so it is removed when the view is destroyed
        // and added again for each new view.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.live_training_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    android.R.id.home -> {
                        // Returning false leaves up navigation to the activity or other menu
                        // handlers.
                        return false
                    }

                    else -> {
                        // When optionsItemSingleClickAllowed returns false the click is reported
                        // as not handled and no sheet opens.
                        if (!optionsItemSingleClickAllowed()) return false

                        if (menuItem.itemId == R.id.furtherOptions) {
                            // Maps each sheet item to its handler; the sheet itself only reports
                            // which item was clicked.
                            val listener =
                                object : LiveTrainingBottomSheetFragment.ILiveTrainingBottomSheetFragmentListener {
                                    override fun onItemClicked(item: LiveTrainingBottomSheetFragment.Companion.Item) {
                                        when (item) {
                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_QUIT_NAVIGATION -> {
                                                onCancelNavigationClicked()
                                            }

                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_BRING_ME_TO -> {
                                                onBringMeToButtonClicked()
                                            }

                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_MY_TRACKS -> {
                                                onMyTracksButtonClicked()
                                            }

                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_SKIP_POINT -> {
                                                showSkipPointDialog()
                                            }
                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_EDIT_SPORT_PROFILE -> {
                                                onCustomizeTrainingViewsClicked()
                                            }
                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_WORKOUTS -> {
                                                onSelectWorkoutClicked()
                                            }
                                            // the sheet closes itself
                                            LiveTrainingBottomSheetFragment.Companion.Item.ITEM_CLOSE -> {}
                                        }
                                    }
                                }

                            // Items depend on the model: with route points there is quit
                            // navigation, plus skip point when user points remain; without a model
                            // or without route points there are bring me to and my tracks. For
                            // example a route with two upcoming user points gives quit navigation
                            // and skip point, then the optional items below.
                            val items = arrayListOf<LiveTrainingBottomSheetFragment.Companion.Item>()
                            if (uiModel != null) {
                                if (uiModel?.mapboxRoutePoints != null) {
                                    items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_QUIT_NAVIGATION)
                                    if (uiModel?.userPoints != null) {

                                        uiModel?.userPoints?.let {
                                            if (it.isNotEmpty()) {
                                                items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_SKIP_POINT)
                                            }
                                        }

                                    }
                                } else {
                                    items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_BRING_ME_TO)
                                    items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_MY_TRACKS)
                                }
                            } else {
                                items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_BRING_ME_TO)
                                items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_MY_TRACKS)
                            }

                            // Sport profile editing and workouts are added last, and only when a
                            // sport profile GUID is known or the primary device reports workouts.
                            if(ForegroundServiceBleHandler.sportprofileGUID != null) {
                                items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_EDIT_SPORT_PROFILE)
                            }
                            if(ForegroundServiceBleHandler.primaryDevice?.workoutsAvailable == true) {
                                items.add(LiveTrainingBottomSheetFragment.Companion.Item.ITEM_WORKOUTS)
                            }
                            // Kept in bottomSheetFragment so onDestroyView can dismiss it if still
                            // shown.
                            bottomSheetFragment = LiveTrainingBottomSheetFragment.newInstance(
                                listener,
                                items
                            )
                            bottomSheetFragment?.show(
                                requireActivity().supportFragmentManager,
                                "LiveTrainingBottomSheetFragment"
                            )
                            return true
                        }
                        return false
                    }
                }
            }

        }, viewLifecycleOwner)

    }

    internal fun onCustomizeTrainingViewsClicked() {
        // Nothing happens when no sport profile GUID is known.
        ForegroundServiceBleHandler.sportprofileGUID?.let {
            baseListener?.showCustomizeSportprofile(it)
        }
    }

    internal fun onSelectWorkoutClicked() {
        baseListener?.showWorkoutsFragment()
    }

    /**
     * Replays the current LiveTripManager state so a new view catches up: loads the trip and the
     * route by their ids, then passes the last training and track events through the same handlers
     * as live events. Device location updates run only while the model has no recorded points;
     * once it has them, the last trip point is used as the position instead.
     */
    private fun loadLiveTrainingData() {
        Log.d(TAG, "loadLiveTrainingData")
        LiveTripManager.liveTripId?.let { tripId ->
            Log.d(TAG, "loadLiveTrip")
            viewModel.loadLiveTrip(tripId.toLong())
        }

        LiveTripManager.trackGUID?.let { trackId ->
            Log.d(TAG, "loadRouteData")
            viewModel.loadRouteData(trackId)
        }

        LiveTripManager.lastTrainingEvent?.let {
            onTrainingStatusChanged(it.trainingEventID)
        }

        LiveTripManager.lastTrackEvent?.let {
            onTrackEventReceived(it)
        }

        val startPoint = uiModel?.mapPoints?.lastOrNull()

        if (startPoint == null) {
            Log.d(TAG, "startLocationUpdates")
            startLocationUpdates()
        } else {
            Log.d(TAG, "stopLocationUpdates")
            stopLocationUpdates()
        }
    }

    override fun onDestroyView() {
        // Cleared so the render methods return early until the observer delivers a model for the
        // next view.
        uiModel = null

        if (!LiveTripManager.isLiveTraining) {
            viewModel.getLiveTripUIModel().removeObserver(uiModelObserver)
        }
        // Device location updates belong to this view and stop with it.
        stopLocationUpdates()

        // Open sheets and dialogs are dismissed here so they do not outlive the view that created
        // them.
        if (bottomSheetFragment?.isAdded == true) {
            bottomSheetFragment?.dismiss()
        }
        cancelNavigationDialog?.dismiss()
        cancelNavigationDialog = null

        // All five EventBus subscriptions end here; onViewCreated creates them again for a new
        // view.
        disposableTrainingEvent?.dispose()
        disposableTrainingEvent = null
        disposableTrackEvent?.dispose()
        disposableTrackEvent = null
        startTrackDisposable?.dispose()
        startTrackDisposable = null
        reRoutingDisposable?.dispose()
        reRoutingDisposable = null
        turningGuidanceDisposable?.dispose()
        turningGuidanceDisposable = null

        // Both objects are cleared with the view; the safe calls on them then do nothing until
        // they are set again.
        liveTrainingStatus = null
        liveTurningGuidance = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) {
            // Removing an observer that onDestroyView already removed has no effect in LiveData,
            // so this covers both paths.
            viewModel.getLiveTripUIModel().removeObserver(uiModelObserver)
        }
        super.onDestroy()
    }

    /**
     * Saves the current camera in the shared MapUtils.prevCameraPosition, so the next
     * updateCameraPosition, in whichever fragment runs it, restores this camera once; only
     * LiveTrainingFragment then asks the host to open the map fragment.
     */
    override var onMapClick: () -> Unit = {
        Log.d(TAG, "onMapClick")
        MapUtils.prevCameraPosition = mapboxMap.cameraState
        if (this is LiveTrainingFragment) {
            baseListener?.showLiveTrainingMapFragment()
        }
    }

    /**
     * The first call sets up the map starting at the last recorded trip point, or with no start
     * point when the model has none, and continues in onMapInitialized once setup calls back;
     * later calls go straight to onMapInitialized.
     */
    protected fun initMap() {
        Log.d(TAG, "initMap")
        if (!mapInitialized) {
            val startPoint = uiModel?.mapPoints?.lastOrNull()
            setupMap(startPoint, 0, 17.0) {
                onMapInitialized()
            }
        } else {
            onMapInitialized()
        }
    }

    protected fun onMapInitialized() {
        Log.d(TAG, "onMapInitialized")
        // Set before the visibility check, so a hidden map still counts as initialized and is
        // drawn by the next updateUI.
        mapInitialized = true
        if (mapView.visibility != View.VISIBLE) return

        updateBindingUI()

        updateMapUI()
    }

    /**
     * Entry point for model changes and onResume; the flag keeps paused fragments from touching
     * views.
     */
    private fun updateUI() {
        if (stopUpdateUI) {
            return
        }

        updateBindingUI()

        updateMapUI()
    }

    /**
     * Subclasses refresh their own views from uiModel here; it is called from updateUI,
     * onMapInitialized and onTrackEventReceived.
     */
    abstract fun updateBindingUI()

    /**
     * Three cases. Routing to user points shows the first upcoming point's title, an icon for the
     * next number, which is reached points plus one (two reached gives icon 3), and a skip icon.
     * Track navigation shows the route name and a close icon. Otherwise the card is hidden, unless
     * the last track event is TrackUpdated, where the route is cleared while the new one loads and
     * the card keeps its state.
     */
    protected fun updateRouteInfo(view: ItemLiveRouteInfoBinding) {
        if (uiModel?.userPoints != null && uiModel!!.userPoints!!.isNotEmpty()) {
            // routing
            view.root.visibility = View.VISIBLE
            view.routeName.text =
                uiModel!!.userPoints?.first()?.address?.title
            view.icon.visibility = View.VISIBLE

            val routingReachedPoints = prefs.routingReachedUserPoints

            val reachedUserPointStatus =
                routingReachedPoints.map { Pair(it, true) } // reached routepoints

            view.icon.setImageResource(getDrawableForUserPoint(reachedUserPointStatus.size + 1))

            view.cancelButton.setImageResource(R.drawable.ic_skip_point)
        } else if (uiModel?.mapboxRoutePoints != null) {
            // navigating
            view.root.visibility = View.VISIBLE
            view.routeName.text = uiModel?.route?.name ?: ""

            view.icon.visibility = View.GONE
            view.cancelButton.setImageResource(R.drawable.ic_close)
        } else if (LiveTripManager.lastTrackEvent?.trackEventID != TrackEventID.TrackUpdated) {
            view.root.visibility = View.GONE
        }
    }

    protected open fun updateMapUI() {
        Log.d(TAG, "updateMapUI")

        if (mapInitialized) {
            // The map is updated in a fixed order: trip, route, camera, position marker, then
            // center offset; routeDrawn is written back so the next call skips the unchanged
            // route.
            renderTripOnMap(mapboxMap) // zurückgelegte Trip Strecke

            routeDrawn = renderRouteOnMap(mapboxMap, routeDrawn) // Route mit Waypoints und Abbiegehinweisen
            updateCameraPosition(mapView, mapboxMap) // Kamera-Position
            updateCurrentMarkerComponent() // Marker für die momentane GPS-Position

            updateMapCenter(mapView)
        } else {
            // Nothing is drawn until initMap has completed; onMapInitialized draws once it does.
            Log.e(TAG, "map not initialized")
        }
    }

    /**
     * Device GPS only serves as the position before the trip has recorded points. An identical
     * point is ignored, and once trip points exist the updates stop. The point is stored before
     * the camera and route checks, so it is current even when nothing is drawn.
     */
    override fun onLocationUpdate(point: Point) {
        if (currentLocationPoint?.longitude() == point.longitude() &&
            currentLocationPoint?.latitude() == point.latitude()
        ) {
            return
        }

        if (uiModel?.mapPoints?.isNotEmpty() == true) {
            stopLocationUpdates()
            return
        }

        currentLocationPoint = point

        if (uiModel?.cameraState == CameraStateMode.FREE) {
            return
        }

        // Returns only when route points exist and are not empty; a null or empty route still lets
        // the GPS position be drawn.
        if (uiModel?.mapboxRoutePoints?.isEmpty() != true && uiModel?.mapboxRoutePoints != null) {
            return
        }

        renderCurrentGPSPositionOnMap(currentLocationPoint)
    }

    /**
     * Draws the whole recorded path as the LIVE_TRIP line with a start marker at its first point,
     * then updates the bearing from the points, which the follow camera and the position arrow
     * use; an empty path leaves the layers untouched.
     */
    protected fun renderTripOnMap(mapboxMap: MapboxMap) {
        uiModel?.let {
            if (it.mapPoints.isEmpty()) return

            Log.d(TAG, "renderTripOnMap")

            MapUtils.updateLineStringComponent(
                mapboxMap = mapboxMap,
                lineString = LineString.fromLngLats(it.mapPoints),
                mapPath = MapPath.LIVE_TRIP,
                visibility = Visibility.VISIBLE
            )
            MapUtils.updateMarker(
                mapboxMap,
                point = Point.fromLngLat(
                    it.mapPoints.first().longitude(),
                    it.mapPoints.first().latitude()
                ),
                mapMarker = MapMarker.PRIM_START,
                visibility = Visibility.VISIBLE
            )

            calculateBearing(it.mapPoints)
        }
    }

    /**
     * Takes and returns the drawn flag because the caller stores the result; returns false with no
     * model. User points are redrawn on every call, the route only when not yet drawn, and a null
     * route hides everything and returns false, while an empty list leaves the flag unchanged.
     */
    protected fun renderRouteOnMap(mapboxMap: MapboxMap, routeDrawn: Boolean): Boolean {
        var routeDrawn = routeDrawn
        if (uiModel == null) return false
        uiModel?.let { context ->

            context.userPoints?.let { userPoints ->
                val routingReachedPoints = prefs.routingReachedUserPoints

                // Reached points from prefs come first and upcoming ones after, so the list index
                // gives each point's number; reached ones get gray images and upcoming ones idx
                // images, capped at 26. For example two reached and three upcoming give gray1,
                // gray2, idx3, idx4, idx5, and a thirtieth point would use idx26.
                val reachedUserPointStatus =
                    routingReachedPoints.map { Pair(it, true) } // get reached routepoints
                val displayedUserPointStatus = reachedUserPointStatus.toMutableList()
                displayedUserPointStatus.addAll(userPoints.map { Pair(it.point, false) }) // upcoming points from the userPoint objects

                val displayedUserPointsAsUserPoints =
                    displayedUserPointStatus.mapIndexed { userPointIndex, userPoint ->
                        MapUtils.UserPoint(
                            userPoint.first,
                            if (userPoint.second) "gray${
                                min(
                                    userPointIndex + 1,
                                    26
                                )
                            }" else "idx${min(userPointIndex + 1, 26)}"
                        )
                    }

                MapUtils.updateUserPointComponent(
                    mapboxMap,
                    displayedUserPointsAsUserPoints,
                    "routeUserPointMarkerSource",
                    "routeUserPointMarkerLayer",
                    Visibility.VISIBLE
                )

                // The flag marks the first upcoming point with the number reached plus one, so two
                // reached points give image routeUserPointFlagLayeridx3; with no upcoming points
                // the flag layer is hidden.
                val startPoint = userPoints.firstOrNull()
                startPoint?.let {
                    val startFlag =
                        Feature.fromGeometry(startPoint.point)
                    startFlag.addStringProperty(
                        "imageId",
                        "routeUserPointFlagLayeridx${min(reachedUserPointStatus.size + 1, 26)}"
                    )
                    MapUtils.updateSymbolLayerComponent(
                        mapboxMap,
                        startFlag,
                        sourceId = "routeUserPointFlagSource",
                        layerId = "routeUserPointFlagLayer",
                        visibility = Visibility.VISIBLE
                    )
                } ?: run {
                    MapUtils.setLayerVisibility(
                        mapboxMap,
                        "routeUserPointFlagLayer",
                        Visibility.NONE
                    )
                }
            }

            // draw mapboxRoutePoints
            context.mapboxRoutePoints?.let {
                // Draws the line, start and end markers, end flag and arrows only once per route;
                // later models with other points do not redraw it, which is why rerouting and
                // TrackUpdated call removeRouteFromMap before loading.
                if (it.isNotEmpty() && !routeDrawn) {
                    Log.d(TAG, "renderRouteOnMap")

                    MapUtils.updateLineStringComponent(
                        mapboxMap,
                        lineString = LineString.fromLngLats(it),
                        mapPath = MapPath.ROUTE,
                        visibility = Visibility.VISIBLE

                    )

                    MapUtils.updateMarker(
                        mapboxMap,
                        point = Point.fromLngLat(it.first().longitude(), it.first().latitude()),
                        mapMarker = MapMarker.SEC_START,
                        visibility = Visibility.VISIBLE
                    )

                    MapUtils.updateMarker(
                        mapboxMap,
                        point = Point.fromLngLat(it.last().longitude(), it.last().latitude()),
                        mapMarker = MapMarker.SEC_END,
                        visibility = Visibility.VISIBLE
                    )

                    val endFlag =
                        Feature.fromGeometry(Point.fromLngLat(it.last().longitude(), it.last().latitude()))
                    MapUtils.updateSymbolLayerComponent(
                        mapboxMap,
                        endFlag,
                        sourceId = ROUTE_END_FLAG_SOURCE_ID,
                        layerId = ROUTE_END_FLAG_LAYER_ID,
                        visibility = Visibility.VISIBLE
                    )

                    showManeuverArrows(mapboxMap)

                    routeDrawn = true
                }
            } ?: run {
                // A null route hides every route layer; the returned false lets the next non-null
                // route be drawn.
                removeRouteFromMap()
                routeDrawn = false
            }
        }

        return routeDrawn
    }

    protected fun showManeuverArrows(mapboxMap: MapboxMap) {

        uiModel?.mapboxRoutePoints?.let {
            // Arrow geometry is derived from the route points alone, so it follows whatever points
            // the model holds.
            val arrowData = CustomManeuverArrow.getManeuverPoints(it)
            MapUtils.updateManeuverArrowsComponent(mapboxMap, arrowData, Visibility.VISIBLE)
        }
    }

    /**
     * Hides rather than deletes the route layers, so the layers created at setup stay available
     * for the next route; subclasses may extend it. Before the map is initialized it returns
     * without changing routeDrawn.
     */
    open fun removeRouteFromMap() {
        if (!mapInitialized) return

        Log.d(TAG, "removeRouteFromMap")

        MapUtils.setLayerVisibility(mapboxMap, MapPath.ROUTE.layerId, Visibility.NONE)
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.SEC_START.layerId, Visibility.NONE)
        MapUtils.setLayerVisibility(
            mapboxMap,
            "routeUserPointMarkerLayer",
            Visibility.NONE
        )
        MapUtils.setLayerVisibility(
            mapboxMap,
            "routeUserPointFlagLayer",
            Visibility.NONE
        )
        MapUtils.setLayerVisibility(mapboxMap, MapMarker.SEC_END.layerId, Visibility.NONE)
        MapUtils.setLayerVisibility(mapboxMap, ROUTE_END_FLAG_LAYER_ID, Visibility.NONE)
        MapUtils.setLayerVisibility(
            mapboxMap,
            "maneuverArrowLayer",
            Visibility.NONE
        )

        routeDrawn = false
    }

    protected fun updateCameraPosition(mapView: CustomMapView, mapboxMap: MapboxMap) {
        Log.d(TAG, "updateCameraPosition")

        // The subclass callback runs before any camera change, including the one-off restore
        // below.
        updateCameraPositionCallback?.invoke(uiModel?.cameraState)

        // A camera saved by onMapClick wins once and is then cleared, so later updates follow the
        // model's camera mode again.
        if (MapUtils.prevCameraPosition != null) {
            MapUtils.prevCameraPosition?.let {
                val cameraOptions = com.mapbox.maps.CameraOptions.Builder()
                    .bearing(it.bearing)
                    .zoom(it.zoom)
                    .center(it.center)
                    .pitch(it.pitch)
                    .build()
                mapboxMap.setCamera(cameraOptions)
            }
            MapUtils.prevCameraPosition = null
            return
        }

        if (uiModel == null) {
            return
        }

        // FREE leaves the camera as the user moved it; FOLLOW_POSITION tracks the last trip point
        // with the current bearing; SHOW_ROUTE fits the route; SHOW_PATH fits the trip and route
        // points together.
        when (uiModel!!.cameraState) {
            CameraStateMode.FREE -> {
            }

            CameraStateMode.FOLLOW_POSITION -> {
                if (uiModel!!.mapPoints.isNotEmpty()) {
                    // The pitch saved by followButtonClickListener when leaving FREE mode, so
                    // following keeps the user's tilt.
                    val pitch = prefs.mapboxCameraPitch.toDouble()
                    mapView.followPoint(
                        Point.fromLngLat(
                            uiModel!!.mapPoints.last().longitude(),
                            uiModel!!.mapPoints.last().latitude()
                        ), bearing, pitch
                    )
                }
            }

            CameraStateMode.SHOW_ROUTE -> {
                uiModel!!.mapboxRoutePoints?.let {
                    mapView.focusPoints(it, false)
                }
            }

            CameraStateMode.SHOW_PATH -> {
                val points = mutableListOf<Point>()
                points.addAll(uiModel!!.mapPoints)
                uiModel!!.mapboxRoutePoints?.let {
                    points.addAll(it)
                }
                mapView.focusPoints(points)
            }
        }
    }

    /**
     * Places the position arrow at the last trip point, turned by the current bearing, and then
     * stops device location updates because the trip now supplies the position; without trip
     * points the marker stays unchanged.
     */
    private fun updateCurrentMarkerComponent() {
        uiModel?.let {
            val currentGpsPosition = it.mapPoints.lastOrNull()
            currentGpsPosition?.let {
                val currentGpsPositionFeature =
                    Feature.fromGeometry(currentGpsPosition)
                currentGpsPositionFeature.addNumberProperty("rotation", bearing.toDouble())

                MapUtils.updateSymbolLayerComponent(
                    mapboxMap,
                    currentGpsPositionFeature,
                    sourceId = CURRENT_MARKER_SOURCE_ID,
                    layerId = CURRENT_MARKER_LAYER_ID,
                    visibility = Visibility.VISIBLE
                )

                // remove location Updates, if an updated position from the tracking is already available.
                stopLocationUpdates()
            }
        }
    }

    /**
     * In follow mode the map center is shifted down by the resource value once a position exists,
     * so there is more map ahead of the marker; SHOW_PATH and SHOW_ROUTE use no shift, and FREE
     * leaves it unchanged.
     */
    protected fun updateMapCenter(mapView: CustomMapView) {
        Log.d(TAG, "updateMapCenter")
        if (uiModel == null) return
        when (uiModel!!.cameraState) {
            CameraStateMode.FOLLOW_POSITION -> {
                if (uiModel!!.mapPoints.isEmpty()) {
                    mapView.setMapCenterDown(0f)
                } else {
                    mapView.setMapCenterDown(followMoveCenterDownBy)
                }
            }

            CameraStateMode.SHOW_PATH,
            CameraStateMode.SHOW_ROUTE -> {
                mapView.setMapCenterDown(0f)
            }

            else -> {}
        }

    }

    /**
     * Not bound to a lifecycle, so it also runs while paused or without a view; the model is
     * always stored, and updateUI decides whether to draw.
     */
    val uiModelObserver = Observer<LiveTrainingUIModel?> { uiModel ->
        // Update the UI
        Log.d(TAG, "uiModel change...")

        this.uiModel = uiModel
        updateUI()
    }

    /**
     * Zero until onCreate reads the dimension resource.
     */
    private var followMoveCenterDownBy = 0f

    /**
     * Open for subclasses. Only a Started event changes the camera: a saved camera is dropped when
     * the map exists, and the mode switches to follow.
     */
    open fun onTrainingStatusChanged(trainingEventId: SigmaEventProfile.TrainingEventID) {
        Log.d(TAG, "onTrainingStatusChanged")

        liveTrainingStatus?.validateTrainingStatus()

        if (trainingEventId == SigmaEventProfile.TrainingEventID.Started) {
            if (mapInitialized) {
                MapUtils.prevCameraPosition = null
            }
            viewModel.updateCameraState(CameraStateMode.FOLLOW_POSITION)
        }
    }

    /**
     * Cancelled or Finished ends navigation locally without sending a Cancelled event back. When
     * waiting for a device or no live training is running the screen is left: with saved fragment
     * state the activity only gets flags for later, otherwise the listener pops right away. Other
     * events during track navigation may reload the route and return before drawing.
     */
    open fun onTrackEventReceived(trackEvent: SigmaEventProfile.TrackEvent) {
        Log.d(TAG, "onTrackEventReceived: ${trackEvent.trackEventID}")

        liveTrainingStatus?.validateTrainingStatus()

        if (trackEvent.trackEventID == TrackEventID.Cancelled || trackEvent.trackEventID == TrackEventID.Finished) {
            // Passes false, so a received end event does not send a new Cancelled event.
            cancelNavigation(false)

            if (viewModel.cameraState == CameraStateMode.SHOW_ROUTE) {
                viewModel.updateCameraState(CameraStateMode.FOLLOW_POSITION)
            }

            if (LiveTripManager.waitingForDevice || !LiveTripManager.isLiveTraining) {
                if (isStateSaved()) {
                    if (!LiveTripManager.liveTrainingStarted) {
                        (activity as? LiveTrainingActivity)?.setStatus(LiveTrainingActivity.Status.FinishedTraining)
                    }

                    if (activity is LiveTrainingActivity) {
                        (activity as LiveTrainingActivity).setPopOnCancelNavigationFlag(
                            !LiveTripManager.liveTrainingStarted
                        )
                    }
                } else {
                    baseListener?.popOnCancelNavigation()
                }
            }
            return
        } else if (LiveTripManager.isTrackNavigation) {
            // ReRouting is ignored here because the ReRoutingEvent subscription reloads the route
            // once the new one is ready.
            if (trackEvent.trackEventID == SigmaEventProfile.TrackEventID.ReRouting) {
                return
            }

            val trackUpdated = trackEvent.trackEventID == SigmaEventProfile.TrackEventID.TrackUpdated
            val currentGuid = viewModel.route?.guid?.uppercase()
            val trackGuid = trackEvent.uuid.toString().uppercase()
            // Guids are compared in upper case, so "ab12" and "AB12" count as the same track; a
            // TrackUpdated event or another guid reloads the route, and TrackUpdated first clears
            // the old one so routeDrawn resets.
            if (trackUpdated || currentGuid != trackGuid) {
                if (trackUpdated) {
                    viewModel.clearRoute()
                    removeRouteFromMap()
                }

                if (this is LiveTrainingFragment || this is LiveTrainingVBCFragment) {
                    // The main fragments show the whole route only before the training has
                    // started; once it runs, the camera mode is kept.
                    if (LiveTripManager.lastTrainingEvent?.trainingEventID != SigmaEventProfile.TrainingEventID.Started) {
                        viewModel.updateCameraState(CameraStateMode.SHOW_ROUTE)
                    }
                }

                viewModel.loadRouteData(trackEvent.uuid.toString())
                // Returns without drawing; the model from loadRouteData reaches uiModelObserver,
                // which redraws.
                return
            }
        }

        // Every other event only refreshes the bindings and the map from the current model.
        updateBindingUI()

        updateMapUI()

    }

    /**
     * Loads the started track unless it is already the view model's route (compared in upper
     * case); unlike a TrackUpdated event, the old route is not cleared first.
     */
    private fun onStartTrackEventReceived(startTrackEvent: ForegroundServiceBleHandler.StartTrackEvent) {
        Log.d(TAG, "onStartTrackEventReceived: ${startTrackEvent.guid}")
        val currentGuid = viewModel.route?.guid?.uppercase()
        val trackGuid = startTrackEvent.guid.uppercase()
        if (currentGuid != trackGuid) {

            if (this is LiveTrainingFragment || this is LiveTrainingVBCFragment) {
                if (LiveTripManager.lastTrainingEvent?.trainingEventID != SigmaEventProfile.TrainingEventID.Started) {
                    viewModel.updateCameraState(CameraStateMode.SHOW_ROUTE)
                }
            }

            viewModel.loadRouteData(startTrackEvent.guid)
        }
    }

    abstract val onMoveListener: OnMoveListener
    abstract val onRotateListener: OnRotateListener

    override fun getTitleResId(): Int? = null

    protected open fun onCancelNavigationClicked() {
        // While waiting for a device, navigation ends at once, without a confirmation, and the
        // screen is popped; otherwise the user confirms in a dialog first.
        if (LiveTripManager.waitingForDevice) {
            cancelNavigation(true)
            baseListener?.popOnCancelNavigation()
        } else {
            showCancelNavigationDialog()
        }
    }

    /**
     * Uses cancelNavigationDialog as well, so onDestroyView and cancelNavigation also dismiss this
     * dialog; OK asks LiveTripManager to skip the next user point.
     */
    fun showSkipPointDialog() {
        cancelNavigationDialog = AlertDialog.Builder(context)
            .setTitle(R.string.live_skip_point_dialog_title)
            .setMessage(R.string.live_skip_point_dialog_message)
            .setNegativeButton(R.string.all_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.all_ok) { _, _ ->
                LiveTripManager.skipNextUserPoint(true)
            }
            .create()
        cancelNavigationDialog?.show()
    }

    /**
     * Confirming sends a Cancelled event, clears the route and switches back to follow mode;
     * closing only dismisses the dialog.
     */
    private fun showCancelNavigationDialog() {
        cancelNavigationDialog = AlertDialog.Builder(context)
            .setTitle(R.string.live_cancel_navigation_dialog_title)
            .setMessage(R.string.live_cancel_navigation_dialog_text)
            .setNegativeButton(R.string.all_close) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.live_cancel_navigation_dialog_confirm) { _, _ ->
                cancelNavigation(true)

                viewModel.updateCameraState(CameraStateMode.FOLLOW_POSITION)
            }
            .create()
        cancelNavigationDialog?.show()
    }

    /**
     * With sendTrackEvent the device gets a Cancelled track event identified by getTrackEventGuid,
     * and the guidance shows the cancelled state. Then the route is cleared in the view model and
     * on the map.
     */
    private fun cancelNavigation(sendTrackEvent: Boolean) {
        if (sendTrackEvent) {
            ForegroundServiceBleHandler.sendTrackEvent(
                TrackEvent(
                    trackEventID = TrackEventID.Cancelled,
                    uuid = UUID.fromString(getTrackEventGuid())
                )
            )
            liveTurningGuidance?.updateTurnGuidance(trackEventID = TrackEventID.Cancelled)
        }

        // Arguments may only be replaced while the fragment state is not saved, so they are left
        // as they are afterwards.
        if (!isStateSaved) {
            arguments = null
        }
        viewModel.clearRoute()

        if (this is LiveTrainingFragment) {
            // Only LiveTrainingFragment drops its cached route charts.
            ChartsCache.clear("LiveTrainingFragmentRoute")
        }

        cancelNavigationDialog?.dismiss()
        removeRouteFromMap()
    }

    /**
     * Prefers the view model's route guid, then the last track event's uuid, and falls back to an
     * empty string.
     */
    private fun getTrackEventGuid(): String? {
        return when {
            viewModel.route != null -> viewModel.route!!.guid
            LiveTripManager.lastTrackEvent != null -> LiveTripManager.lastTrackEvent!!.uuid.toString()
            else -> ""
        }
    }

    fun followButtonClickListener(mapboxMap: MapboxMap) {
        // Only when leaving FREE mode is the current tilt saved, so updateCameraPosition follows
        // with the pitch the user chose.
        if (viewModel.cameraState == CameraStateMode.FREE) {
            prefs.mapboxCameraPitch = mapboxMap.cameraState.pitch.toFloat()
        }

        viewModel.updateCameraState(CameraStateMode.FOLLOW_POSITION)
    }

    fun focusButtonClickListener() {
        // Dropping any saved camera lets the chosen mode take effect on the next update.
        MapUtils.prevCameraPosition = null
        // && binds before ||, so this reads: the trip has a start latitude, or the route exists
        // and is not empty; for example a trip without a start latitude and an empty route list
        // falls back to follow mode.
        if (uiModel?.trip?.latitudeStart != null ||
            uiModel?.mapboxRoutePoints != null &&
            uiModel?.mapboxRoutePoints?.isNotEmpty() == true
        ) {
            viewModel.updateCameraState(CameraStateMode.SHOW_PATH)
        } else {
            viewModel.updateCameraState(CameraStateMode.FOLLOW_POSITION)
        }
    }

    /**
     * Implemented by the host activity and reached through baseListener; it covers the navigation
     * requested by the live training fragments.
     */
    interface BaseMapboxLiveTrainingFragmentListener {
        fun showLiveTrainingMapFragment()
        fun closeLiveTrainingMapFragment()
        fun popOnCancelNavigation()
        fun showCustomizeSportprofile(sportprofileGUID: String)
        fun showWorkoutsFragment()
    }
}

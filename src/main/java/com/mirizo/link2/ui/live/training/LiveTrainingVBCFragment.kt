/*
 * Shows live training data for the primary device as swipeable pages in a ViewPager2, with one
 * page per template built from the view model's settings and templates. The page list has a copy
 * of the last template at the front and a copy of the first at the end. When scrolling stops on
 * either copy, the pager jumps without animation to the matching real page, so paging wraps
 * around. Only the current page gets data updates, and only its map cubes are set up, styled and
 * drawn. Map gestures turn off pager swiping while they run, and a remote control can page or open
 * the map. Location and background-location dialogs are also handled for virtual BC devices.
 */
package com.mirizo.link2.ui.live.training

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.ShoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.gestures.OnMoveListener
import com.mapbox.maps.plugin.gestures.OnRotateListener
import com.mapbox.maps.plugin.gestures.OnScaleListener
import com.mapbox.maps.plugin.gestures.OnShoveListener
import com.mirizo.blelib.handler.RemoteControlHandler
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.VirtualBCManager
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentLiveTrainingVbcBinding
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.base.BaseMapboxLiveTrainingFragment
import com.mirizo.link2.ui.custom.FragmentModus
import com.mirizo.link2.ui.custom.IFragmentListener
import com.mirizo.link2.ui.custom.SlideRightToLeftAnimationModel
import com.mirizo.link2.ui.custom.setNavigationOnSingleClickListener
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.LiveSelectSportprofileFragment
import com.mirizo.link2.ui.live.training.templateView.LiveTrainingTemplateView
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItem
import com.mirizo.link2.ui.live.training.templateView.cubeItems.LiveTrainingCubeItemMap
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateVBC
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.PermissionUtils
import com.mirizo.link2.utils.extensions.zipLiveData

class LiveTrainingVBCFragment: BaseMapboxLiveTrainingFragment(), RemoteControlHandler.RemoteControllerCallback{

    companion object {
        const val TAG = "LiveTrainingVBCFragment"
        fun newInstance(): LiveTrainingVBCFragment {
            return LiveTrainingVBCFragment()
        }
    }

    /**
     * Holds the binding only between onCreateView and onDestroyView. The getter returns null
     * outside that window, so every use here goes through safe calls.
     */
    private var _binding: FragmentLiveTrainingVbcBinding? = null
    private val binding get() = _binding

    /**
     * Page list in pager order. Index 0 is a copy of the last template, indices 1..n are the n
     * templates, and index n+1 is a copy of the first. With 3 templates the list has 5 entries and
     * real pages are 1 to 3.
     */
    private val templateViews: MutableList<LiveTrainingTemplateView> = mutableListOf()
    /**
     * Replaced with a new adapter each time settings and templates emit. The page change callback
     * reads its itemCount to find the wrap positions.
     */
    private lateinit var adapter: LiveTrainingVBCPagerAdapter

    private var toolbar: Toolbar? = null
    private var listener: IFragmentListener? = null

    private lateinit var sharedPrefs: SharedPreferences
    private lateinit var chartBaseValueListener: SharedPreferences.OnSharedPreferenceChangeListener

    /**
     * The getter reads the live pager position, falling back to 0 without a binding. The setter
     * does not move the pager; it only stores the page that the next layout pass selects.
     */
    var viewPagerCurrentItem: Int
        get() = binding?.viewPager?.currentItem ?: 0
        set(value) {viewPagerInitialItem = value}

    /**
     * Defaults to 1, the first real template, because index 0 is the wrap copy.
     */
    var viewPagerInitialItem: Int = 1

    /**
     * Together with backgroundPermissionRequested, keeps each location dialog to at most one
     * showing per fragment instance.
     */
    private var locationEnabledChecked = false
    private var backgroundPermissionRequested = false

    /**
     * Collects the map cubes that are direct children of the template view at the current pager
     * position. The result is empty until the pages are built, and other pages' maps are never
     * included.
     */
    private fun getVisibleMapViews(): List<LiveTrainingCubeItemMap> {
        return if(templateViews.isNotEmpty()) {
            templateViews[binding?.viewPager?.currentItem ?: 0].children
                .filter { it is LiveTrainingCubeItemMap }
                .map { it as LiveTrainingCubeItemMap }
                .toList()
        } else {
            listOf()
        }
    }

    private fun getVisibleMapBoxMaps(): List<MapboxMap> {
        return getVisibleMapViews().map { it.mapView.getMapboxMap() }
    }

    /**************************************************************************************************
     * life cycle of the Fragment
     * ***********************************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d(TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // The `!!` throws if the application context is not yet set. The listener below reacts
        // only to this preferences file and only to the key "base_value_distance".
        sharedPrefs = Link2Application.appContext!!.getSharedPreferences(
            "BASE_DISTANCE_PREFS", Context.MODE_PRIVATE
        )
        chartBaseValueListener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
            if (prefs == sharedPrefs && key == "base_value_distance") {
                updateChartBaseValue()
            }
        }
        // Registered here and unregistered in onDestroyView.
        sharedPrefs.registerOnSharedPreferenceChangeListener(chartBaseValueListener)
    }

    override fun onAttach(context: Context) {
        Log.d(TAG, "onAttach")
        super.onAttach(context)
        // Stays null if the host activity does not implement IFragmentListener, which makes the
        // toolbar, navigation bar and sport profile calls no-ops.
        listener = context as? IFragmentListener
        permissionUtils = PermissionUtils(context = context, fragment = this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.d(TAG, "onCreateView")
        _binding = FragmentLiveTrainingVbcBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, "onViewCreated")
        // Assigned before super.onViewCreated, so these views are already set when the base
        // implementation runs.
        toolbar = binding?.toolbar?.root
        liveTrainingStatus = binding?.liveTrainingStatusLayout
        liveTurningGuidance = binding?.turnGuidanceLayout

        super.onViewCreated(view, savedInstanceState)

        // While this fragment is the one in fragmentContainer, back presses are consumed and do
        // nothing. Otherwise the top back stack entry is popped.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if(requireActivity().supportFragmentManager.findFragmentById(R.id.fragmentContainer) !is LiveTrainingVBCFragment) {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                }
            }
        )

        listener?.setNavigationBarVisibility(View.GONE)
        // The `!!` requires the observed sport profile to be non-null; a null emission throws.
        viewModel.getSportprofile().observe(viewLifecycleOwner) { sportprofile ->
            validateToolbar(sportProfile = sportprofile!!)
        }

        initToolbarClickListener()

        // A single ViewTemplateVBC builds the layouts for every page, including both wrap copies.
        val viewTemplateVBC = ViewTemplateVBC()

        // Each emission of the zipped settings and templates throws away and rebuilds all pages.
        // Both values are force-unwrapped. The template list must also be non-empty, because
        // first() and last() are called on it below.
        zipLiveData(viewModel.getSettings(), viewModel.getTemplatesLiveData()).observe(viewLifecycleOwner) { data ->
            templateViews.clear()
            Log.d(TAG, "RenderTemplateLayout Start")

            // Erstellen und hinzufügen von TemplateViews für jedes Template in templatesLiveData
            data.second!!.forEach { template ->
                val templateView = LiveTrainingTemplateView(requireContext()).apply {
                    id = View.generateViewId()
                    settings = data.first!!
                    templateLayout = viewTemplateVBC.createVisibleTemplateLayout(template)
                    renderDividers()
                }
                templateViews.add(templateView)
            }

            // Kopie des ersten Templates am Ende anhängen
            val firstTemplateView = LiveTrainingTemplateView(requireContext()).apply {
                id = View.generateViewId()
                settings = data.first!!
                templateLayout = viewTemplateVBC.createVisibleTemplateLayout(data.second!!.first())
                renderDividers()
            }
            templateViews.add(firstTemplateView)

            // Duplizieren des letzten Templates und Hinzufügen an den Anfang
            val lastTemplateView = LiveTrainingTemplateView(requireContext()).apply {
                id = View.generateViewId()
                settings = data.first!!
                templateLayout = viewTemplateVBC.createVisibleTemplateLayout(data.second!!.last())
                renderDividers()
                visibility = View.INVISIBLE
            }
            templateViews.add(0,lastTemplateView)

            Log.d(TAG, "RenderTemplateLayout END")

            // Rendering waits 50 ms. Index 1, the initially selected page, is rendered first, then
            // the front copy, then the rest. After that, updateBindingUI pushes the current UI
            // model into the visible page.
            mainHandler.postDelayed({
                templateViews[1].renderItems()
                templateViews[0].renderItems()
                for (i in 2 until templateViews.size) templateViews[i].renderItems()

                updateBindingUI()
            }, 50)

            // Map setup is scheduled at 200 ms, after the 50 ms rendering pass, and only reaches
            // maps on the page current at that moment.
            mainHandler.postDelayed({
                initMapsOfTemplateView()
            }, 200)

            adapter = LiveTrainingVBCPagerAdapter(templateViews)
            binding?.viewPager?.adapter = adapter

            // The pager's first child is its internal RecyclerView. The one-shot global layout
            // listener applies viewPagerInitialItem after the new adapter has been laid out, then
            // removes itself so later layouts don't reset the page.
            val recyclerView = binding?.viewPager?.getChildAt(0)
            recyclerView?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding?.viewPager?.setCurrentItem(viewPagerInitialItem)
                    Log.d(TAG, "RenderTemplateLayout onGlobalLayout")
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })

            // The mediator creates one tab per page and disables the tabs of both wrap copies.
            // With 5 pages, only tabs 1 to 3 can be tapped.
            binding?.let {
                // Verbinden des TabLayouts und des ViewPagers mit TabLayoutMediator
                TabLayoutMediator(it.tabLayout, it.viewPager) { tab, position ->
                    // Tabs an den Rändern (Index = 0 oder Index = letzter Index) sind deaktiviert
                    tab.view.isEnabled = position != 0 && position != adapter.itemCount - 1
                }.apply { attach() }
            }

        }


        // Wrap-around happens only once scrolling is idle, so the swipe animation to a copy
        // finishes before the jump. With 3 templates (5 pages), stopping on 4 jumps to 1 and
        // stopping on 0 jumps to 3, both without animation so the switch is not visible.
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageScrollStateChanged(state: Int)
            {
                super.onPageScrollStateChanged(state)
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // The front copy is hidden only until the first scroll settles.
                    if(templateViews.firstOrNull()?.visibility  == View.INVISIBLE) {
                        templateViews.firstOrNull()?.visibility = View.VISIBLE
                    }

                    val position: Int? = binding?.viewPager?.currentItem
                    val lastVisibleItemIndex = adapter.itemCount - 1
                    when (position) {
                        lastVisibleItemIndex -> {
                            // Wenn die aktuelle Position die letzte Simulation ist (lastVisibleItemIndex),
                            // springen wir zur ersten Simulation (Position 1) ohne Animation.
                            binding?.viewPager?.setCurrentItem(1, false)
                        }
                        0 -> {
                            // Wenn die aktuelle Position die erste Simulation ist (0),
                            // springen wir zur letzten sichtbaren Simulation (Position lastVisibleItemIndex - 1) ohne Animation.
                            binding?.viewPager?.setCurrentItem(adapter.itemCount - 2, false)
                        }
                    }
                }
            }
        })
        binding?.tabLayout?.addOnTabSelectedListener(onTabSelectedListener)

        // When the UI model has user points, a skip-point dialog is shown. Otherwise, including
        // when there is no UI model, navigation is cancelled directly.
        binding?.routeInfo?.cancelButton?.setOnClickListener {
            if (uiModel != null && uiModel?.userPoints != null && uiModel!!.userPoints!!.isNotEmpty()) {
                showSkipPointDialog()
            } else {
                onCancelNavigationClicked()
            }
        }

        // For a virtual BC primary device, recording checks run only if the location preconditions
        // hold. For any other device, or no device, the generic permission check runs instead.
        val device = ForegroundServiceBleHandler.getPrimaryDevice()
        if(device != null && device.isVirtualBC) {
            if(permissionUtils?.checkPreconditionsLocation() == true) {
                checkPreconditionsLocationForRecording()
            }
        } else {
            checkPermissions()
        }
    }

    /**
     * Only event lists with exactly one event are handled. A click on input 0 moves one page
     * forward and on input 1 one page back, with a smooth scroll, so reaching a copy triggers the
     * wrap jump. A long press on input 0 stops listening and opens the map fragment.
     */
    override fun onControlEventesReceived(gatt: BluetoothGatt, events: List<SigmaRemoteControlProfile.Event>) {
        if(events.size == 1) {
            val event = events[0]
            if (event.eventId === SigmaRemoteControlProfile.EventId.click) {
                if (event.inputId.toInt() == 0) {
                    binding?.let {
                        it.viewPager.setCurrentItem(it.viewPager.currentItem + 1)
                    }
                }
                if (event.inputId.toInt() == 1) {
                    binding?.let {
                       it.viewPager.setCurrentItem(it.viewPager.currentItem - 1)
                    }
                }
            } else if (event.eventId === SigmaRemoteControlProfile.EventId.longPress) {
                if (event.inputId.toInt() == 0) {
                    // Unregistered before the map fragment is shown, so this fragment no longer
                    // pages on remote events.
                    RemoteControlHandler.removeRemoteControllerCallback(this)
                    baseListener?.showLiveTrainingMapFragment()
                }
            }
        }
    }

    override fun onInputCapabilitiesReceived(gatt: BluetoothGatt, inputs: List<SigmaRemoteControlProfile.InputCapability>) {
        // wird nicht verwendet
    }

    override fun onServiceVersionReceived(gatt: BluetoothGatt, serviceVersion: SigmaRemoteControlProfile.ServiceVersion) {
        // wird nicht verwendet
    }

    override fun onResume() {
        super.onResume()
        // The callback is added here and removed in onPause, so remote events only arrive while
        // the fragment is resumed.
        RemoteControlHandler.addRemoteControllerCallback(this)
        binding?.root?.keepScreenOn = prefs.keepDisplayOn
    }

    override fun onPause() {
        RemoteControlHandler.removeRemoteControllerCallback(this)
        super.onPause()
    }

    /**
     * Works in two passes over the current page's maps. The first pass wires lock state and button
     * and gesture handlers. The second starts map initialization. Each map's init callback rescans
     * the page, and allMapsInitialized runs only when every map there reports mapInitialized.
     */
    private fun initMapsOfTemplateView() {
        getVisibleMapViews().forEach { item ->
            item.apply {
                routeDrawn = false
                // The lock flag lives in the view model, so every map and every page starts with
                // the same lock state.
                isMapLocked = viewModel.isMapLocked
                updateMapLockStatus(isMapLocked = viewModel.isMapLocked)
                // The toggle flips the shared flag and pushes it to all maps on the current page,
                // not only the clicked one.
                lockButtonClickListener = {
                    viewModel.isMapLocked = !viewModel.isMapLocked
                    updateLockStatus(viewModel.isMapLocked)
                }
                followButtonClickListener = {
                    this@LiveTrainingVBCFragment.followButtonClickListener(mapboxMap = mapboxMap)
                }
                focusButtonClickListener = {
                    this@LiveTrainingVBCFragment.focusButtonClickListener()
                }
                layerButtonClickListener = {
                    showMapLayer()
                }
                onMapClickListener = {
                    baseListener?.showLiveTrainingMapFragment()
                }
                // All maps share the fragment's gesture listener objects, so any map gesture
                // blocks pager swiping.
                onMoveListener = this@LiveTrainingVBCFragment.onMoveListener
                onRotateListener = this@LiveTrainingVBCFragment.onRotateListener
                onShoveListener = this@LiveTrainingVBCFragment.onShoveListener
                onScaleListener = this@LiveTrainingVBCFragment.onScaleListener
                onMyTracksButtonClicked = {
                    this@LiveTrainingVBCFragment.onMyTracksButtonClicked()
                }
                onBringMeToButtonClicked = {
                    this@LiveTrainingVBCFragment.onBringMeToButtonClicked()
                }
            }
        }
        getVisibleMapViews().forEach { item ->
            item.apply {
                initMap(
                    center = uiModel?.mapPoints?.lastOrNull(),
                    listener = this@LiveTrainingVBCFragment,
                    onMapInitialized = {
                        Log.d(TAG, "map initialized")
                        var allInitialized = true
                        getVisibleMapViews().forEach{ item ->
                            if(!item.mapInitialized) {
                                allInitialized = false
                            }
                        }
                        if(allInitialized) {
                            allMapsInitialized()
                        }

                    }
                )
            }
        }

        // Called with each camera mode change to redraw the custom compass of every map on the
        // current page.
        updateCameraPositionCallback = { cameraMode ->
            getVisibleMapViews().forEach { item ->
                item.mapView.setupCustomCompass(item.compass, cameraMode)
            }
        }
    }

    private fun allMapsInitialized() {
        Log.d(TAG, "all maps initialized")
        // One style manager is built over all maps of the current page, passed as varargs. Once
        // the style loads, each map gets its components, gesture listeners and lock state, and is
        // then drawn through updateMapUI.
        mapStyleManager = MapboxStyleManager(requireContext(), *getVisibleMapBoxMaps().toTypedArray())

        mapStyleManager?.initMapStyle { style ->
            Log.d(TAG, "map style initialized")
            getVisibleMapViews().forEach { item ->
                item.apply {
                    mapboxMap.style?.let { setupMapComponents(style= it) }
                    addGestureListener()
                    updateMapLockStatus(isMapLocked = isMapLocked)
                }
                updateMapUI(item)
            }
        }
    }

    private fun updateLockStatus(locked: Boolean) {
        getVisibleMapViews().forEach { item ->
            item.isMapLocked = locked
            item.updateMapLockStatus(isMapLocked = locked)
        }
    }

    override fun startLocationUpdates() {
        getVisibleMapViews().forEach { item ->
            item.startLocationUpdates()
        }
    }

    override fun stopLocationUpdates() {
        getVisibleMapViews().forEach { item ->
            item.stopLocationUpdates()
        }
    }

    /**
     * Draws the currentLocationPoint value on every map of the current page.
     */
    override fun renderCurrentGPSPositionOnMap(location: Point?) {
        getVisibleMapViews().forEach { item ->
            item.mapView.renderCurrentGPSPositionOnMap(currentLocationPoint)
        }
    }

    override fun updateMarkerOnMap(latlng: Point) {
        // wird nicht verwendet
    }

    /**
     * Route layers are hidden rather than removed. Resetting routeDrawn lets renderRouteOnMap draw
     * the route again on the next update.
     */
    override fun removeRouteFromMap() {
        getVisibleMapViews().forEach { item ->
            MapUtils.setLayerVisibility(item.mapboxMap, MapPath.ROUTE.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, MapMarker.SEC_START.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, "routeUserPointMarkerLayer", Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, "routeUserPointFlagLayer", Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, MapMarker.SEC_END.layerId, Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, "routeEndFlagLayer", Visibility.NONE)
            MapUtils.setLayerVisibility(item.mapboxMap, "maneuverArrowLayer", Visibility.NONE)
            item.routeDrawn = false
        }

    }

    /**
     * Turn guidance becomes visible when the UI model has Mapbox route points and routing info. It
     * is hidden only when the last track event is not TrackUpdated; otherwise it keeps its current
     * visibility. Both dividers copy the visibility of the view above them. Finally the cube items
     * on the current page are refreshed.
     */
    override fun updateBindingUI() {
        Log.d(TAG, "updateUI")
        binding?.let { b ->
            b.turnGuidanceLayout?.let { g ->
                if (uiModel?.mapboxRoutePoints != null && uiModel?.route?.hasRoutingInfos == true) {
                    g.visibility = View.VISIBLE
                } else if (LiveTripManager.lastTrackEvent?.trackEventID != SigmaEventProfile.TrackEventID.TrackUpdated) {
                    g.visibility = View.GONE
                }
                this.binding?.dividerTurningGuidance?.let { divider ->
                    divider.root.visibility = g.visibility
                }
            }
        }

        binding?.routeInfo?.let {
            updateRouteInfo(it)
            binding?.dividerRouteInfo?.let { divider ->
                divider.root.visibility = it.root.visibility
            }
        }

        uiModel?.let{ uiModel ->
            updateCurrentTemplateView(uiModel)
        }


    }

    /**
     * Only cubes on the current page are updated. Other pages catch up when their tab is selected,
     * which calls this again.
     */
    private fun updateCurrentTemplateView(uiModel: LiveTrainingUIModel) {
        if(templateViews.isNotEmpty()){
            val templateView = templateViews[binding?.viewPager?.currentItem ?: 0]
            val cube = templateView.children.filter { it is LiveTrainingCubeItem }
            // The filtered sequence is evaluated here, and a page without cube items returns
            // early.
            if(cube.count() == 0) return
            cube.forEach { ( it as LiveTrainingCubeItem).updateView(uiModel= uiModel) }
        }
    }

    override fun updateMapUI() {
        getVisibleMapViews().forEach { map ->
            updateMapUI(map)
        }
    }

    /**
     * Drawing runs only once the map is initialized. The follow button is hidden when the trip has
     * no start latitude or the camera already follows the position. The current marker is placed
     * at the last map point and rotated by bearing.
     */
    private fun updateMapUI(mapItem: LiveTrainingCubeItemMap) {
        if(mapItem.mapInitialized) {
            renderTripOnMap(mapItem.mapboxMap)
            mapItem.routeDrawn = renderRouteOnMap(mapItem.mapboxMap, mapItem.routeDrawn)
            updateCameraPosition(mapItem.mapView,mapItem.mapboxMap)
            mapItem.followButton.visibility =
                if(uiModel?.trip?.latitudeStart == null) View.GONE else {
                    if(uiModel?.cameraState == CameraStateMode.FOLLOW_POSITION) View.GONE else View.VISIBLE
                }
            uiModel?.let {
                it.mapPoints?.lastOrNull()?.let { point ->
                    val feature = Feature.fromGeometry(point).apply {
                        addNumberProperty("rotation", bearing)
                    }
                    MapUtils.updateSymbolLayerComponent(
                        mapboxMap = mapItem.mapboxMap,
                        feature = feature,
                        sourceId = "currentMarkerSource",
                        layerId = "currentMarkerLayer",
                        visibility = Visibility.VISIBLE
                    )
                }
            }

            // The map menu is shown only on a map that is big enough, with a UI model present, no
            // route points, and a last track event other than TrackUpdated. It is hidden when
            // route points exist or the map is too small. With no route but a TrackUpdated event,
            // its visibility is left unchanged.
            if(mapItem.isBigEnough() && uiModel != null) {
                when {

                    uiModel?.mapboxRoutePoints == null -> {
                        val event = LiveTripManager.lastTrackEvent
                        if(event?.trackEventID != SigmaEventProfile.TrackEventID.TrackUpdated) mapItem.mapMenu.root.visibility = View.VISIBLE
                    }
                    else -> mapItem.mapMenu.root.visibility = View.GONE
                }
            } else {
                mapItem.mapMenu.root.visibility = View.GONE
            }
            when {
                uiModel?.mapboxRoutePoints != null -> mapItem.closeMapMenu()
            }

            updateMapCenter(mapItem.mapView)
        }

        // This runs even for uninitialized maps. Location updates start while there is no map
        // point and stop as soon as one exists.
        if(uiModel?.mapPoints?.lastOrNull() == null) {
            mapItem.startLocationUpdates()
        } else {
            mapItem.stopLocationUpdates()
        }

    }

    /**************************************************************************************************
     * clear on destroy
     * ***********************************************************************************************/
    override fun onDestroy() {
        // Unlike the per-page map code, this removes gesture listeners from and destroys the maps
        // on every page, not only the current one.
        RemoteControlHandler.removeRemoteControllerCallback(this)
        removeGestureListenerOnAllMapViews()
        super.onDestroy()
    }

    private fun removeGestureListenerOnAllMapViews() {
        if(templateViews.isNotEmpty()){
            templateViews.forEach {
                it.children.filter { child -> child is LiveTrainingCubeItemMap }.forEach { item ->
                    (item as LiveTrainingCubeItemMap).removeGestureListener()
                    item.destroy()
                }
            }
        }
    }

    override fun onDestroyView() {
        Log.d(TAG, "onDestroyView")
        // Cube items on all pages are destroyed before super.onDestroyView. Only after that are
        // the binding and toolbar cleared.
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(chartBaseValueListener)
        clearCharts()
        // Destroy cube items in template views
        templateViews.forEach { templateView ->
            templateView.children.filter { it is LiveTrainingCubeItem }.forEach { item ->
                (item as LiveTrainingCubeItem).destroy()
            }
        }
        super.onDestroyView()
        _binding = null
        toolbar = null

    }

    private fun clearCharts() {
        Log.d(TAG, "clearCharts")
        // Clears the chart cache under this fragment's TAG.
        ChartsCache.clear(TAG)
    }

    /**
     * Aktualisiert die X-Achsen Skalierung der Charts bei einer Änderung der Basis-Einstellung
     *
     * Wird aufgerufen wenn sich der Wert 'base_value_distance' in den SharedPreferences ändert.
     */
    private fun updateChartBaseValue() {
        Log.d(TAG, "updateChartBaseValue")

        // Aktuellen Basis-Wert aus den SharedPreferences lesen
        val baseDistanceActiv: Boolean = sharedPrefs.getBoolean("base_value_distance", true)

        // X-Werte im UiModel aktualisieren
        viewModel.getLiveTripUIModel().value?.updateXValues(baseDistance = baseDistanceActiv)
        // Chart-Cache leeren
        clearCharts()
        // CubeItem's visuell aktualisieren
        uiModel?.let { updateCurrentTemplateView(uiModel = it) }
    }

    /**
     * Does nothing when the fragment is detached or the sport id does not resolve to a SportType.
     * The profile name falls back to the type's string. The icon is tinted after being set on the
     * toolbar, and the `!!` requires the icon to exist.
     */
    private fun validateToolbar(sportProfile: Sportprofile) {
        Log.d(TAG, "validateToolbar")
        if (activity != null) {
            val type = SportType.resolveById(sportProfile.sportId)
            if (type != null && isAdded) {
                val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), type.iconId)
                val color = ContextCompat.getColor(requireContext(), type.color)
                val name = sportProfile.name ?: resources.getString(type.stringId)
                toolbar?.navigationIcon = drawable
                DrawableCompat.setTint(drawable!!, color)
                toolbar?.title = name
            }
        }
    }

    /**************************************************************************************************
     * Listeners
     * ************************************************************************************************/
    override val onMoveListener: OnMoveListener = object: OnMoveListener {
        // Each map gesture listener turns off pager swiping at gesture begin and turns it back on
        // at gesture end, so dragging a map does not change pages.
        override fun onMoveBegin(detector: MoveGestureDetector) {
            Log.d(TAG, "onMoveBegin")
            binding?.viewPager?.isUserInputEnabled = false
        }

        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Only moves lasting longer than 100 ms switch the camera to FREE and clear the stored
            // previous camera position; shorter drags keep the current camera mode. Returning
            // false leaves the move to the map.
            if(detector.getGestureDuration() > 100L) {
                MapUtils.prevCameraPosition = null
                viewModel.updateCameraState(CameraStateMode.FREE)
            }

            return false
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {
            Log.d(TAG, "onMoveEnd")
            binding?.viewPager?.isUserInputEnabled = true
        }
    }

    override val onRotateListener: OnRotateListener = object: OnRotateListener {
        override fun onRotateBegin(detector: RotateGestureDetector) {
            Log.d(TAG, "onRotateBegin")
            binding?.viewPager?.isUserInputEnabled = false
        }

        // Unlike moves, any rotation at once frees the camera from following.
        override fun onRotate(detector: RotateGestureDetector) {
            MapUtils.prevCameraPosition = null
            viewModel.updateCameraState(CameraStateMode.FREE)
        }

        override fun onRotateEnd(detector: RotateGestureDetector) {
            Log.d(TAG, "onRotateEnd")
            binding?.viewPager?.isUserInputEnabled = true
        }
    }

    /**
     * Shove and scale gestures only block pager swiping; they do not change the camera state.
     */
    private val onShoveListener = object: OnShoveListener {
        override fun onShoveBegin(detector: ShoveGestureDetector) {
            Log.d(TAG, "onShoveBegin")
            binding?.viewPager?.isUserInputEnabled = false
        }

        override fun onShoveEnd(detector: ShoveGestureDetector) {
            Log.d(TAG, "onShoveEnd")
            binding?.viewPager?.isUserInputEnabled = true
        }

        override fun onShove(detector: ShoveGestureDetector) {}
    }

    private val onScaleListener = object: OnScaleListener {
        override fun onScaleBegin(detector: StandardScaleGestureDetector) {
            Log.d(TAG, "onScaleBegin")
            binding?.viewPager?.isUserInputEnabled = false
        }

        override fun onScaleEnd(detector: StandardScaleGestureDetector) {
            Log.d(TAG, "onScaleEnd")
            binding?.viewPager?.isUserInputEnabled = true
        }

        override fun onScale(detector: StandardScaleGestureDetector) {}
    }


    /**
     * Holds the pending fade-out, so a newer tab selection can cancel it before it runs.
     */
    private var hideTabLayout: Runnable? = null
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        // Maps and cube items of the newly selected page are set up only when a UI model is
        // available. The tab bar then fades in over 300 ms and fades out over 500 ms, 3000 ms
        // after the last selection. Two selections 1 s apart hide it about 4 s after the first.
        override fun onTabSelected(tab: TabLayout.Tab?) {
            viewModel.getLiveTripUIModel().value?.let {
                initMapsOfTemplateView()
                updateCurrentTemplateView(uiModel = it)
            }


            hideTabLayout?.let {
                mainHandler.removeCallbacks(it)
                hideTabLayout = null
            }

            binding?.tabLayout?.apply {
                visibility = View.VISIBLE
                animate()
                    .setDuration(300)
                    .alpha(1.0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            binding?.tabLayout?.visibility = View.VISIBLE
                            super.onAnimationEnd(animation)
                        }
                    })
                    .start()
            }

            hideTabLayout = Runnable {
                binding?.tabLayout?.apply {
                    animate()
                        .setDuration(500)
                        .alpha(0.0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding?.tabLayout?.visibility = View.GONE
                                super.onAnimationEnd(animation)
                            }
                        })
                        .start()
                }
            }

            mainHandler.postDelayed(hideTabLayout!!, 3000)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            // wird nicht verwendet
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            // wird nicht verwendet
        }
    }

    fun initToolbarClickListener() {
        // Both the toolbar itself and its navigation icon open the sport profile selection.
        toolbar?.setOnSingleClickListener {
            showSelectSportprofileFragment()
        }
        toolbar?.setNavigationOnSingleClickListener {
            showSelectSportprofileFragment()
        }
    }

    /**
     * The `!!` requires a primary device, whose serial number is passed to the selection fragment.
     */
    private fun showSelectSportprofileFragment() {
        listener?.showFragment(
            fragment = LiveSelectSportprofileFragment.newInstance(
                ForegroundServiceBleHandler.getPrimaryDevice()!!.serialNumber),
            modus = FragmentModus.ADD,
            tag = "LiveSelectSportprofileFragment",
            animationModel = SlideRightToLeftAnimationModel
        )
    }

    /**************************************************************************************************
     * Add Location Permission (Background)
     * ************************************************************************************************/

    fun showRequestBackgroundPermissionDialog() {
        // The positive button hands over to the permission helper's "allow always" dialog with an
        // empty completion callback. The negative button just dismisses.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.record_trip_background_location_explanation_dialog_title)
            .setMessage(R.string.record_trip_background_location_explanation_dialog_message)
            .setPositiveButton(R.string.all_ok) { _, _ ->
                permissionUtils?.showEnabelAlwaysPermissionDialog(disable = false) {

                }
            }
            .setNegativeButton(R.string.all_cancel, null)
            .show()
    }

    /**
     * Returns early only when a device exists and is not a virtual BC; with no primary device the
     * checks still run. Location permission is required first. The location-enabled dialog and, on
     * API 30 and above, the background-permission dialog each show at most once.
     */
    private fun checkPreconditionsLocationForRecording() {
        val device = ForegroundServiceBleHandler.getPrimaryDevice()
        if(device != null && device.isVirtualBC == false) {return}
        if (!PermissionUtils.isLocationPermissionGranted(requireContext())) {return}

        if (!locationEnabledChecked && !PermissionUtils.isLocationEnabled(requireContext())) {
            locationEnabledChecked = true
            permissionUtils?.showEnableLocationDialog()
        }

        // Hintergrund-Standort-Berechtigung (API 30+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            && !backgroundPermissionRequested
            && permissionUtils?.hasBackgroundLocationPermission(context = requireContext()) == false
        ) {
            backgroundPermissionRequested = true
            showRequestBackgroundPermissionDialog()
        }
    }

    /**
     * For a virtual BC device, the VirtualBCManager location manager is initialized before the
     * recording checks run again. Any other case is left to the base class.
     */
    override fun onPermissionGranted() {
        val device = ForegroundServiceBleHandler.getPrimaryDevice()
        if(device != null && device.isVirtualBC) {
            VirtualBCManager.initLocationManager()
            checkPreconditionsLocationForRecording()
        } else {
            super.onPermissionGranted()
        }
    }

    /**
     * Uses the same virtual BC branching as onPermissionGranted, so a result from the settings
     * screen also initializes location and re-runs the checks.
     */
    override fun onActivityResult() {
        val device = ForegroundServiceBleHandler.getPrimaryDevice()
        if(device != null && device.isVirtualBC) {
            VirtualBCManager.initLocationManager()
            checkPreconditionsLocationForRecording()
        } else {
            super.onActivityResult()
        }
    }



}

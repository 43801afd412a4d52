/*
 * Shows one saved route in a screen with a collapsing map header above a list, and lets the user
 * start it on the connected device, rename, favor, export, edit, reverse, map-match, send or
 * delete it. The route id arrives through the argument bundle built by newInstance, and onCreate
 * passes it to an activity-scoped view model. Each emission of routeOverviewUIModel then goes to
 * initMap, which sets up the map once and afterwards draws the route line, start and end markers
 * and user points and fits the camera, while the adapter receives the same model. The host
 * activity must implement RouteOverviewFragmentListener, which onAttach checks, and it handles
 * share, map and deletion requests. The isMaxNumberOfTracksTested flag links favoring and sending
 * to the device with the numFavoredRoutes observer, so the track-limit alert is checked on the
 * next emission only.
 */
package com.mirizo.link2.ui.routeoverview

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.RouteManager
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.FragmentRouteOverviewBinding
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.hasUserPoints
import com.mirizo.link2.db.entity.maxNumberOfTracksReached
import com.mirizo.link2.ui.base.BaseActivity
import com.mirizo.link2.ui.base.BaseMapboxFragment
import com.mirizo.link2.ui.custom.CustomRecylerViewItemDecoration
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.mapmatching.MapMatchingActivity
import com.mirizo.link2.ui.reversetrack.ReverseTrackActivity
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderDescription
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderTitle
import com.mirizo.link2.ui.routes.RoutesFragment
import com.mirizo.link2.ui.routes.RoutesHelper
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.ui.routing.RoutingViewModel
import com.mirizo.link2.ui.tripoverview.CustomLinearLayoutManager
import com.mirizo.link2.ui.trips.BottomSheetFragment
import com.mirizo.link2.ui.utils.ChartsCache
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils

/**
 * The adapter receives this fragment twice, once as the title view holder listener and once as the
 * description view holder listener, so callbacks from both row types come back here.
 */
class RouteOverviewFragment : BaseMapboxFragment(), RouteOverviewViewHolderTitle.RouteOverviewMapListener, RouteOverviewViewHolderDescription.RouteOverviewDescriptionListener {

    companion object {
        /**
         * newInstance stores the route id under this key and onCreate reads it back; getLong
         * returns 0 if the key is absent.
         */
        private const val ARGUMENT_ROUTE_ID = "routeId"
        const val TAG = "RouteOverviewFragment"

        /**
         * Routes the id through fragment arguments rather than a constructor, so a fragment the
         * system recreates still carries its id into onCreate.
         */
        fun newInstance(routeId: Long): RouteOverviewFragment {
            val fragment = RouteOverviewFragment()

            val bundle = Bundle()
            bundle.putLong(ARGUMENT_ROUTE_ID, routeId)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Callbacks the hosting activity must provide; onAttach rejects any context that does not
     * implement them.
     */
    interface RouteOverviewFragmentListener {
        fun showShareDialog()
        fun showMap()
        fun onRouteDeleted()
        fun showSportTypeFragment()
    }

    private lateinit var adapter: RouteOverviewAdapter
    /**
     * Set in onCreateView and cleared in onDestroyView, so later callbacks reach views through ?.
     * and see nothing once the view is gone; the !! uses sit in onCreateView right after
     * inflation.
     */
    private var binding: FragmentRouteOverviewBinding? = null
    private lateinit var listener: RouteOverviewFragmentListener
    private var toolbar: Toolbar? = null
    /**
     * Obtained with requireActivity() as owner, so every fragment in the same activity shares this
     * instance and its loaded route.
     */
    internal lateinit var viewModel: RouteOverviewViewModel

    override fun getTitleResId(): Int? {
            return null
        }

    /**
     * Bound to the main looper; onDestroyView removes any of its pending callbacks and messages.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * True means no limit check is pending. onFavoredChanged(true) and sendToDevice set it to
     * false, and the numFavoredRoutes observer checks once and sets it back. It starts true, so
     * the first emission shows no alert.
     */
    private var isMaxNumberOfTracksTested = true

    /**
     * A tap on the header map asks the host activity to show the full map.
     */
    override var onMapClick: () -> Unit = {
        listener.showMap()
    }

    /**
     * Registers the style layers that showRoute later fills: the route line, the start, end and
     * chart-reference markers, and the user-point source. Nothing is registered if the fragment
     * has no context.
     */
    override fun setupMapComponents(style: Style) {
        context?.let { context ->
            MapUtils.initLineStringComponents(context, style, MapPath.ROUTE)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_END)
            MapUtils.initUserPointComponent(context, style)
            MapUtils.initMarkerComponents(context, style, MapMarker.PRIM_START)
            MapUtils.initMarkerComponents(context, style, MapMarker.CHART_REFERENCE)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rethrows the failed cast with a message naming the missing interface, so a wrong host
        // fails at attach time instead of at the first callback.
        listener = try {
            context as RouteOverviewFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement RouteOverviewFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory needs the repository and the application to build the view model; it is only
        // used when the activity has no instance yet.
        val dataRepo = DataRepository.getInstance(requireContext())
        viewModel = ViewModelProvider(requireActivity(), RouteOverviewViewModelFactory(dataRepository = dataRepo, application = requireActivity().application)).get(
            RouteOverviewViewModel::class.java
        )
        // Without arguments no route is loaded, and the UI model observer then never receives
        // anything.
        arguments?.let { argumentBundle ->
            val routeId = argumentBundle.getLong(ARGUMENT_ROUTE_ID)
            viewModel.loadRouteData(routeId)
        }

        // Back navigation always finishes the whole activity instead of popping this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Drops this screen's chart cache entries before leaving, as onDestroyView does.
                ChartsCache.clear(TAG)
                // in this fragment - always go completely out of the route overview: no user input required
                requireActivity().finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FragmentRouteOverviewBinding.inflate(inflater, container, false)
        // header takes a third of the screen height
        val headerHeight = (resources.displayMetrics.heightPixels / 3).toFloat()

        // Example: with heightPixels 2400 the app bar becomes 800 px high; integer division
        // truncates first, so 2401 also gives 800.
        val layoutParams = binding!!.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        layoutParams.height = headerHeight.toInt()
        binding!!.appBarLayout.layoutParams = layoutParams

        // mapView and appBarLayout are inherited fields that the base map setup and
        // offsetMapboxLogo work on, so they must be assigned before onViewCreated.
        mapView = binding!!.mapView
        appBarLayout = binding!!.appBarLayout

        // hidden until the route data is available
        mapView.visibility = View.GONE
        appBarLayout!!.visibility = View.GONE

        // A new style manager is created for each view creation, bound to the current mapboxMap.
        mapStyleManager = MapboxStyleManager(requireContext(), mapboxMap)

        val view: View = binding!!.root

        // The loading dialog is shown only when a route id was passed; onMapInitialized dismisses
        // it after the first model has set up the map.
        if (this.arguments != null) {
            val toolbar = view.findViewById<View>(R.id.toolbar) as? Toolbar
            toolbar?.title = requireContext().getString(R.string.route_title)
            loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
            loadingIndicatorDialog?.let {
                it.show()
            }
        }

        return view
    }

    /**
     * Pending handler work and the chart cache are cleared and the observers removed while
     * viewLifecycleOwner is still valid, that is before super.onDestroyView; only then is the
     * binding released.
     */
    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        // remove any chart caches
        ChartsCache.clear(TAG)
        // remove the UI model observers
        viewModel.routeOverviewUIModel.removeObservers(viewLifecycleOwner)

        super.onDestroyView()
        binding = null
        toolbar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Takes the toolbar from the included toolbar binding before the base class sets up the
        // view.
        toolbar = binding?.toolbar?.root
        super.onViewCreated(view, savedInstanceState)

        // Creates a fresh adapter for each view; the recycler view is connected to it further
        // down.
        adapter = RouteOverviewAdapter(requireContext(), viewModel, this, this)

        viewModel.let {
            // Each model emission refreshes the title, the map, the deletion check and the list in
            // that order.
            it.routeOverviewUIModel.observe(viewLifecycleOwner) { uiModel ->
                toolbar?.title = getString(R.string.route_title)

                initMap(uiModel)

                if (uiModel.route.isDeleted) {
                    // reacts to changes in DB e.g. route was deleted from the outside while activity is open
                    listener.onRouteDeleted()
                }

                // notifyDatasetChanged is needed by the MapView to reunite MapView with the correct data on state restoration after backnavigation or rotation
                adapter.notifyDataSetChanged()
                adapter.swapData(uiModel)
            }

            // Runs the limit check only while a check is pending. Changes in the favored count
            // caused by other actions leave the alert hidden.
            it.numFavoredRoutes.observe(viewLifecycleOwner) { numFavoredRoutes ->
                if (!isMaxNumberOfTracksTested) {
                    RoutesHelper.showMaxNumberOfTracksAlertIfNecessary(requireContext(), numFavoredRoutes)
                    isMaxNumberOfTracksTested = true
                }
            }
        }

        setupMenu()

        // The single-click listener keeps a double tap from opening the layer picker twice.
        binding?.mapLayersButton?.setOnSingleClickListener {
            showMapLayer()
        }

        // The select bar button starts the route on the device. What it does depends on the track
        // limit and on whether a primary device is known.
        binding?.selectBar?.navigationBarButton?.text = getString(R.string.live_my_tracks_select)

        binding?.selectBar?.navigationBarButton?.setOnClickListener {
            // if the track limit of the primary device is reached, show a hint and start the existing track on confirm,
            // otherwise copy the route for routing and start the copy
            ForegroundServiceBleHandler.getPrimaryDevice()?.let { device ->
                var numFavored = viewModel.numFavoredRoutes.value ?: 0
                // The current route should not count against its own limit. If it is not favored
                // the count stays as it is; otherwise, and also when no route is loaded, one is
                // subtracted. Example: 5 favored including this one gives 4.
                numFavored = if (viewModel.route != null && !viewModel.route!!.isFavored) {
                    numFavored
                } else {
                    numFavored - 1
                }
                // Routes are never limited; only tracks go through the max-tracks check below.
                val isRoute = viewModel.route != null && viewModel.route?.isRoute == true

                // only tracks are checked, not routes
                if (device.maxNumberOfTracksReached(numFavored) && !isRoute) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
                    // The message is filled in with the primary device's maximum track count.
                    builder.setMessage(String.format(getString(R.string.route_list_max_number_of_tracks_text), ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfTracks))
                        .setTitle(getString(R.string.route_list_max_number_of_tracks_title))
                    // On confirmation the existing route's guid is started without making a copy.
                    // If the route has no guid nothing happens.
                    builder.setPositiveButton(R.string.all_ok) { _, _ ->
                        viewModel.route?.guid?.let {
                            startTrack(it)
                        }
                    }
                    val alertDialog: AlertDialog = builder.create()
                    alertDialog.show()
                } else {
                    // The view model copies the route and calls back with the copy's guid, which
                    // is then started.
                    viewModel.copyRouteForRouting { guid ->
                        startTrack(guid)
                    }
                }
            } ?: kotlin.run {
                // no primary device - still allow routing
                viewModel.copyRouteForRouting { guid ->
                    startTrack(guid)
                }
            }


        }

        binding?.let {
            // Wires the list: custom layout manager, item spacing decoration, then the adapter
            // built above.
            it.recyclerView.layoutManager = CustomLinearLayoutManager(context)
            it.recyclerView.addItemDecoration(CustomRecylerViewItemDecoration(requireContext()))
            it.recyclerView.adapter = adapter

            // Moves the Mapbox logo along as the header collapses, driven by the app bar's
            // vertical offset.
            it.appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
                offsetMapboxLogo(verticalOffset)
            }

        }
    }

    /**
     * Posts a start event for the given guid with newRouteSelected set, logs a trackSelected
     * analytics event and closes the activity; the host must be a BaseActivity for the cast to
     * succeed.
     */
    private fun startTrack(guid: String) {
        EventBus.post(
            ForegroundServiceBleHandler.StartTrackEvent(
                guid = guid, newRouteSelected = true
            )
        )

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        mFirebaseAnalytics.logEvent("trackSelected", null)

        (requireActivity() as BaseActivity).finishWithoutAnimation()
    }

    /**
     * On the first model the map is set up and onMapInitialized runs as its completion callback;
     * after that, each model goes straight to onMapInitialized.
     */
    private fun initMap(uiModel: RouteOverviewUIModel) {
        if (!mapInitialized) {
            // The layer button, and the visibility passed to setupMap, depend on whether the model
            // has any location values.
            val mapButtonVisibility = if (uiModel.hasMapLocationValues) View.VISIBLE else View.GONE
            binding?.mapLayersButton?.visibility = mapButtonVisibility

            val firstEntry = uiModel.routeEntries.firstOrNull()
            // The map is centered on the first entry only when it has both coordinates; otherwise
            // a null center is passed.
            val location = if (firstEntry?.longitude != null && firstEntry.latitude != null) {
                Point.fromLngLat(firstEntry.longitude!!, firstEntry.latitude!!)
            } else {
                null
            }
            setupMap(
                center = location,
                visibility = mapButtonVisibility
            ) {
                onMapInitialized(uiModel)
            }
        } else {
            onMapInitialized(uiModel)
        }
    }

    /**
     * The first call marks the map ready and dismisses the loading dialog. Later calls only
     * redraw.
     */
    private fun onMapInitialized(uiModel: RouteOverviewUIModel) {
        if (!mapInitialized) {
            mapInitialized = true
            loadingIndicatorDialog?.let {
                it.dismiss()
            }
        }

        // mapView starts GONE in onCreateView; the route is drawn only once the map view is
        // visible.
        if (mapView.visibility != View.VISIBLE) {
            return
        }

        showRoute(uiModel)
    }

    /**
     * With no map points nothing is drawn, and layers from an earlier model stay as they were.
     */
    private fun showRoute(uiModel: RouteOverviewUIModel) {
        if (uiModel.mapPoints.isEmpty()) {
            return
        }

        // Each user point gets a label from its index, capped at 26: index 3 gives idx3, while
        // index 29 and above all give idx26.
        uiModel.userPoints?.let { userpoints ->
            MapUtils.updateUserPointComponent(mapboxMap, userpoints.mapIndexed { idx, point ->
                MapUtils.UserPoint(
                    point, "idx" + minOf(idx, 26)
                )
            }, "routeUserPointMarkerSource", "routeUserPointMarkerLayer", Visibility.VISIBLE)
        }
        // Replaces the route line with one built from all map points, in order.
        MapUtils.updateLineStringComponent(mapboxMap, LineString.fromLngLats(uiModel.mapPoints), MapPath.ROUTE, Visibility.VISIBLE)

        // The start marker sits on the first map point and the end marker on the last; a
        // single-point route puts both in the same place.
        var marker = Point.fromLngLat(uiModel.mapPoints.first().longitude(), uiModel.mapPoints.first().latitude())
        MapUtils.updateMarker(mapboxMap, marker, MapMarker.PRIM_START, Visibility.VISIBLE)

        marker = Point.fromLngLat(uiModel.mapPoints.last().longitude(), uiModel.mapPoints.last().latitude())
        MapUtils.updateMarker(mapboxMap, marker, MapMarker.PRIM_END, Visibility.VISIBLE)

        // Fits the camera to all map points, then caps the zoom so short routes are not shown
        // zoomed in too far.
        val cameraPosition = MapUtils.getCameraForCoordinates(
            requireContext(), mapboxMap, uiModel.mapPoints)

        setCameraOptions(MapUtils.validateMaxZoom(cameraPosition))
    }

    private fun setupMenu() {
        // The provider is tied to viewLifecycleOwner, so it is removed with the view and not added
        // twice after a view is recreated.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.trip_overview_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Returning false for home lets the activity handle up navigation.
                if (menuItem.itemId == android.R.id.home) {
                    return false
                }
                // Repeated quick taps on menu items are ignored through the inherited click guard.
                if (!optionsItemSingleClickAllowed()) {
                    return false
                }
                when (menuItem.itemId) {
                    R.id.furtherOptions -> {
                        // Routes each bottom sheet selection to its action. Actions that need a
                        // route do nothing when none is loaded.
                        val bottomSheetClickListener: BottomSheetFragment.BottomSheetFragmentClicked = object : BottomSheetFragment.BottomSheetFragmentClicked {
                            override fun onItemClicked(id: Int) {
                                when (id) {
                                    BottomSheetFragment.ITEM_DELETE -> showConfirmDeleteAlert()
                                    BottomSheetFragment.ITEM_TRACK_EXPORT -> exportRoute()
                                    BottomSheetFragment.ITEM_TRACK_SEND_TO_DEVICE -> sendToDevice()
                                    BottomSheetFragment.ITEM_TRACK_MAP_MATCHING ->
                                        viewModel.route?.let {
                                            doMapMatching(it.id)
                                        }
                                    BottomSheetFragment.ITEM_EDIT_ROUTE ->
                                        viewModel.route?.let {
                                            editRoute(it.id)
                                        }
                                    BottomSheetFragment.ITEM_EDIT_TRACK ->
                                        viewModel.route?.let {
                                            editTrack(it.id)
                                        }
                                    BottomSheetFragment.ITEM_REVERSE_TRACK -> {
                                            viewModel.route?.let {
                                                reverseTrack(it.id)
                                        }
                                    }
                                }
                            }
                        }
                        // The option list is built in this order: export first, location-based
                        // options, send to device, and delete last.
                        val options = mutableListOf<Int>()
                        // export
                        options += BottomSheetFragment.ITEM_TRACK_EXPORT

                        // Options that need map data are offered only when the current model has
                        // location values; with no model none are added.
                        viewModel.routeOverviewUIModel.value.let {
                            if (it?.hasMapLocationValues == true) {
                                viewModel.route?.let {
                                    if (!it.hasRoutingInfos) {
                                        // only when no routing infos are available this feature makes sense
                                        // map matching
                                        options += BottomSheetFragment.ITEM_TRACK_MAP_MATCHING
                                    }
                                }
                                // Routes can be edited as routes, tracks only when they have user
                                // points; a track without user points gets neither option.
                                if (viewModel.route?.isRoute == true) {
                                    // edit route
                                    options += BottomSheetFragment.ITEM_EDIT_ROUTE
                                } else if (viewModel.route?.hasUserPoints == true) {
                                    // edit track
                                    options += BottomSheetFragment.ITEM_EDIT_TRACK
                                }
                                // reverse track
                                options += BottomSheetFragment.ITEM_REVERSE_TRACK
                            }
                        }

                        // Send to device is offered only when the primary device reports that it
                        // accepts tracks.
                        if (ForegroundServiceBleHandler.getPrimaryDevice()?.tracksAvailable == true) {
                            // send to device
                            options += BottomSheetFragment.ITEM_TRACK_SEND_TO_DEVICE
                        }
                        // delete
                        options += BottomSheetFragment.ITEM_DELETE

                        BottomSheetFragment.newInstance(bottomSheetClickListener, options).show(requireActivity().supportFragmentManager, "BottomSheetFragment")
                        return true
                    }
                    // Sharing needs a network connection; without one a toast is shown and the
                    // item still counts as handled.
                    R.id.share -> {
                        if (NetworkInfo.isConnected()) {
                            listener.showShareDialog()
                        } else {
                            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
                        }
                        return true
                    }
                }
                return false
            }
        }, viewLifecycleOwner)
    }

    /**
     * Asks for the export format, then shows a loading dialog that the RouteManager callback
     * dismisses and clears. The host must be a RouteOverviewActivity.
     */
    internal fun exportRoute() {
        viewModel.route?.let { route ->
            var exportDialog: RoutesFragment.RouteExportDialog? = null

            // The dialog variable is declared before this assignment so the selection callback can
            // dismiss the dialog it belongs to.
            exportDialog = RoutesFragment.RouteExportDialog(requireContext()) { type ->
                exportDialog?.dismiss()
                loadingIndicatorDialog = LoadingIndicatorDialog(requireContext())
                loadingIndicatorDialog?.show()

                // Any type other than gpx is exported as FIT.
                if (type == RoutesFragment.RouteExportDialog.Type.gpx) {
                    RouteManager.exportRouteAsGpx(route.id, (requireActivity() as RouteOverviewActivity)) {
                        loadingIndicatorDialog?.dismiss()
                        loadingIndicatorDialog = null
                    }
                } else {
                    RouteManager.exportRouteAsFit(route.id, (requireActivity() as RouteOverviewActivity)) {
                        loadingIndicatorDialog?.dismiss()
                        loadingIndicatorDialog = null
                    }
                }
            }
            exportDialog?.show()
        }
    }

    /**
     * Map matching needs a network connection; without one only a toast is shown.
     */
    internal fun doMapMatching(routeId: Long) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        startActivityWithSlideTransitionToUp(MapMatchingActivity.newIntent(requireContext(), routeId))
    }

    /**
     * editRoute and editTrack open the same routing screen and differ only in the mode they pass.
     */
    internal fun editRoute(routeId: Long) {
        startActivityWithSlideTransitionToUp(RoutingActivity.newIntent(requireContext(), RoutingViewModel.Mode.EDIT_ROUTE, routeId))
    }

    internal fun editTrack(routeId: Long) {
        startActivityWithSlideTransitionToUp(RoutingActivity.newIntent(requireContext(), RoutingViewModel.Mode.EDIT_TRACK, routeId))
    }

    /**
     * Reversing also needs a network connection; without one only a toast is shown.
     */
    internal fun reverseTrack(routeId: Long) {
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(context, getString(R.string.connections_error_no_network), Toast.LENGTH_LONG).show()
            return
        }

        startActivityWithSlideTransitionToUp(ReverseTrackActivity.newIntent(requireContext(), routeId))
    }

    /**
     * Without a connected primary device only a hint toast appears. Otherwise the view model sends
     * the route.
     */
    internal fun sendToDevice() {
        if (!ForegroundServiceBleHandler.isPrimaryDeviceConnected()) {
            Toast.makeText(requireContext(), R.string.route_send_to_device_toast, Toast.LENGTH_LONG).show()
        } else {
            // A device with no known limit counts as 1. Only limits above 1 set a pending check: a
            // device allowing 10 tracks sets one, while a device allowing 1 does not.
            val maxtracks = ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfTracks ?: 1
            if (maxtracks > 1) {
                // only wait for max tracks notification if max tracks could be > 1
                isMaxNumberOfTracksTested = false
            }
            viewModel.onSendToDevice()
        }
    }

    /**
     * Deletion is offered only when the route's portalId resolves to a source type that allows
     * deletion; an unknown or null source gets a toast instead.
     */
    internal fun showConfirmDeleteAlert() {
        // check if this routes can really be deleted
        val routeSourceType = RouteSourceType.resolveById(viewModel.route?.portalId)
        if (routeSourceType != null && routeSourceType.canBeDeleted()) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.route_delete_message)
                .setTitle(R.string.route_delete_title)
                .setPositiveButton(R.string.all_delete) { _, _ ->
                    viewModel.deleteRoute()
                    // The host is told right after the deletion request, without waiting for the
                    // database to report it.
                    listener.onRouteDeleted()
                }
                .setNegativeButton(R.string.all_cancel) { dialog, id ->

                }.create().show()
        } else {
            Toast.makeText(context,  R.string.route_cant_delete_text, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only favoring sets a pending limit check, since only it can push the count over the device
     * limit; both directions go to the view model.
     */
    override fun onFavoredChanged(favored: Boolean) {
        if (favored) {
            isMaxNumberOfTracksTested = false
        }
        viewModel.onIsFavoredChanged(favored)
    }

    /**
     * Opens a rename dialog filled with the current name. Text left empty falls back to the
     * default route title, while text of only spaces is saved as entered.
     */
    override fun onRouteNameClicked() {
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.alert_dialog_edit_text, null)
        val editText: EditText = dialogLayout.findViewById(R.id.editText)

        editText.hint = requireContext().getString(R.string.route_title_hint)
        editText.setText(viewModel.route?.name)

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.route_title)
        builder.setView(dialogLayout)

        builder.setPositiveButton(requireContext().getString(R.string.all_ok)) { _, _ ->
            editText.text.toString().let {
                if (it.isEmpty()) {
                    viewModel.onRouteNameChanged(requireContext().getString(R.string.route_title))
                } else {
                    viewModel.onRouteNameChanged(it)
                }
            }
        }
        builder.setNegativeButton(requireContext().getString(R.string.all_cancel), null)

        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Description edits from the description row go straight to the view model.
     */
    override fun onDescriptionChanged(newVal: String?) {
        viewModel.onRouteDescriptionChanged(newVal)
    }
}

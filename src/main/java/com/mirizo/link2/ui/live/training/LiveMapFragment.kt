/*
 * Shows a live training map: it observes the activity-scoped LiveTrainingViewModel's UI model and
 * draws the recorded trip path and the planned route on a Google map, or a user location marker
 * while the trip has no points. Camera behaviour (follow position, show path, free) is held in the
 * view model as a CameraState, and the camera position saved there on close or back is restored
 * when the map becomes ready. Drawing only starts once the map-loaded callback sets mapReady, and
 * that callback then draws whatever UI model already arrived. The model observer, the activity
 * location callback and the training EventBus subscription are set up in onViewCreated and setupUi
 * and released in onDestroyView.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polyline
import com.mirizo.blelib.profiles.SigmaEventProfile
import com.mirizo.link2.R
import com.mirizo.link2.backend.LocationManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.ui.base.BaseMapFragment
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.live.LiveActivity
import com.mirizo.link2.ui.utils.MapDetail
import com.mirizo.link2.ui.utils.MapLayerCallback
import com.mirizo.link2.ui.utils.MapType
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Acts as the map layer callback for the MapUtils layer buttons and as a location listener
 * registered with LiveActivity.
 */
class LiveMapFragment : BaseMapFragment(), MapLayerCallback,
    LocationManager.LocationCallback {
    /**
     * The host context must implement this; closMap is called by the close button after the camera
     * position is saved.
     */
    interface LiveMapFragmentListener {
        fun closMap()
    }

    /**
     * Stays false until setOnMapLoadedCallback fires; renderTripOnMap and renderRouteOnMap return
     * early before then.
     */
    private var mapReady = false
    /**
     * A non-null route object means the route is already drawn, so renderRouteOnMap does nothing;
     * all three must be removed and nulled before the route can be redrawn.
     */
    var routePolyLine: Polyline? = null
    var routeStartMarker: Marker? = null
    var routeEndMarker: Marker? = null

    /**
     * Handed back to MapUtils.renderPath as the old polyline and markers on each trip redraw, then
     * replaced with what it returns.
     */
    var tripPolyLine: Polyline? = null
    var tripStartMarker: Marker? = null
    var tripEndMarker: Marker? = null
    var lastLocationMarker: Marker? = null

    /**
     * Only updated while the trip has no start latitude; used to redraw the position marker on
     * demand.
     */
    var lastLocation: Location? = null
    lateinit var viewModel: LiveTrainingViewModel
    private lateinit var liveMapListener: LiveMapFragmentListener
    /**
     * Becomes true once the restored camera animation finishes or is cancelled, or at once with no
     * saved position; renderTripOnMap only re-centres after that.
     */
    var initialCameraZoomed = false
    private var uiModel: LiveTrainingUIModel? = null
    private var disposableTrainingEvent: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement the listener makes the cast fail, which is
            // rethrown as a ClassCastException naming the context.
            liveMapListener = context as LiveMapFragmentListener
        } catch (e: Exception) {
            throw ClassCastException(context.toString() + " must implement LiveMapFragmentListener")
        }
    }
    override fun onCreateView(
        themedInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = themedInflater.inflate(R.layout.fragment_live_map, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val mapView : CustomMapView = view.findViewById(R.id.mapView)
        // The custom map view is handed to the base class before its onViewCreated runs.
        this.setMapView(mapView)

        super.onViewCreated(view, savedInstanceState)
        setupUi()
        // Scoped to the activity, so camera state and positions outlive this fragment's view and
        // are shared with other fragments of the same activity.
        viewModel =
            ViewModelProviders.of(requireActivity()).get(LiveTrainingViewModel::class.java)
        // observeForever is not tied to a lifecycle, so the observer is removed explicitly in
        // onDestroyView.
        viewModel.getLiveTripUIModel().observeForever(uiModelObserver)
    }

    private fun setupUi() {
        val closeButton = requireView().findViewById<ImageView>(R.id.closeButton)
        closeButton.setOnSingleClickListener {
            // Saving the position lets onMapReady restore the same view when the map is shown
            // again.
            viewModel.cameraPosition = getGoogleMap()?.cameraPosition
            liveMapListener.closMap()
        }
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            viewModel.cameraPosition = getGoogleMap()?.cameraPosition
            // The callback disables itself so the dispatcher's onBackPressed goes to the next
            // handler instead of back into this one, then re-enables for the next press.
            isEnabled = false
            activity?.onBackPressedDispatcher?.onBackPressed()
            isEnabled = true
        }

        val focusCardView = requireView().findViewById<CardView>(R.id.focusButton)
        focusCardView.setOnSingleClickListener {
            // show the whole path if there is a trip or a route, otherwise follow the position
            if (uiModel?.trip?.latitudeStart != null || !uiModel?.routePoints.isNullOrEmpty()) {
                // Fits the camera to the route and trip polylines.
                viewModel.updateCameraState(CameraState.SHOW_PATH)
                getGoogleMap()?.let { map ->
                    context?.let { MapUtils.zoomToRouteOrTrip(it, map, routePolyLine, tripPolyLine, getMapView()) }
                }
            } else {
                viewModel.updateCameraState(CameraState.FOLLOW_POSITION)
                // Redraws right away from the last known location instead of waiting for the next
                // update.
                lastLocation?.let { onLocationUpdate(it) }
            }
        }

        val followCardView = requireView().findViewById<CardView>(R.id.followButton)
        // The follow button is only visible while a trip has started and the camera is not
        // following; see uiModelObserver.
        followCardView.setOnClickListener {
            viewModel.updateCameraState(CameraState.FOLLOW_POSITION)
        }

        (activity as? LiveActivity)?.addLocationManagerCallback(this)

        // Only TrainingEvent items pass the filter; onTrainingStatusChanged reacts to them on the
        // thread the publisher emits on.
        disposableTrainingEvent =
            EventBus.publisher
                .filter { it is SigmaEventProfile.TrainingEvent }
                .map { it as SigmaEventProfile.TrainingEvent }
                .subscribe { event ->
                    onTrainingStatusChanged(event.trainingEventID)
                }
    }

    override fun onDestroyView() {
        // Undoes each registration from onViewCreated and setupUi.
        viewModel.getLiveTripUIModel().removeObserver(uiModelObserver)
        (activity as? LiveActivity)?.removeLocationManagerCallback(this)
        disposableTrainingEvent?.dispose()
        disposableTrainingEvent = null
        super.onDestroyView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        super.onMapReady(googleMap)

        // Re-anchors a map control before the map is stored and configured.
        moveCompass(getMapView())

        setGoogleMap(googleMap)
        getGoogleMap()
            ?.let {
                val position = viewModel.cameraPosition
                if (position != null) {
                    // Restores the saved camera over 1000 ms; onCancel also sets the flag so a
                    // user gesture that interrupts the animation does not block re-centring.
                    it.animateCamera(
                        CameraUpdateFactory.newCameraPosition(position),
                        1000,
                        object : GoogleMap.CancelableCallback {
                            override fun onFinish() {
                                initialCameraZoomed = true
                            }

                            override fun onCancel() {
                                initialCameraZoomed = true
                            }
                        })
                } else {
                    initialCameraZoomed = true
                }

                // The layer menu and each type and detail button are wired with this fragment as
                // MapLayerCallback, which supplies their backgrounds and labels.
                MapUtils.initMapLayersMenu(
                    requireView().findViewById(R.id.map_type_selection),
                    requireView().findViewById(R.id.mapLayersButton)
                )

                MapUtils.initMapTypeButton(
                    requireContext(),
                    it,
                    MapType.TYPE_SIGMA,
                    requireView().findViewById(R.id.map_type_sigma),
                    this
                )
                MapUtils.initMapTypeButton(
                    requireContext(),
                    it,
                    MapType.TYPE_GOOGLE,
                    requireView().findViewById(R.id.map_type_google),
                    this
                )
                MapUtils.initMapTypeButton(
                    requireContext(),
                    it,
                    MapType.TYPE_SATELLITE,
                    requireView().findViewById(R.id.map_type_satellite),
                    this
                )

                MapUtils.initMapDetailButton(
                    requireContext(),
                    it,
                    MapDetail.DETAIL_CYCLING,
                    requireView().findViewById(R.id.map_details_cycling),
                    this
                )
                MapUtils.initMapDetailButton(
                    requireContext(),
                    it,
                    MapDetail.DETAIL_TERRAIN,
                    requireView().findViewById(R.id.map_details_terrain),
                    this
                )
                MapUtils.initMapDetailButton(
                    requireContext(),
                    it,
                    MapDetail.DETAIL_3D,
                    requireView().findViewById(R.id.map_details_3d),
                    this
                )

                requireView().findViewById<TextView>(R.id.openStreetMapCopyRight).setOnClickListener {
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.openstreetmap_link)))
                    this.openURI(intent)
                }

                it.setOnMapClickListener {
                    val mapLayersButton = requireView().findViewById<CardView>(R.id.mapLayersButton)
                    // Tapping the map while the layers button is invisible shows it again and
                    // hides the map type selection menu.
                    if (mapLayersButton.visibility == View.INVISIBLE) {
                        mapLayersButton.visibility = View.VISIBLE
                        MapUtils.hideMapLayersMenu(requireView().findViewById(R.id.map_type_selection))
                    }
                }

                // remove the drawn route so that it is rendered again once the map has loaded
                if (uiModel?.routePoints != null) {
                    routeEndMarker?.remove()
                    routeStartMarker?.remove()
                    routePolyLine?.remove()

                    routePolyLine = null
                    routeStartMarker = null
                    routeEndMarker = null
                }

                //draw path
                it.setOnMapLoadedCallback {
                    // From here on, model updates are drawn directly by the observer.
                    mapReady = true

                    // Applies the saved map type and details from preferences.
                    MapUtils.updateUI(requireContext(), googleMap, getPrefs().mapType, getPrefs().mapDetails, this)

                    val mapPoints = uiModel?.mapPoints
                    // With no trip points, the position is shown from lastLocation, or the
                    // location callback is registered again, since renderTripOnMap may have
                    // removed it.
                    if (mapPoints.isNullOrEmpty()) {
                        lastLocation?.let { location -> onLocationUpdate(location) }
                            ?: (activity as? LiveActivity)?.addLocationManagerCallback(this)
                    }

                    renderTripOnMap()

                    uiModel?.routePoints?.let { renderRouteOnMap(it) }
                }

                // Any move not started by an app animation, such as a user gesture, switches to
                // FREE and records the position before the move.
                it.setOnCameraMoveStartedListener { reason ->
                    if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION) {
                        viewModel.updateCameraState(CameraState.FREE)
                        viewModel.prevCameraPosition = googleMap.cameraPosition
                    }
                }

                // When a move ends with a tilt that differs from the recorded one, the new tilt is
                // stored and later used by renderTripOnMap.
                it.setOnCameraIdleListener {
                    val prevCameraPosition = viewModel.prevCameraPosition
                    if (prevCameraPosition != null && prevCameraPosition.tilt != googleMap.cameraPosition.tilt)
                        getPrefs().liveMapTilt = googleMap.cameraPosition.tilt
                }
            }
    }

    /**
     * Finds the my-location button by its tag and, after layout, re-anchors the child at index 4
     * of its parent to the top right, keeping its size and top margin and using its old left
     * margin as the right margin.
     */
    private fun moveCompass(mapView: View) {
        val locationButton = mapView.findViewWithTag<View>("GoogleMapMyLocationButton")
        val rootView = locationButton.parent as? ViewGroup
        rootView?.post {
            try {
                val oldLocationButton = rootView.getChildAt(4)

                val oldLeftMargin = (oldLocationButton.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                val oldTopMargin = (oldLocationButton.layoutParams as ViewGroup.MarginLayoutParams).topMargin

                val newLayoutParam = RelativeLayout.LayoutParams(oldLocationButton.width, oldLocationButton.height)

                newLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                newLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

                newLayoutParam.topMargin = oldTopMargin
                newLayoutParam.rightMargin = oldLeftMargin

                oldLocationButton.layoutParams = newLayoutParam
            } catch (e: Exception) {
                // Layout failures are printed and otherwise ignored.
                e.printStackTrace()
            }
        }
    }

    override fun onLocationUpdate(location: Location) {
        // Position updates are ignored once the trip has a start latitude, since the trip path is
        // drawn then.
        if (uiModel?.trip?.latitudeStart != null) return

        lastLocation = location

        val latLng = LatLng(location.latitude, location.longitude)

        val context = this.context ?: return
        val googleMap = getGoogleMap() ?: return

        // Despite its name, this is true when routePoints is null or empty; for example, an empty
        // route with FOLLOW_POSITION gives followPosition true, while a route with points always
        // gives false.
        val hasRoutePoints = uiModel?.routePoints?.let { it.isEmpty() } ?: true
        val followPosition = if (hasRoutePoints) uiModel?.cameraState == CameraState.FOLLOW_POSITION else false

        if (followPosition) {
            // Shifts the map centre by the offset shared with LiveTrainingFragment while
            // following.
            MapUtils.moveCenterDown(googleMap, LiveTrainingFragment.followMoveCenterDownBy, getMapView())
        }

        // The returned marker is kept and passed back on the next update.
        lastLocationMarker = MapUtils.showUserLocation(context, googleMap, latLng, followPosition, lastLocationMarker)
    }

    /**
     * Each model update redraws the trip, draws the route or clears it when routePoints is null,
     * and updates the follow button.
     */
    private val uiModelObserver = Observer<LiveTrainingUIModel> { uiModel ->
        this.uiModel = uiModel
        renderTripOnMap()
        uiModel.routePoints?.let { renderRouteOnMap(it) } ?: run {
            routeEndMarker?.remove()
            routeStartMarker?.remove()
            routePolyLine?.remove()

            routePolyLine = null
            routeStartMarker = null
            routeEndMarker = null
        }

        (requireView().findViewById<CardView>(R.id.followButton)).visibility =
            if (uiModel.trip.latitudeStart != null && uiModel.cameraState != CameraState.FOLLOW_POSITION)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * While the model has map points, the location callback and position marker are removed and
     * the path is redrawn; with no points, but trip entries, a last location and a marker, only
     * the callback is removed.
     */
    fun renderTripOnMap() {
        if (!mapReady) return

        val googleMap = getGoogleMap() ?: return
        val uiModel = uiModel ?: return

        val latLngs = uiModel.mapPoints
        if (!latLngs.isNullOrEmpty()) {

            (activity as? LiveActivity)?.removeLocationManagerCallback(this)
            lastLocationMarker?.remove()
            lastLocationMarker=null

            //calculate bearing using the last two map points
            var bearing = 0F
            // With fewer than two points the bearing stays 0; for two points heading due east,
            // bearingTo gives about 90 degrees east of true north.
            if (latLngs.size>=2){
                val prevTripEntryLatLng = latLngs[latLngs.size - 2]
                val lastTripEntryLatLng = latLngs[latLngs.size - 1]

                val startLocation = Location("")
                startLocation.latitude = prevTripEntryLatLng.latitude
                startLocation.longitude = prevTripEntryLatLng.longitude
                val targetLocation = Location("")
                targetLocation.latitude = lastTripEntryLatLng.latitude
                targetLocation.longitude = lastTripEntryLatLng.longitude
                bearing = startLocation.bearingTo(targetLocation)
            }

            // Re-centres only after the initial camera restore and while the state is
            // FOLLOW_POSITION, using the stored live map tilt.
            val tripResult = MapUtils.renderPath(
                requireContext(),
                googleMap,
                latLngs,
                true,
                bearing,
                initialCameraZoomed && this.uiModel?.cameraState == CameraState.FOLLOW_POSITION,
                mapTilt = getPrefs().liveMapTilt,
                mapView = getMapView(),
                oldPolyLine = tripPolyLine,
                oldStartMarker = tripStartMarker,
                oldEndMarker = tripEndMarker
            )

            // A null result leaves all three trip fields null.
            tripPolyLine = tripResult?.first
            tripStartMarker = tripResult?.second
            tripEndMarker = tripResult?.third

        } else if (uiModel.tripEntries.isNotEmpty() && lastLocation != null && lastLocationMarker != null) {
            (activity as? LiveActivity)?.removeLocationManagerCallback(this)
        }
    }

    /**
     * Draws the route once; later calls return early while any route object exists.
     */
    fun renderRouteOnMap(routePoints: List<RoutePoint>) {
        if (!mapReady) return

        val context = this.context ?: return
        val googleMap = getGoogleMap() ?: return

        // Avoids drawing a second copy on top of the existing route.
        if (routeStartMarker != null || routeEndMarker != null || routePolyLine != null) return

        // Points with a null coordinate, or with both coordinates exactly 0.0, are dropped.
        val latLngs = routePoints
            .filter { it.longitude != null && it.latitude != null && (it.longitude != 0.0 || it.latitude != 0.0) }
            .map { LatLng(it.latitude!!, it.longitude!!) }
        // Route line is 6 dp wide, converted to pixels.
        val routeLineWidth = convertDpToPixel(context,6)
        // The route is drawn without moving the camera, at the current tilt.
        val routeResult = MapUtils.renderPath(
            context,
            googleMap,
            latLngs,
            drawOnly = false,
            reCenter = false,
            mapTilt = googleMap.cameraPosition.tilt,
            lineWidth = routeLineWidth,
            lineColor= R.color.live_route_line_color,
            startMarkerAlpha = 1F
        )

        routePolyLine = routeResult?.first
        routeStartMarker = routeResult?.second
        routeEndMarker = routeResult?.third
    }

    /**
     * This map shows no title.
     */
    override fun getTitleResId(): Int? {
        return null
    }

    /**
     * Maps each layer or detail enum to its view in this layout; the exhaustive when needs a
     * branch for each value.
     */
    override fun getMapLayerButtonBackground(mapType: MapType): View {
        return when (mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById(R.id.map_type_sigma_background)
            MapType.TYPE_GOOGLE -> requireView().findViewById(R.id.map_type_google_background)
            MapType.TYPE_SATELLITE -> requireView().findViewById(R.id.map_type_satellite_background)
        }
    }

    override fun getMapLayerButtonBackground(mapDetail: MapDetail): View {
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById(R.id.map_details_cycling_background)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById(R.id.map_details_terrain_background)
            MapDetail.DETAIL_3D -> requireView().findViewById(R.id.map_details_3d_background)
        }
    }

    override fun getMapLayerButtonTextView(mapType: MapType): TextView {
        return when (mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById(R.id.map_type_sigma_text)
            MapType.TYPE_GOOGLE -> requireView().findViewById(R.id.map_type_google_text)
            MapType.TYPE_SATELLITE -> requireView().findViewById(R.id.map_type_satellite_text)
        }
    }

    override fun getMapLayerButtonTextView(mapDetail: MapDetail): TextView {
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById(R.id.map_details_cycling_text)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById(R.id.map_details_terrain_text)
            MapDetail.DETAIL_3D -> requireView().findViewById(R.id.map_details_3d_text)
        }
    }

    override fun getOpenStreetMapCopyright(): TextView {
        return requireView().findViewById(R.id.openStreetMapCopyRight)
    }

    /**
     * Only Started has an effect, switching the camera to follow the position; other events are
     * ignored.
     */
    fun onTrainingStatusChanged(trainingEventId: SigmaEventProfile.TrainingEventID) {
        when (trainingEventId) {
            SigmaEventProfile.TrainingEventID.Started -> viewModel.updateCameraState(CameraState.FOLLOW_POSITION)
            else -> {}
        }
    }
    companion object {
        const val TAG = "LiveMapFragment"

        /**
         * Creates the fragment without arguments.
         */
        fun newInstance(): LiveMapFragment {
            return LiveMapFragment()
        }
    }
}

/*
 * Shows a recorded route on a Google map, with an optional altitude chart, inside a host activity
 * that must implement RouteMapFragmentListener. Route data comes from the activity-scoped
 * RouteOverviewViewModel. onViewCreated fills the chart and starts the map view. onMapReady stores
 * the GoogleMap and, once the map has loaded, wires the layer menu and draws the path. Local
 * broadcasts, received between onResume and onPause, move, add or remove a single position marker.
 * The mapReady flag is set only in the map-loaded callback and cleared in onDestroyView, and it
 * decides whether pause and resume reach the map view.
 */
package com.mirizo.link2.ui.routemap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseFragment
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewViewModel
import com.mirizo.link2.ui.utils.MAP_MARKER_BROADCAST_IDENTIFIER
import com.mirizo.link2.ui.utils.MAP_MARKER_INTENT_LAT_LONG
import com.mirizo.link2.ui.utils.MapDetail
import com.mirizo.link2.ui.utils.MapLayerCallback
import com.mirizo.link2.ui.utils.MapType
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import java.util.Locale

class RouteMapFragment : BaseFragment(), OnMapReadyCallback, MapLayerCallback {

    companion object {
        const val TAG = "RouteMapFragment"

        fun newInstance(): RouteMapFragment {
            return RouteMapFragment()
        }
    }

    /**
     * onAttach casts the host context to this interface, so any activity showing this fragment
     * must implement it.
     */
    interface RouteMapFragmentListener {

        /**
         * Invoked when the map is closed.
         */
        fun onCloseMap()
    }

    private lateinit var listener: RouteMapFragmentListener
    private lateinit var markerCircle: Drawable
    private lateinit var viewModel: RouteOverviewViewModel
    /**
     * Stays false from view creation until the map-loaded callback runs, so onPause and onResume
     * leave the map view alone until then.
     */
    private var mapReady: Boolean = false
    private var googleMap: GoogleMap? = null
    /**
     * The one position marker on the map, or null when none is shown; setPointOnPath reuses it
     * instead of adding more.
     */
    private var currentMarkerOnMap: Marker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as RouteMapFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RouteMapFragmentListener")
        }
    }

    override fun onPause() {
        // The nullable cast gives null when the layout has no such view, and the null check then
        // skips the call.
        val mapView = requireView().findViewById(R.id.mapView) as CustomMapView?
        if(mapView != null && mapReady) {
            mapView.onPause()
        }

        // Pairs with registerLocalBroadcast in onResume, so marker updates only arrive while the
        // fragment is resumed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateMarkerOnMap)
        super.onPause()
    }

    override fun onResume() {
        val mapView = requireView().findViewById(R.id.mapView) as CustomMapView?
        if(mapView != null && mapReady) {
            mapView.onResume()
        }

        registerLocalBroadcast()
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle ? ) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so this fragment reads the same route model instance as anything
        // else in that activity asking for this class.
        viewModel = ViewModelProviders.of(requireActivity()).get(RouteOverviewViewModel::class.java)

        // The !! turns a missing drawable into an immediate crash here, not a later failure when a
        // marker is created.
        markerCircle = ContextCompat.getDrawable(requireContext(), R.drawable.ic_map_marker_circle)!!
    }

    override fun onDestroyView() {
        // Clears the map's listeners before the view goes away, because both callbacks call
        // requireView(), which throws once there is no view.
        googleMap?.let {
            it.setOnMapClickListener(null)
            it.setOnMapLoadedCallback(null)
            it.clear()
        }
        val mapView = requireView().findViewById(R.id.mapView) as CustomMapView?
        mapView?.onDestroy()
        // Reset so that a recreated view waits for its own map-loaded callback before forwarding
        // lifecycle calls.
        mapReady = false
        currentMarkerOnMap = null
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateMarkerOnMap)
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup ? , savedInstanceState: Bundle ? ): View ? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_route_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle ? ) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()

        // inits the map
        val mapView = requireView().findViewById(R.id.mapView) as CustomMapView?
        if (mapView != null) {
            // The map view is created without saved state and resumed here directly, because the
            // fragment's onResume skips it while mapReady is still false.
            mapView.onCreate(null)
            mapView.onResume()
            // Triggers onMapReady once the GoogleMap instance is available.
            mapView.getMapAsync(this)
        }
    }

    private fun setupUi() {
        requireView().findViewById<ImageView>(R.id.closeButton).setOnSingleClickListener {
            listener.onCloseMap()
        }

        requireView().findViewById<CardView>(R.id.focusButton).setOnSingleClickListener {
            focusPath()
        }

        // The chart is set up only when both settings and the route model exist; otherwise the
        // chart views keep the visibility from the layout.
        val settings = viewModel.settings
        if (settings != null) {
            val routeDetails = viewModel.routeOverviewUIModel.value
            if (routeDetails != null) {
                // Locale.ROOT keeps the upper-casing the same on every device locale.
                requireView().findViewById<TextView>(R.id.chartUnit)?.text = UnitMapper.format(settings.altitudeUnit).toUpperCase(Locale.ROOT)
                // isChartVisible both toggles the chart views and returns the flag, so visibility
                // and drawing always agree.
                if (isChartVisible(routeDetails.hasAltitudeChartValues)) {
                    requireView().findViewById<CustomLineChart>(R.id.lineChart).setValueMode(ValueMode.ALTITUDE)
                    requireView().findViewById<CustomLineChart>(R.id.lineChart).drawChart(TAG, settings, routeDetails.altitudePoints, null, R.layout.linechart_marker_heatmap)
                }
            }
        }
    }

    /**
     * Shows or hides the unit label, chart and altitude card together and returns the input flag
     * unchanged: true makes all three VISIBLE and returns true, false makes them GONE and returns
     * false.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        var visible = false
        if (hasChartValueFlag) {
            visible = true
            requireView().findViewById<TextView>(R.id.chartUnit).visibility = View.VISIBLE
            requireView().findViewById<CustomLineChart>(R.id.lineChart).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.altitudeCard).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.chartUnit).visibility = View.GONE
            requireView().findViewById<CustomLineChart>(R.id.lineChart).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.altitudeCard).visibility = View.GONE
        }
        return visible
    }

    override fun onMapReady(googleMap: GoogleMap) {
        MapsInitializer.initialize(requireContext().applicationContext)
        // Repositions the built-in map control as soon as the map exists, before tiles load.
        moveCompass()

        Log.d(TAG,"[LOADING] - Map is ready")

        this.googleMap = googleMap
        googleMap.apply {
            // Turns off the map toolbar, so tapping a marker does not show the extra toolbar
            // buttons.
            uiSettings.isMapToolbarEnabled = false

            // The layers button is INVISIBLE while the layers menu is open, so a tap on the map in
            // that state closes the menu and brings the button back.
            setOnMapClickListener {
                if (requireView().findViewById<CardView>(R.id.mapLayersButton).visibility == View.INVISIBLE) {
                    requireView().findViewById<CardView>(R.id.mapLayersButton).visibility = View.VISIBLE
                    MapUtils.hideMapLayersMenu(requireView().findViewById<ConstraintLayout>(R.id.map_type_selection))
                }
            }
            // Everything below waits for the map to finish loading, so that the buttons act on a
            // map that can render.
            setOnMapLoadedCallback {
                mapReady = true

                MapUtils.initMapLayersMenu(
                    requireView().findViewById<ConstraintLayout>(R.id.map_type_selection),
                    requireView().findViewById<CardView>(R.id.mapLayersButton)
                )

                // Each type and detail button gets the map, its enum value and this fragment as
                // the callback that supplies its background and label views.
                MapUtils.initMapTypeButton(requireContext(), googleMap, MapType.TYPE_SIGMA,
                    requireView().findViewById<ImageButton>(R.id.map_type_sigma), this@RouteMapFragment)
                MapUtils.initMapTypeButton(requireContext(), googleMap, MapType.TYPE_GOOGLE,
                    requireView().findViewById<ImageButton>(R.id.map_type_google), this@RouteMapFragment)
                MapUtils.initMapTypeButton(requireContext(), googleMap, MapType.TYPE_SATELLITE,
                    requireView().findViewById<ImageButton>(R.id.map_type_satellite), this@RouteMapFragment)

                MapUtils.initMapDetailButton(requireContext(), googleMap, MapDetail.DETAIL_CYCLING,
                    requireView().findViewById<ImageButton>(R.id.map_details_cycling), this@RouteMapFragment)
                MapUtils.initMapDetailButton(requireContext(), googleMap, MapDetail.DETAIL_TERRAIN,
                    requireView().findViewById<ImageButton>(R.id.map_details_terrain), this@RouteMapFragment)
                MapUtils.initMapDetailButton(requireContext(), googleMap, MapDetail.DETAIL_3D,
                    requireView().findViewById<ImageButton>(R.id.map_details_3d), this@RouteMapFragment)

                // Applies the map type and details held in prefs, so the map and the menu start in
                // the stored state.
                MapUtils.updateUI(requireContext(), googleMap, prefs.mapType, prefs.mapDetails, this@RouteMapFragment)

                requireView().findViewById<TextView>(R.id.openStreetMapCopyRight).setOnClickListener {
                    val openURI = Intent(Intent.ACTION_VIEW, Uri.parse(requireContext().getString(R.string.openstreetmap_link)))
                    openURI(openURI)
                }

                // The path is drawn last, after the layers have been applied.
                renderRouteOnMap()
            }
        }
    }

    /**
     * Returns without drawing if the map, the route model or its points are missing. The only
     * caller here passes the defaults, so the path is always drawn with liveData false and bearing
     * 0.
     */
    private fun renderRouteOnMap(liveData: Boolean = false, bearing: Float = 0f) {
        val googleMap = googleMap ?: return
        val routeOverviewUI = viewModel.routeOverviewUIModel.value ?: return
        if (routeOverviewUI.mapPoints.isNullOrEmpty()) {
            return
        }

        MapUtils.renderPath(requireContext(), googleMap, routeOverviewUI.mapPoints, liveData, bearing)
    }

    /**
     * Finds the map view's child tagged "GoogleMapMyLocationButton", then moves its parent's child
     * at index 4 to the top right corner. The old left margin becomes the right margin and the old
     * top margin stays the top margin.
     */
    private fun moveCompass() {
        val mapView = requireView().findViewById(R.id.mapView) as CustomMapView
        val compass: View = mapView.findViewWithTag<View>("GoogleMapMyLocationButton")
        val parent = compass.parent as? ViewGroup
        // Posted so that it runs after layout, when the button's width and height are measured.
        parent?.post {
            try {
                val button = parent.getChildAt(4)
                val rlp = RelativeLayout.LayoutParams(button.width, button.height)
                val bottomLeftMargin = (button.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
                val bottomRightMargin = (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rlp.topMargin = bottomRightMargin
                rlp.rightMargin = bottomLeftMargin
                button.layoutParams = rlp
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun focusPath() {
        val routeOverviewUI = viewModel.routeOverviewUIModel.value ?: return
        // With no points there are no bounds to fit, so the camera stays put.
        if (routeOverviewUI.mapPoints.isEmpty()) {
            return
        }

        val pathBounds = MapUtils.calculatePathBounds(routeOverviewUI.mapPoints)

        // 25 dp converted to pixels, so the gap stays the same physical size on every screen
        // density.
        val padding = convertDpToPixel(requireContext(), 25) // offset from edges of the map in pixels
        // A null googleMap surfaces as a NullPointerException from !! and is caught here too.
        // Errors are logged and sent to Crashlytics rather than crashing the app.
        try {
            googleMap!!.moveCamera(MapUtils.boundsCameraWithMaxZoom(pathBounds, padding))
        } catch (ex: Exception) {
            // Falls back from the localized message to the plain message, then to a fixed text,
            // because Log.e needs a non-null string.
            val message = ex.localizedMessage ?: ex.message ?: "focusPath exception"
            Log.e(TAG, message)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
    }

    private fun registerLocalBroadcast() {
        val intentFilter = IntentFilter(MAP_MARKER_BROADCAST_IDENTIFIER)
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateMarkerOnMap, intentFilter)
    }

    /**
     * Reads a LatLng extra from each broadcast. Exactly (0.0, 0.0) removes the marker; any other
     * position moves the marker there or creates it.
     */
    val updateMarkerOnMap: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context ? , intent: Intent ? ) {
            val latLng = intent?.extras?.get(MAP_MARKER_INTENT_LAT_LONG) as? LatLng
            if (latLng!!.latitude == 0.0 && latLng.longitude == 0.0) {
                removeMarkerFromMap()
            } else {
                setPointOnPath(latLng)
            }
        }
    }

    /**
     * Moves the existing marker if there is one; otherwise it adds a new marker. If googleMap is
     * null the marker stays null, so the next broadcast tries again.
     */
    private fun setPointOnPath(position: LatLng) {
        if (currentMarkerOnMap != null) {
            currentMarkerOnMap?.position = position
        }

        if (currentMarkerOnMap == null) {
            val markerOptions = MapUtils.createMapMarker(position, "", markerCircle, true)
            currentMarkerOnMap = googleMap?.addMarker(markerOptions)
        }
    }

    private fun removeMarkerFromMap() {
        // Removes the marker from the map and drops the reference, so the next position creates a
        // fresh marker.
        currentMarkerOnMap?.remove()
        currentMarkerOnMap = null
    }

    override fun getMapLayerButtonBackground(mapType: MapType): View {
        // The when covers every MapType value with no else branch, so a new enum value will not
        // compile until it gets its own view here.
        return when (mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById<View>(R.id.map_type_sigma_background)
            MapType.TYPE_GOOGLE -> requireView().findViewById<View>(R.id.map_type_google_background)
            MapType.TYPE_SATELLITE -> requireView().findViewById<View>(R.id.map_type_satellite_background)
        }
    }

    override fun getMapLayerButtonBackground(mapDetail: MapDetail): View {
        // Same lookup for MapDetail; each detail value maps to its own background view.
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById<View>(R.id.map_details_cycling_background)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById<View>(R.id.map_details_terrain_background)
            MapDetail.DETAIL_3D -> requireView().findViewById<View>(R.id.map_details_3d_background)
        }
    }

    override fun getMapLayerButtonTextView(mapType: MapType): TextView {
        return when (mapType) {
            MapType.TYPE_SIGMA -> requireView().findViewById<TextView>(R.id.map_type_sigma_text)
            MapType.TYPE_GOOGLE -> requireView().findViewById<TextView>(R.id.map_type_google_text)
            MapType.TYPE_SATELLITE -> requireView().findViewById<TextView>(R.id.map_type_satellite_text)
        }
    }

    override fun getMapLayerButtonTextView(mapDetail: MapDetail): TextView {
        return when (mapDetail) {
            MapDetail.DETAIL_CYCLING -> requireView().findViewById<TextView>(R.id.map_details_cycling_text)
            MapDetail.DETAIL_TERRAIN -> requireView().findViewById<TextView>(R.id.map_details_terrain_text)
            MapDetail.DETAIL_3D -> requireView().findViewById<TextView>(R.id.map_details_3d_text)
        }
    }

    override fun getOpenStreetMapCopyright(): TextView {
        return requireView().findViewById(R.id.openStreetMapCopyRight)
    }

    override fun getTitleResId(): Int? {
        return null
    }
}

/*
 * Hosts a Mapbox map for subclasses and handles showing or hiding it, loading its style, and
 * sending map clicks and location updates on to overridable hooks. setupMap either loads a style
 * through the style manager or loads one fixed default style URL, then runs onMapStyleLoaded so
 * subclasses can add layers in setupMapComponents. An event-bus subscription made in onCreate
 * reapplies the style on change events, but only while mapInitialized is true. A broadcast
 * receiver registered in onResume and unregistered in onPause moves or hides the chart reference
 * marker. onDestroy removes the click listener, stops location updates and disposes the
 * subscription.
 */
package com.mirizo.link2.ui.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapLoadingErrorType
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.Style
import com.mapbox.maps.extension.style.layers.getLayer
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.gestures.OnMapClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.location
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.ui.custom.CustomMapView
import com.mirizo.link2.ui.custom.LoadingIndicatorDialog
import com.mirizo.link2.ui.routes.RoutesActivity
import com.mirizo.link2.ui.routing.RoutingActivity
import com.mirizo.link2.ui.utils.BottomSheet
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.PermissionUtils
import io.reactivex.rxjava3.disposables.Disposable
import kotlin.math.max

/**
 * Subclasses must implement setupMapComponents and must assign mapView before calling any method
 * that touches the map.
 */
abstract class BaseMapboxFragment : BaseFragment(), PermissionUtils.PermissionUtilsListener, CustomMapView.IMapViewListener {

    companion object {
        const val TAG = "BaseMapboxFragment"
    }

    protected lateinit var mapView: CustomMapView
    protected lateinit var mapLayersButton: CardView
    protected var loadingIndicatorDialog: LoadingIndicatorDialog? = null
    protected var appBarLayout: AppBarLayout? = null
    /**
     * Reads mapView on each access, so using it before mapView is assigned throws
     * UninitializedPropertyAccessException.
     */
    val mapboxMap: MapboxMap
        get() = mapView.mapboxMap

    /**
     * When null, setupMap loads the fixed default style instead, and style-change events do
     * nothing; showMapLayer acts only if this object is also a View.
     */
    protected var mapStyleManager: MapboxStyleManager? = null
    private var mapStyleChangedDisposable: Disposable? = null

    /**
     * Gates the style-change reapply in onCreate's subscription and is reset to false in
     * onDestroy.
     */
    protected var mapInitialized = false
    /**
     * Invoked by mapClickListener for every map click; the default does nothing.
     */
    protected open var onMapClick: () -> Unit = {}
    /**
     * Last accepted position, compared in onLocationUpdate so identical fixes are not re-rendered.
     */
    protected var currentLocationPoint: Point? = null
    protected var permissionUtils: PermissionUtils? = null

    protected val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set true by focusPath so subclasses can tell the camera has already been fitted to a path.
     */
    protected var didFocusPath = false

    /**
     * Returns without touching mapView when the fragment has no context, which is the case when it
     * is not attached.
     */
    protected open fun startLocationUpdates() {
        if (this.context == null) {
            Log.e(TAG, "context is null")
            return
        }
        mapView.startLocationUpdates()
    }

    protected open fun stopLocationUpdates() {
        if (this.context == null) {
            Log.e(TAG, "context is null")
            return
        }
        mapView.stopLocationUpdates()
    }

    override fun onLocationUpdate(point: Point) {
        // Compares both coordinates exactly; when no position is stored the safe-call yields null,
        // which never equals a Double, so the first fix always passes.
        if (currentLocationPoint?.longitude() == point.longitude() && currentLocationPoint?.latitude() == point.latitude()) {
            return
        }

        currentLocationPoint = point
        renderCurrentGPSPositionOnMap(point)
    }

    protected open fun renderCurrentGPSPositionOnMap(location: Point?) {
        mapView.renderCurrentGPSPositionOnMap(location)
    }

    protected fun onMyTracksButtonClicked() {
        startActivityWithSlideTransitionToUp(RoutesActivity.newIntent(requireActivity(), true))
    }

    protected fun onBringMeToButtonClicked() {
        val intent = Intent(requireActivity(), RoutingActivity::class.java)
        startActivityWithSlideTransitionToUp(intent)
    }

    override fun onDestroy() {
        // mapView is lateinit and may never have been set if the view was not built, so the check
        // avoids an exception; location updates are stopped only if the location component is
        // enabled.
        if (::mapView.isInitialized) {
            removeGestureListener()
            if (mapView.location.enabled) {
                stopLocationUpdates()
            }
        }

        mapInitialized = false
        permissionUtils?.destroy()
        mapStyleChangedDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps only StyleChangedEvent items from the bus; events arriving before mapInitialized
        // is true, or with a null style, are dropped.
        mapStyleChangedDisposable = EventBus.publisher
            .filter { it is MapboxStyleManager.StyleChangedEvent }
            .map { it as MapboxStyleManager.StyleChangedEvent }
            .subscribe {
                if (mapInitialized) {
                    mapStyleManager?.updateMapStyle { style ->
                        style?.let { updateMapComponents(it) }
                    }
                }
        }
    }

    override fun onPause() {
        // Pairs with registerLocalBroadcast in onResume; Android throws IllegalArgumentException
        // when unregistering a receiver that is not registered.
        requireContext().unregisterReceiver(updateMarkerOnMap)

        super.onPause()
    }

    override fun onResume() {
        registerLocalBroadcast()

        super.onResume()
    }

    /**
     * Does nothing while permissionUtils is null.
     */
    open fun checkPermissions() {
        permissionUtils?.checkPreconditionsLocation()
    }

    /**
     * A granted permission and a returning activity result both re-run the full precondition
     * check.
     */
    override fun onPermissionGranted() {
        checkPermissions()
    }

    override fun onActivityResult() {
        checkPermissions()
    }
    /**
     * Removes the same listener instance that addGestureListener adds, which is what lets removal
     * succeed.
     */
    protected open fun removeGestureListener() {
        mapView.gestures.removeOnMapClickListener(mapClickListener)
    }

    /**
     * Map click listener to detect when user clicks on any place on the map
     */
    private val mapClickListener =
        OnMapClickListener { _ ->
            onMapClick()
            // Returning true consumes the click, so click listeners registered after this one are
            // not notified.
            true
        }

    protected open fun addGestureListener() {
        mapView.gestures.addOnMapClickListener(mapClickListener)
    }

    protected fun offsetMapboxLogo(verticalOffset: Int) {
        if (this.context == null) {
            Log.e(TAG, "context is null")
            return
        }
        mapView.offsetMapboxLogo(verticalOffset)
    }

    /**
     * With any visibility other than VISIBLE the map and app bar are hidden and completion runs at
     * once; zoom defaults to 10.
     */
    protected fun setupMap(center: Point?, visibility: Int, zoom: Double = 10.0, completion: () -> Unit) {
        if (visibility == View.VISIBLE) {
            appBarLayout?.visibility = View.VISIBLE
            mapView.visibility = View.VISIBLE
            mapView.listener = this
            mapView.setupMap(center, zoom)

            if (mapStyleManager != null) {
                // A null style still enables gestures and the click listener but skips
                // setupMapComponents.
                mapStyleManager?.initMapStyle { style ->
                    if (style != null) {
                        onMapStyleLoaded(style)
                        completion()
                    } else {
                        mapView.setupMapGestures()
                        addGestureListener()
                        completion()
                    }
                }
            } else {
                // no preferred map set. Initialize map of default style
                var token: Cancelable? = null
                // token is declared first so the callback can cancel its own subscription; it is
                // cancelled on the first loading error of any type or after a successful load, so
                // it reports at most once.
                token = mapboxMap.subscribeMapLoadingError { error ->
                    token?.cancel()
                    when (error.type) {
                        MapLoadingErrorType.STYLE -> {
                            android.util.Log.d("MapboxStyleManager", "default style load error")
                        }
                        else -> Unit
                    }
                }
                // completion runs only from onStyleLoaded here; a style error only produces the
                // log line above.
                mapboxMap.loadStyle(
                    (MapboxStyleManager.getStyle("mapbox://styles/example-account/example-style")),
                    onStyleLoaded = { style ->
                        onMapStyleLoaded(style)
                        token?.cancel()
                        completion()
                    },
                )
            }
        } else {
            mapView.visibility = View.GONE
            appBarLayout?.visibility = View.GONE
            completion()
        }
    }

    /**
     * Called once per successful style load, after gestures are set up and before the click
     * listener is added.
     */
    abstract fun setupMapComponents(style: Style)

    private fun onMapStyleLoaded(style: Style) {
        mapView.setupMapGestures()
        setupMapComponents(style)
        addGestureListener()
    }

    open fun updateMapComponents(style: Style) {
        // Only layers that exist in the current style and whose id matches a MapPath or MapMarker
        // entry are collected.
        val pathLayerIds = style.styleLayers
            .filter { layerInfo -> MapPath.entries.map { it.layerId }.contains(layerInfo.id) }
            .map { it.id }

        // move markers on top of path
        val markerLayerIds = style.styleLayers
            .filter { layerInfo -> MapMarker.entries.map { it.layerId }.contains(layerInfo.id) }
            .map { it.id }

        // Path layers are moved before marker layers; keep this order when adding layer groups.
        pathLayerIds.forEach { id ->
            MapUtils.moveLayerBelowLabels(style, id)
        }

        markerLayerIds.forEach { id ->
            MapUtils.moveLayerBelowLabels(style, id)
        }
    }

    protected fun setCameraOptions(cameraOptions: CameraOptions, animated: Boolean = true) {
        mapView.setCameraOptions(cameraOptions, animated)
    }

    protected fun updateCameraOptions(cameraOptions: CameraOptions) {
        try {
            // Eases over 500 ms; the catch logs the exception message, or a fixed text when it has
            // none.
            val animationOptions = MapAnimationOptions.Builder().duration(500).build()
            mapboxMap.easeTo(cameraOptions, animationOptions)
        } catch (e: Exception) {
            Log.d(TAG, e.message ?: "easeTo failed")
            // fall back to setting the camera without animation
            mapboxMap.setCamera(cameraOptions)
        }
    }

    protected open fun getMapEdgeInsets(): EdgeInsets {
        return MapUtils.getMapEdgeInsets(requireContext())
    }

    protected fun focusPath(points: List<Point>, preservePitch: Boolean = false) {
        // Pitch resets to 0 unless preservePitch keeps the current camera pitch; padding comes
        // from the overridable getMapEdgeInsets.
        val pitch = if (preservePitch) mapboxMap.cameraState.pitch else 0.0
        updateCameraOptions(MapUtils.getCameraForCoordinates(requireContext(), mapboxMap, points, pitch, edgeInsets = getMapEdgeInsets()))
        didFocusPath = true
    }

    /**
     * Degrees as returned by Location.bearingTo; left unchanged when calculateBearing finds no
     * qualifying point.
     */
    protected var bearing = 0.0
    /**
     * Uses at most the last 10 points and walks backward from the newest; the first point at least
     * 5 m from the newest gives the bearing from it to the newest. Example: with 15 points,
     * indices 5 to 14 are used; if point 13 is 3 m away and point 12 is 7 m, bearing is from 12 to
     * 14.
     */
    protected fun calculateBearing(tripPoints: List<Point>) {
        val last10Points = tripPoints.subList(max(0, tripPoints.size - 10), tripPoints.size)
        // Fewer than two points cannot give a direction.
        if(last10Points.size < 2){
            return
        }
        val currentPoint = last10Points.last()
        for (i in last10Points.indices.reversed()) {
            val pointLocation = Location("").apply {
                latitude = last10Points[i].latitude()
                longitude = last10Points[i].longitude()
            }
            val currentLocation = Location("").apply {
                latitude = currentPoint.latitude()
                longitude = currentPoint.longitude()
            }
            if(pointLocation.distanceTo(currentLocation) >= 5.0){
                bearing = pointLocation.bearingTo(currentLocation).toDouble()
                return
            }
        }
    }

    /**
     * Reads a serialized Point under latlng, using the typed getSerializable on Android 13 and
     * newer; a fragment extra restricts the update to the fragment whose tag matches, and without
     * it every listening fragment updates.
     */
    private val updateMarkerOnMap = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val latlng = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.extras?.getSerializable("latlng", Point::class.java)
            } else {
                intent?.extras?.getSerializable("latlng") as? Point
            }
            if (latlng != null) {
                val chartFragmentTag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.extras?.getSerializable("fragment", String::class.java)
                } else {
                    intent?.extras?.getSerializable("fragment") as? String
                }
                if (chartFragmentTag != null && tag != chartFragmentTag) return
                updateMarkerOnMap(latlng)
            }
        }
    }

    private fun registerLocalBroadcast() {
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action to the receiver.
        val intentFilter = IntentFilter("com.mirizo.link2.mapmarker")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(
                updateMarkerOnMap,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED,
            )
        } else {
            ContextCompat.registerReceiver(requireContext(), updateMarkerOnMap, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    /**
     * A point at exactly latitude 0 and longitude 0 hides the chart reference layer instead of
     * moving the marker there.
     */
    protected open fun updateMarkerOnMap(latlng: Point) {
        if (latlng.latitude() == 0.0 && latlng.longitude() == 0.0) {
            mapboxMap.style?.getLayer(MapMarker.CHART_REFERENCE.layerId)?.visibility(Visibility.NONE)
        } else {
            MapUtils.updateMarker(mapboxMap, latlng, MapMarker.CHART_REFERENCE, visibility = Visibility.VISIBLE)
        }
    }

    /**
     * A view can have only one parent, so it is detached from its current one before the bottom
     * sheet adds it.
     */
    protected open fun showMapLayer() {
        (mapStyleManager as? View)?.let { map ->
            map.parent?.let { parent ->
                (parent as ViewGroup).removeView(map)
            }
            BottomSheet.newInstance(map).show(parentFragmentManager, "BottomSheet")
        }
    }
}

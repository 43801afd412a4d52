/*
 * Wraps the Mapbox MapView with the camera, location puck, gesture and compass behaviour the
 * screens use. Construction hides the built-in compass and reads XML attributes. Callers then
 * invoke setupMap, setupMapGestures and optionally setupCustomCompass, which replaces the hidden
 * compass with their own view. startLocationUpdates and stopLocationUpdates attach and detach one
 * shared indicator listener. That listener forwards each puck position to listener. The camera
 * helpers either ease or jump, and setCameraOptions falls back to an instant move when easing
 * throws.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.ImageHolder
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.LocationPuck2D
import com.mapbox.maps.plugin.animation.MapAnimationOptions
import com.mapbox.maps.plugin.animation.easeTo
import com.mapbox.maps.plugin.annotation.generated.PointAnnotation
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.locationcomponent.OnIndicatorPositionChangedListener
import com.mapbox.maps.plugin.locationcomponent.locationComponent
import com.mapbox.maps.plugin.logo.logo
import com.mirizo.link2.R
import com.mirizo.link2.ui.live.training.CameraStateMode
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import kotlin.math.abs

class CustomMapView : MapView {

    /**
     * Receives puck positions only while location updates are started; null means positions are
     * dropped.
     */
    var listener: IMapViewListener? = null
    private var pointAnnotationManager: PointAnnotationManager? = null
    private var currentMarkerComponent: PointAnnotation? = null
    /**
     * Comes from the hasGestures XML attribute and defaults to false; it is read only by
     * setupMapGestures.
     */
    private var hasGestures = false

    // Resources
    private var mapCompassMarginTop: Float = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    /**
     * The shorter constructors chain here, so every construction path hides the compass and reads
     * attributes.
     */
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        hideCompass()
        initTypedArray(attributeSet = attributeSet)
    }

    /**
     * Annotations are deleted before the references are cleared, and MapView's own teardown runs
     * last.
     */
    override fun onDestroy() {
        pointAnnotationManager?.deleteAll()
        pointAnnotationManager = null
        currentMarkerComponent = null
        super.onDestroy()
    }

    /**
     * When attributes are absent, the defaults of 0f margin and no gestures remain.
     */
    private fun initTypedArray(attributeSet: AttributeSet?) {
        // Abort if no attributes provided
        attributeSet ?: return

        val attrsArray = context.theme.obtainStyledAttributes(
            attributeSet, R.styleable.CustomMapView, 0, 0
        )
        mapCompassMarginTop = attrsArray.getDimension(
            R.styleable.CustomMapView_mapCompassMarginTop, resources.getDimension(R.dimen.content_padding)
        )
        hasGestures = attrsArray.getBoolean(R.styleable.CustomMapView_hasGestures, false)

        // The TypedArray must be recycled after the values are copied out.
        attrsArray.recycle()
    }

    fun setupMap(center: Point?, zoom: Double = 10.0) {
        if (center != null) {
            mapboxMap.setCamera(CameraOptions.Builder().center(center).zoom(zoom).build())
        } else {
            // Without a center, zoom 0 shows the whole world around whatever center the camera
            // already has.
            mapboxMap.setCamera(CameraOptions.Builder().zoom(0.0).build())
        }

        // Caps zoom at 19 for both gestures and programmatic camera moves.
        mapboxMap.setBounds(CameraBoundsOptions.Builder().maxZoom(19.0).build())

        MapUtils.setupLogoPosition(context, this)
    }

    fun startLocationUpdates() {
        val markerRes = ImageHolder.from(R.drawable.ic_map_marker_circle)
        // The enabled check makes repeated calls harmless, so the shared listener is never
        // registered twice.
        if (!locationComponent.enabled) {
            locationComponent.updateSettings {
                enabled = true
                this.locationPuck = LocationPuck2D(
                    markerRes
                )
                pulsingEnabled = true
                pulsingColor = ContextCompat.getColor(context, R.color.sigmaRed)
            }
            // The same listener instance is removed in stopLocationUpdates, which is why it is a
            // single property, not a new lambda.
            locationComponent.addOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
            locationComponent.onStart()
        }
    }

    /**
     * This undoes startLocationUpdates: it stops the component, removes the listener, then resets
     * the puck to the default LocationPuck2D.
     */
    fun stopLocationUpdates() {
        if (locationComponent.enabled) {
            locationComponent.onStop()
            locationComponent.removeOnIndicatorPositionChangedListener(onIndicatorPositionChangedListener)
            locationComponent.updateSettings {
                enabled = false
                pulsingEnabled = false
                locationPuck = LocationPuck2D()
            }
        }
    }

    fun renderCurrentGPSPositionOnMap(location: Point?) {
        // A null position leaves the camera untouched; otherwise the camera jumps without
        // animation to zoom 15.
        if (location == null) return
        mapboxMap.setCamera(CameraOptions.Builder()
            .center(location)
            .zoom(15.0)
            .build())
    }

    fun focusPoints(points: List<Point>, animated: Boolean = true) {
        // The camera that frames the points is passed through MapUtils.validateMaxZoom before
        // being applied.
        var cameraPosition = MapUtils.getCameraForCoordinates(context, mapboxMap, points)
        cameraPosition = MapUtils.validateMaxZoom(cameraPosition)
        setCameraOptions(cameraPosition, animated)
    }

    /**
     * Fixed zoom 17 with a 750 ms ease. Calls that arrive faster than that start a new ease from
     * wherever the camera is.
     */
    fun followPoint(point: Point, bearing: Double, pitch: Double) {
        val cameraOptions = CameraOptions.Builder()
            .center(point)
            .bearing(bearing)
            .zoom(17.0)
            .pitch(pitch)
            .build()

        val mapAnimationOptions = MapAnimationOptions.Builder().duration(750L).build()
        mapboxMap.easeTo(cameraOptions, mapAnimationOptions)
    }

    fun setCameraOptions(cameraOptions: CameraOptions, animated: Boolean = true) {
        if (animated) {
            try {
                mapboxMap.easeTo(cameraOptions)
            } catch (e: Exception) {
                // If the animation throws, the camera still reaches the target through an instant
                // setCamera.
                Log.d("RoutingFragment", e.message ?: "easeTo failed")
                mapboxMap.setCamera(cameraOptions)
            }
        } else {
            mapboxMap.setCamera(cameraOptions)
        }
    }

    fun setMapCenterDown(percent: Float) {
        // Negative bottom padding as a fraction of the view height, e.g. height 1000 and percent
        // 0.2 give -200. setPadding is skipped when the value is unchanged.
        val padding = -(height * percent).toInt()
        if (paddingBottom != padding) {
            setPadding(0, 0, 0, padding)
        }
    }

    fun offsetMapboxLogo(verticalOffset: Int) {
        // Move Mapbox logo and attribution up with half the vertical offset
        val logoMarginBottomOffset = -verticalOffset * 0.5f + convertDpToPixel(context, 12)
        if (this.logo.marginBottom != logoMarginBottomOffset) {
            this.logo.marginBottom  = logoMarginBottomOffset
            this.attribution.marginBottom = logoMarginBottomOffset
        }
    }

    fun setupMapGestures() {
        // Gestures stay off unless the XML attribute enabled them; calling this is what applies
        // the attribute.
        if (hasGestures) {
            enableMapGestures()
        } else {
            disableMapGestures()
        }
    }

    fun enableMapGestures() {
        isClickable = true
        isFocusable = true
        // With touch gestures on, the view must not block focus from descendants;
        // disableMapGestures reverses every one of these settings.
        touchscreenBlocksFocus = false
        this.gestures.updateSettings {
            scrollEnabled = true
            rotateEnabled = true
            pitchEnabled = true
            quickZoomEnabled = true
            doubleTapToZoomInEnabled = true
            doubleTouchToZoomOutEnabled = true
            pinchToZoomEnabled = true
            simultaneousRotateAndPinchToZoomEnabled = true
        }
    }

    fun disableMapGestures() {
        isClickable = false
        isFocusable = false
        touchscreenBlocksFocus = true
        this.gestures.updateSettings {
            scrollEnabled = false
            rotateEnabled = false
            pitchEnabled = false
            quickZoomEnabled = false
            doubleTapToZoomInEnabled = false
            doubleTouchToZoomOutEnabled = false
            pinchToZoomEnabled = false
            simultaneousRotateAndPinchToZoomEnabled = false
        }
    }

    /**
     * Called from the constructor so only the custom compass from setupCustomCompass can appear.
     */
    private fun hideCompass() {
        this.compass.updateSettings {
            enabled = false
        }
    }

    /**
     * A null view does nothing. cameraState is captured once at call time, so FOLLOW_POSITION
     * keeps the compass hidden on every later camera change.
     */
    fun setupCustomCompass(compassView: View?, cameraState: CameraStateMode? = null) {
        compassView?.let {
            // Observe camera change to show/hide compass
            mapboxMap.subscribeCameraChanged {
                if (cameraState == CameraStateMode.FOLLOW_POSITION) {
                    compassView.visibility = View.GONE
                    return@subscribeCameraChanged
                }

                val bearing = mapboxMap.cameraState.bearing
                // The compass shows only past a 1° tilt from north and rotates opposite to the
                // map, e.g. bearing 30 gives rotation -30.
                if (abs(bearing) > 1.0) {
                    compassView.visibility = View.VISIBLE
                    compassView.rotation = -bearing.toFloat()
                } else {
                    compassView.visibility = View.GONE
                }
            }

            // A tap eases north-up over one second; the next camera change with a bearing near 0
            // then hides the view.
            compassView.setOnClickListener {
                mapboxMap.easeTo(CameraOptions.Builder().bearing(0.0).build(),
                    MapAnimationOptions.Builder().duration(1000).build()
                )
            }
        }
    }

    /**
     * Declared after the constructors, yet as a property initializer it is created before any
     * constructor body runs.
     */
    private val onIndicatorPositionChangedListener = OnIndicatorPositionChangedListener {
        listener?.onLocationUpdate(it)
    }

    /**
     * Implemented by the owner of the map to receive each location puck position.
     */
    interface IMapViewListener {
        fun onLocationUpdate(point: Point)
    }
}

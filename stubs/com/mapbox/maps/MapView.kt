// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): a plain FrameLayout that holds a
// MapboxMap and the plugins (gestures, location, logo, attribution, compass, annotations). It draws a plain
// background, gives snapshots of itself, places view annotations at their coordinates, and turns taps and
// long presses into the annotation and map click listeners.
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import com.mapbox.maps.plugin.annotation.AnnotationPlugin
import com.mapbox.maps.plugin.attribution.AttributionPlugin
import com.mapbox.maps.plugin.compass.CompassPlugin
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate
import com.mapbox.maps.plugin.gestures.GesturesPlugin
import com.mapbox.maps.plugin.locationcomponent.LocationComponentPlugin
import com.mapbox.maps.plugin.logo.LogoPlugin

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), MapPluginProviderDelegate {

    @get:JvmName("mapboxMapInstance")
    val mapboxMap: MapboxMap = MapboxMap { Size(width.toFloat(), height.toFloat()) }

    @Deprecated("Use mapboxMap")
    fun getMapboxMap(): MapboxMap = mapboxMap

    val viewAnnotationManager: ViewAnnotationManager = ViewAnnotationManager(this)

    private val plugins: Map<String, Any> = mapOf(
        GesturesPlugin.ID to GesturesPlugin(),
        LocationComponentPlugin.ID to LocationComponentPlugin(),
        LogoPlugin.ID to LogoPlugin(),
        AttributionPlugin.ID to AttributionPlugin(),
        CompassPlugin.ID to CompassPlugin(),
        AnnotationPlugin.ID to AnnotationPlugin(),
    )

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // Only taps and long presses reach the map here. Drags, pinches and rotations move no
        // camera, unlike the Mapbox map, whose gestures plugin pans, zooms and turns it.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val point = mapboxMap.coordinateForPixel(ScreenCoordinate(e.x.toDouble(), e.y.toDouble()))
            if (getPlugin<AnnotationPlugin>(AnnotationPlugin.ID)!!.onTap(mapboxMap, e.x, e.y)) return true
            getPlugin<GesturesPlugin>(GesturesPlugin.ID)!!.onMapClick(point)
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val point = mapboxMap.coordinateForPixel(ScreenCoordinate(e.x.toDouble(), e.y.toDouble()))
            getPlugin<GesturesPlugin>(GesturesPlugin.ID)!!.onMapLongClick(point)
        }
    })

    init {
        setWillNotDraw(false)
        // Nothing but this flat color is drawn. No tiles, layers or labels are rendered, unlike
        // the Mapbox map.
        setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE6))
        mapboxMap.subscribeCameraChanged { requestLayout() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getPlugin(id: String): T? = plugins[id] as T?

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewAnnotationManager.placeViews(mapboxMap)
    }

    fun interface OnSnapshotReady {
        fun onSnapshotReady(bitmap: Bitmap?)
    }

    /** Draws the view into a bitmap and gives it on the main looper. */
    fun snapshot(listener: OnSnapshotReady) {
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            listener.onSnapshotReady(bitmap)
        }
    }

    /**
     * The lifecycle calls do nothing here, while the Mapbox map starts and stops its rendering in
     * them.
     */
    open fun onStart() {
    }

    open fun onStop() {
    }

    open fun onLowMemory() {
    }

    open fun onDestroy() {
        viewAnnotationManager.removeAllViewAnnotations()
    }
}

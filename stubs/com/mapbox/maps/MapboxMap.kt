// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the map's state without a renderer.
// It keeps the camera (Web Mercator, 512 px tiles, bearing and pitch stored but not projected), the camera
// bounds and the loaded style; a style "loads" on the main looper and then calls its callbacks.
package com.mapbox.maps

import android.os.Handler
import android.os.Looper
import com.mapbox.common.Cancelable
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.StyleContract
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.tan

class MapboxMap internal constructor(private val sizeProvider: () -> Size) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingStyleCallbacks = mutableListOf<Style.OnStyleLoaded>()
    private val cameraCallbacks = mutableListOf<CameraChangedCallback>()
    private val loadingErrorCallbacks = mutableListOf<MapLoadingErrorCallback>()
    private var bounds: CameraBoundsOptions = CameraBoundsOptions.Builder().build()
    private var loadingStyle: StyleContract.StyleExtension? = null

    var cameraState: CameraState = CameraState(Point.fromLngLat(0.0, 0.0), EdgeInsets(0.0, 0.0, 0.0, 0.0), 0.0, 0.0, 0.0)
        private set

    /** The loaded style, or null while none has loaded. */
    @get:JvmName("styleOrNull")
    var style: Style? = null
        private set

    fun getStyle(): Style? = style

    /** Calls back with the style once it is loaded (at once when it already is). */
    fun getStyle(onStyleLoaded: Style.OnStyleLoaded) {
        val loaded = style
        if (loaded != null) onStyleLoaded.onStyleLoaded(loaded) else pendingStyleCallbacks.add(onStyleLoaded)
    }

    fun loadStyle(style: StyleContract.StyleExtension, onStyleLoaded: Style.OnStyleLoaded? = null) {
        loadingStyle = style
        this.style = null
        mainHandler.post {
            // A later loadStyle call replaces this one.
            if (loadingStyle !== style) return@post
            loadingStyle = null
            val loaded = Style(style.style, style.projection)
            this.style = loaded
            onStyleLoaded?.onStyleLoaded(loaded)
            val pending = pendingStyleCallbacks.toList()
            pendingStyleCallbacks.clear()
            pending.forEach { it.onStyleLoaded(loaded) }
        }
    }

    /**
     * Callbacks are kept but never called here, since a style load in this stub cannot fail. The
     * Mapbox map reports style, source and tile loading errors through them.
     */
    fun subscribeMapLoadingError(callback: MapLoadingErrorCallback): Cancelable {
        loadingErrorCallbacks.add(callback)
        return Cancelable { loadingErrorCallbacks.remove(callback) }
    }

    fun subscribeCameraChanged(callback: CameraChangedCallback): Cancelable {
        cameraCallbacks.add(callback)
        return Cancelable { cameraCallbacks.remove(callback) }
    }

    fun setBounds(options: CameraBoundsOptions) {
        bounds = options
        setCamera(CameraOptions.Builder().build())
    }

    fun setCamera(cameraOptions: CameraOptions) {
        val current = cameraState
        var zoom = cameraOptions.zoom ?: current.zoom
        // Only the zoom limits of the bounds are applied. The center is not held inside
        // bounds.bounds, unlike the Mapbox map, which keeps the camera within them.
        bounds.maxZoom?.let { zoom = min(zoom, it) }
        bounds.minZoom?.let { zoom = max(zoom, it) }
        cameraState = CameraState(
            cameraOptions.center ?: current.center,
            cameraOptions.padding ?: current.padding,
            zoom,
            cameraOptions.bearing ?: current.bearing,
            cameraOptions.pitch ?: current.pitch,
        )
        val changed = CameraChanged(cameraState)
        cameraCallbacks.toList().forEach { it.run(changed) }
    }

    /** The camera that shows all the points inside the view, less the padding. */
    fun cameraForCoordinates(
        coordinates: List<Point>,
        camera: CameraOptions,
        coordinatesPadding: EdgeInsets?,
        maxZoom: Double?,
        offset: ScreenCoordinate?,
    ): CameraOptions = cameraFor(coordinates, sizeProvider(), camera.padding ?: coordinatesPadding, camera.bearing, camera.pitch, maxZoom)

    fun pixelForCoordinate(coordinate: Point): ScreenCoordinate {
        val size = sizeProvider()
        val scale = worldSize(cameraState.zoom)
        val x = (mercatorX(coordinate.longitude()) - mercatorX(cameraState.center.longitude())) * scale + size.width / 2.0
        val y = (mercatorY(coordinate.latitude()) - mercatorY(cameraState.center.latitude())) * scale + size.height / 2.0
        return ScreenCoordinate(x, y)
    }

    fun coordinateForPixel(pixel: ScreenCoordinate): Point {
        val size = sizeProvider()
        val scale = worldSize(cameraState.zoom)
        val mx = mercatorX(cameraState.center.longitude()) + (pixel.x - size.width / 2.0) / scale
        val my = mercatorY(cameraState.center.latitude()) + (pixel.y - size.height / 2.0) / scale
        return Point.fromLngLat(mx * 360.0 - 180.0, latitude(my))
    }

    internal companion object {
        private const val TILE_SIZE = 512.0
        private const val MAX_ZOOM = 22.0

        fun worldSize(zoom: Double) = TILE_SIZE * Math.pow(2.0, zoom)

        /** 0..1 from west to east. */
        fun mercatorX(longitude: Double) = (longitude + 180.0) / 360.0

        /** 0..1 from north to south. */
        fun mercatorY(latitude: Double): Double {
            val lat = latitude.coerceIn(-85.0511, 85.0511) * PI / 180.0
            return (1.0 - ln(tan(lat) + 1.0 / kotlin.math.cos(lat)) / PI) / 2.0
        }

        fun latitude(mercatorY: Double) = atan(kotlin.math.sinh(PI * (1.0 - 2.0 * mercatorY))) * 180.0 / PI

        /**
         * Bearing and pitch are only copied into the result and do not shape the fit. The offset
         * given to cameraForCoordinates is dropped before this call, unlike the Mapbox map, which
         * fits the turned and tilted view.
         */
        fun cameraFor(points: List<Point>, size: Size, padding: EdgeInsets?, bearing: Double?, pitch: Double?, maxZoom: Double?): CameraOptions {
            if (points.isEmpty()) return CameraOptions.Builder().padding(padding).bearing(bearing).pitch(pitch).build()
            val xs = points.map { mercatorX(it.longitude()) }
            val ys = points.map { mercatorY(it.latitude()) }
            val width = max(1.0, size.width - (padding?.left ?: 0.0) - (padding?.right ?: 0.0))
            val height = max(1.0, size.height - (padding?.top ?: 0.0) - (padding?.bottom ?: 0.0))
            val spanX = xs.max() - xs.min()
            val spanY = ys.max() - ys.min()
            var zoom = if (spanX == 0.0 && spanY == 0.0) MAX_ZOOM else
                log2(min(if (spanX > 0) width / (spanX * TILE_SIZE) else Double.MAX_VALUE, if (spanY > 0) height / (spanY * TILE_SIZE) else Double.MAX_VALUE))
            zoom = zoom.coerceIn(0.0, MAX_ZOOM)
            maxZoom?.let { zoom = min(zoom, it) }
            val center = Point.fromLngLat((xs.min() + xs.max()) / 2.0 * 360.0 - 180.0, latitude((ys.min() + ys.max()) / 2.0))
            return CameraOptions.Builder().center(center).zoom(zoom).padding(padding).bearing(bearing).pitch(pitch).build()
        }
    }
}

/*
 * Renders static map images of point lists using a single offscreen Mapbox Snapshotter whose style
 * starts loading at construction. Callers enqueue SnapshotRequests, and nextRequest serves them
 * one at a time. It polls every 100 ms until the style has loaded and drops canceled requests. It
 * then hides the previous drawing, draws the line with start and end markers and fits the camera.
 * After another 100 ms it captures the bitmap for the request. Each completion clears the current
 * request and pulls the next one.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapSnapshotOptions
import com.mapbox.maps.Size
import com.mapbox.maps.SnapshotOverlayOptions
import com.mapbox.maps.SnapshotStyleListener
import com.mapbox.maps.Snapshotter
import com.mapbox.maps.Style
import com.mapbox.maps.extension.localization.localizeLabels
import com.mapbox.maps.extension.style.layers.properties.generated.Visibility
import com.mirizo.link2.R
import com.mirizo.link2.backend.mapbox.MapboxStyleManager
import com.mirizo.link2.ui.utils.MapMarker
import com.mirizo.link2.ui.utils.MapPath
import com.mirizo.link2.ui.utils.MapUtils
import com.mirizo.link2.ui.utils.convertDpToPixel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Mode only selects which MapPath draws the line; both modes use the same start and end markers.
 */
class RecyclerSnapshotter constructor(val context: Context, val mode: Mode) {
    enum class Mode {
        TRIP,
        ROUTE
    }

    private var mapInitialized = false

    /**
     * Set when the style fails to load and never cleared, which stops the wait-polling in
     * nextRequest for good.
     */
    private var styleFailed = false

    /**
     * Keeps at most one wait-poll scheduled, however many enqueue calls arrive before the style
     * loads.
     */
    private var pollPosted = false

    private var style: Style? = null

    private val styleListener = object : SnapshotStyleListener {
        override fun onDidFinishLoadingStyle(style: Style) {
            onStyleLoaded(style)
        }

        override fun onDidFailLoadingStyle(message: String) {
            styleFailed = true
            val text = context.getString(R.string.map_type_error)
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(context, text, duration)
            toast.show()
        }
    }

    private var mapSnapshotter: Snapshotter? = null

    init {
        // Starts at 500 x 500 with pixel ratio 2.625; updateSize can change the size later.
        val options = MapSnapshotOptions.Builder().size(Size(500f, 500f)).pixelRatio(2.625f).build()
        mapSnapshotter = Snapshotter(context, options, SnapshotOverlayOptions(true, false)).apply {
            this.setStyleListener(styleListener)
            this.setStyleUri(MapboxStyleManager.getListStyle(context.resources))
        }
    }

    /**
     * After this, mapSnapshotter is null, so nextRequest stops polling and queued requests are
     * never served. A capture that was already scheduled does nothing.
     */
    fun onDestroy() {
        mapSnapshotter?.destroy()
        mapSnapshotter = null

        style = null
        mapInitialized = false
    }

    private fun getMapPath(): MapPath {
        return when (mode) {
            Mode.TRIP -> MapPath.TRIP
            Mode.ROUTE -> MapPath.ROUTE
        }
    }

    private fun getStartMarker(): MapMarker {
        return MapMarker.PRIM_START
    }

    private fun getEndMarker(): MapMarker {
        return MapMarker.PRIM_END
    }

    /**
     * mapInitialized is set only after the line and marker components exist, so nextRequest never
     * draws into a style that lacks them.
     */
    private fun onStyleLoaded(style: Style) {
        style.localizeLabels(Locale.getDefault())
        MapUtils.initLineStringComponents(context, style, getMapPath())
        MapUtils.initMarkerComponents(context, style, getEndMarker())
        MapUtils.initMarkerComponents(context, style, getStartMarker())

        this.style = style
        mapInitialized = true
    }

    fun updateSize(size: Size) {
        if (mapSnapshotter != null && mapSnapshotter?.size != size) {
            mapSnapshotter?.size = size
        }
    }

    private var request: SnapshotRequest? = null
    private val requestQueue = mutableListOf<SnapshotRequest>()
    /**
     * Appends to the tail, so requests are served first in, first out.
     */
    fun enqueue(request: SnapshotRequest) {
        requestQueue.add(request)
        nextRequest()
    }

    /**
     * Only one request runs at a time. this.request stays set until its snapshot completes.
     */
    @Synchronized
    private fun nextRequest() {
        // Skip if style isn't loaded
        if (!mapInitialized) {
            Log.d(TAG, "wait - nextRequest, map not initialized")
            // If the style loads 250 ms after the first enqueue, polls run at about 100, 200 and
            // 300 ms, and the third one starts processing.
            if (mapSnapshotter != null && !styleFailed && !pollPosted) {
                pollPosted = true
                Handler(Looper.getMainLooper()).postDelayed({
                    pollPosted = false
                    nextRequest()
                }, 100)
            }
            return
        }
        // Skip if queue is empty
        if (requestQueue.isEmpty()) return

        // Skip if current request is still pending
        if (this.request != null) return

        val request = requestQueue.removeAt(0)
        // A canceled request is dropped and the next one is tried at once, using one recursive
        // call per canceled request.
        if (request.canceled) {
            nextRequest()
            return
        }
        // Set before the coroutine runs, so every nextRequest call until the snapshot completes
        // returns at the pending check.
        this.request = request

        // Process the request on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            // Hide everything
            if (mapInitialized) style?.let {
                // Hiding and emptying the previous line and markers keeps one request's drawing
                // out of the next snapshot. With an empty points list they stay hidden, and a
                // plain map is captured at the current camera.
                MapUtils.setLayerVisibility(it, getMapPath().layerId, Visibility.NONE)
                MapUtils.setLayerVisibility(it, getStartMarker().layerId, Visibility.NONE)
                MapUtils.setLayerVisibility(it, getEndMarker().layerId, Visibility.NONE)
                MapUtils.updateLineStringComponent(it, null, getMapPath(), Visibility.NONE)
            }
            // Draw route
            if (request.points.isNotEmpty()) {
                drawLine(LineString.fromLngLats(request.points))
                drawMarker(Point.fromLngLat(request.points.firstOrNull()?.longitude() ?: 0.0, request.points.firstOrNull()?.latitude() ?: 0.0), getStartMarker())
                drawMarker(Point.fromLngLat(request.points.lastOrNull()?.longitude() ?: 0.0, request.points.lastOrNull()?.latitude() ?: 0.0), getEndMarker())
                updateCamera(request.points)
            }
            // Send to snapshotter
            Handler(Looper.getMainLooper()).postDelayed({
                // A failed snapshot gives the request no bitmap, but the current request is still
                // cleared so the queue keeps moving.
                mapSnapshotter?.start { bitmap, errorMessage ->
                    errorMessage?.let { Log.d(TAG, it) }
                    // Notify request sender
                    bitmap?.let {
                        request.notifySnapshotReady(it)
                    }
                    this@RecyclerSnapshotter.request = null
                    nextRequest()
                }
            }, 100)
        }

    }

    private fun drawLine(lineString: LineString) {
        style?.let {
            MapUtils.updateLineStringComponent(it, lineString, getMapPath(), Visibility.VISIBLE)
        }
    }

    private fun drawMarker(point: Point, mapMarker: MapMarker) {
        style?.let {
            MapUtils.updateMarker(it, point, mapMarker, Visibility.VISIBLE)
        }

    }

    private fun updateCamera(points: List<Point>) {
        mapSnapshotter?.let {
            // Fits all points inside the 50 dp insets with bearing and pitch 0.0. The result goes
            // through MapUtils.validateMaxZoom with 16.0 before it is applied.
            it.setCamera(MapUtils.validateMaxZoom(it.cameraForCoordinates(points, getMapEdgeInsets(), 0.0, 0.0), 16.0))
        }
    }

    private fun getMapEdgeInsets(): EdgeInsets {
        val maxPadding = convertDpToPixel(context, 50).toDouble()

        return EdgeInsets(
            maxPadding,
            maxPadding,
            maxPadding,
            maxPadding
        )
    }

    companion object {
        const val TAG = "RecyclerSnapshotter"
    }
}

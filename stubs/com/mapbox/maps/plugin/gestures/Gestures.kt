// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): the gestures plugin: its settings and the listeners the app adds (taps and long presses reach the click listeners).
package com.mapbox.maps.plugin.gestures

import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.ShoveGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.delegates.MapPluginProviderDelegate

fun interface OnMapClickListener {
    fun onMapClick(point: Point): Boolean
}

fun interface OnMapLongClickListener {
    fun onMapLongClick(point: Point): Boolean
}

interface OnMoveListener {
    fun onMoveBegin(detector: MoveGestureDetector)
    fun onMove(detector: MoveGestureDetector): Boolean
    fun onMoveEnd(detector: MoveGestureDetector)
}

interface OnRotateListener {
    fun onRotateBegin(detector: RotateGestureDetector)
    fun onRotate(detector: RotateGestureDetector)
    fun onRotateEnd(detector: RotateGestureDetector)
}

interface OnScaleListener {
    fun onScaleBegin(detector: StandardScaleGestureDetector)
    fun onScale(detector: StandardScaleGestureDetector)
    fun onScaleEnd(detector: StandardScaleGestureDetector)
}

interface OnShoveListener {
    fun onShoveBegin(detector: ShoveGestureDetector)
    fun onShove(detector: ShoveGestureDetector)
    fun onShoveEnd(detector: ShoveGestureDetector)
}

/**
 * These flags are only stored, and nothing in this stub reads them, while the SDK turns the
 * matching gesture off when a flag is false.
 */
class GesturesSettings {
    var scrollEnabled = true
    var rotateEnabled = true
    var pitchEnabled = true
    var quickZoomEnabled = true
    var doubleTapToZoomInEnabled = true
    var doubleTouchToZoomOutEnabled = true
    var pinchToZoomEnabled = true
    var simultaneousRotateAndPinchToZoomEnabled = true
}

class GesturesPlugin {
    val settings = GesturesSettings()
    private val clickListeners = mutableListOf<OnMapClickListener>()
    private val longClickListeners = mutableListOf<OnMapLongClickListener>()
    /**
     * Move, rotate, scale and shove listeners are only kept here, and nothing in this stub ever
     * calls them, unlike the SDK, which calls them while the user drags, rotates, pinches or tilts
     * the map.
     */
    private val moveListeners = mutableListOf<OnMoveListener>()
    private val rotateListeners = mutableListOf<OnRotateListener>()
    private val scaleListeners = mutableListOf<OnScaleListener>()
    private val shoveListeners = mutableListOf<OnShoveListener>()

    fun updateSettings(block: GesturesSettings.() -> Unit) = settings.block()

    fun addOnMapClickListener(listener: OnMapClickListener) { clickListeners.add(listener) }
    fun removeOnMapClickListener(listener: OnMapClickListener) { clickListeners.remove(listener) }
    fun addOnMapLongClickListener(listener: OnMapLongClickListener) { longClickListeners.add(listener) }
    fun removeOnMapLongClickListener(listener: OnMapLongClickListener) { longClickListeners.remove(listener) }
    fun addOnMoveListener(listener: OnMoveListener) { moveListeners.add(listener) }
    fun removeOnMoveListener(listener: OnMoveListener) { moveListeners.remove(listener) }
    fun addOnRotateListener(listener: OnRotateListener) { rotateListeners.add(listener) }
    fun removeOnRotateListener(listener: OnRotateListener) { rotateListeners.remove(listener) }
    fun addOnScaleListener(listener: OnScaleListener) { scaleListeners.add(listener) }
    fun removeOnScaleListener(listener: OnScaleListener) { scaleListeners.remove(listener) }
    fun addOnShoveListener(listener: OnShoveListener) { shoveListeners.add(listener) }
    fun removeOnShoveListener(listener: OnShoveListener) { shoveListeners.remove(listener) }

    /** Calls the click listeners until one consumes the click. */
    fun onMapClick(point: Point): Boolean = clickListeners.toList().any { it.onMapClick(point) }

    fun onMapLongClick(point: Point): Boolean = longClickListeners.toList().any { it.onMapLongClick(point) }

    companion object {
        const val ID = "MAPBOX_GESTURES_PLUGIN_ID"
    }
}

val MapPluginProviderDelegate.gestures: GesturesPlugin
    get() = getPlugin(GesturesPlugin.ID)!!

// Stand-in for the Mapbox Maps SDK v11 (not served by any registry here): an offscreen map that loads a style and returns a plain bitmap of its size.
package com.mapbox.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.mapbox.geojson.Point

class MapSnapshotOptions private constructor(val size: Size, val pixelRatio: Float) {
    class Builder {
        private var size = Size(512f, 512f)
        private var pixelRatio = 1f

        fun size(size: Size) = apply { this.size = size }
        fun pixelRatio(pixelRatio: Float) = apply { this.pixelRatio = pixelRatio }
        fun build() = MapSnapshotOptions(size, pixelRatio)
    }
}

class SnapshotOverlayOptions(val showLogo: Boolean = true, val showAttributes: Boolean = true)

interface SnapshotStyleListener {
    fun onDidFinishLoadingStyle(style: Style)
    fun onDidFailLoadingStyle(message: String)
}

/**
 * overlayOptions is only stored. No logo or attribution is drawn on the bitmap, unlike the Mapbox
 * snapshotter.
 */
class Snapshotter @JvmOverloads constructor(
    context: Context,
    options: MapSnapshotOptions,
    val overlayOptions: SnapshotOverlayOptions = SnapshotOverlayOptions(),
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val pixelRatio = options.pixelRatio
    private var styleListener: SnapshotStyleListener? = null
    private var destroyed = false
    var size: Size = options.size
    var style: Style? = null
        private set
    var camera: CameraOptions = CameraOptions.Builder().build()
        private set

    fun setStyleListener(listener: SnapshotStyleListener) {
        styleListener = listener
    }

    fun setStyleUri(styleUri: String) {
        // The style is never fetched and always loads, so onDidFailLoadingStyle is never called.
        mainHandler.post {
            if (destroyed) return@post
            val loaded = Style(styleUri)
            style = loaded
            styleListener?.onDidFinishLoadingStyle(loaded)
        }
    }

    fun setCamera(cameraOptions: CameraOptions) {
        camera = cameraOptions
    }

    fun cameraForCoordinates(coordinates: List<Point>, padding: EdgeInsets, bearing: Double?, pitch: Double?): CameraOptions =
        MapboxMap.cameraFor(coordinates, size, padding, bearing, pitch, null)

    /** Calls back on the main looper with a plain bitmap of the snapshot size, or with an error once destroyed. */
    fun start(callback: (Bitmap?, String?) -> Unit) {
        mainHandler.post {
            if (destroyed) {
                callback(null, "Snapshotter destroyed")
                return@post
            }
            val bitmap = Bitmap.createBitmap(
                (size.width * pixelRatio).toInt().coerceAtLeast(1),
                (size.height * pixelRatio).toInt().coerceAtLeast(1),
                Bitmap.Config.ARGB_8888,
            )
            bitmap.eraseColor(Color.rgb(0xEE, 0xEC, 0xE6))
            callback(bitmap, null)
        }
    }

    fun destroy() {
        destroyed = true
        styleListener = null
    }
}

/*
 * Holds the map points a snapshot is wanted for and passes the finished bitmap to one callback,
 * registered fluently through snapshotReady.
 */
package com.mirizo.link2.ui.custom

import android.graphics.Bitmap
import com.mapbox.geojson.Point

class SnapshotRequest(val points: List<Point>) {

    private var snapshotCallback: ((Bitmap) -> Unit)? = null
    var canceled = false

    fun snapshotReady(snapshotCallback: (Bitmap) -> Unit) : SnapshotRequest {
        this.snapshotCallback = snapshotCallback
        return this
    }

    fun notifySnapshotReady(bitmap: Bitmap) {
        snapshotCallback?.invoke(bitmap)
    }
}

package com.mirizo.link2.ui.tripheatmap

import android.view.View
import android.view.ViewTreeObserver

/**
 * TripHeatmapLayoutListener
 *
 * Waits for the first layout pass of the map view, then notifies the fragment once
 *
 */
class TripHeatmapLayoutListener(private val view: View, private val fragment: TripHeatmapFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // The listener is removed before notifying, so onMapLayout runs only once, even if it
        // triggers another layout.
        this.view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        this.fragment.onMapLayout()
    }
}

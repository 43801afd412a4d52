/*
 * Rebuilds the layout params of the view group's fifth child as RelativeLayout params pinned to
 * the top and right, keeping its size; any exception, such as no child at index 4 or non-margin
 * params, is only printed.
 */
package com.mirizo.link2.ui.tripheatmap

import android.view.ViewGroup
import android.widget.RelativeLayout

// Moves the map's compass (fifth child of the map view) to the top right corner
internal class TripHeatmapCompassRunnable(private val parent: ViewGroup) : Runnable {
    override fun run() {
        try {
            val compass = parent.getChildAt(4)
            val leftMargin = (compass.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
            val topMargin = (compass.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            val params = RelativeLayout.LayoutParams(compass.width, compass.height)
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.topMargin = topMargin
            // The old left inset becomes the right inset, so the gap to the edge stays the same on
            // the new side.
            params.rightMargin = leftMargin
            compass.layoutParams = params
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Keeps a process-wide registry of line charts, grouped first by a fragment key and then by
 * ValueMode, so that charts on one screen can share marker state. Callers register each chart with
 * set. After that, synchronizeMarkerViews copies one x position as a highlight onto the fragment's
 * other visible charts, and hideMakerViews clears those highlights. All entries live in the
 * companion map and stay there until clear removes their fragment key.
 */
package com.mirizo.link2.ui.utils

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.highlight.Highlight
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.ui.custom.CustomLineChart

class ChartsCache(var fragment: String)  {

    companion object {
        /**
         * Holds at most one ChartsCache per fragment key. Both get(fragment) and set create a
         * missing entry, so only clear removes a key.
         */
        private var cache = mutableMapOf<String, ChartsCache>()
        const val TAG = "ChartsCache"
        fun clear(fragment: String) {
            cache.remove(fragment)
        }
        /**
         * Creates the entry first if it is absent, so repeated calls with the same key return the
         * same instance.
         */
        fun get(fragment: String): ChartsCache? {
            if (!cache.containsKey(fragment))
                cache[fragment] = ChartsCache(fragment)
            return cache[fragment]
        }
        /**
         * Registering a second chart under the same valueMode replaces the first, because the
         * HashMap keeps one value per key.
         */
        fun set(fragment: String, valueMode: ValueMode, cachedChart: CachedChart) {
            if (!cache.containsKey(fragment))
                cache[fragment] = ChartsCache(fragment)
            valueMode.let {
                val charts: HashMap<ValueMode, CachedChart> = cache[fragment]!!.charts
                cachedChart.let {
                    charts[valueMode] = cachedChart
                    cache[fragment]?.charts = charts
                }
            }
        }
        /**
         * An unknown fragment or mode is logged and returns null, and no entry is created.
         */
        fun get(fragment: String, valueMode: ValueMode): CachedChart? {
            if (cache.containsKey(fragment)) {
                val charts = cache[fragment]?.charts
                charts?.let {
                    for ((key, value) in charts) {
                        if (key == valueMode) {
                            return value
                        }
                    }
                }
            }
            Log.d(TAG, "no cache found: $fragment, $valueMode")
            return null;
        }
        fun synchronizeMarkerViews(fragment: String, xPos: Float) {
            if (cache.containsKey(fragment)) {
                val cache = cache[fragment]
                cache?.let {
                    val charts = cache.charts

                    charts.let {
                        for ((_, chart) in it) {
                            // Each cached chart's parent must be a ViewGroup, or the cast throws.
                            // Charts in a hidden container are skipped, and so is the chart held
                            // in currentGestureChart.
                            if ((chart.lineChart.parent as ViewGroup).visibility == View.VISIBLE && chart.lineChart != cache.currentGestureChart) {
                                Log.d(TAG, "synchronizeMarkerViews, $fragment, ${chart.lineChart.valueMode?.name}")
                                chart.lineChart.highlightValue(xPos, 0)
                            } else {
                                Log.d(
                                    TAG,
                                    "synchronizeMarkerView failed: ${chart.lineChart.valueMode?.name}, " +
                                            "isCurrentGestureChart: ${chart.lineChart == cache.currentGestureChart}")
                            }
                        }
                    }
                }
            }
        }
        fun hideMakerViews(fragment: String, chart: CustomLineChart) {
            if (cache.containsKey(fragment)) {
                val cache = cache[fragment]
                cache?.let {
                    val charts = cache.charts
                    charts.let {
                        for ((_, c) in it) {
                            // Charts are compared by valueMode name, so the passed chart keeps its
                            // highlight. When both modes are null the names match, and that chart
                            // is also left alone.
                            if (c.lineChart.valueMode?.name != chart.valueMode?.name) {
                                if ((c.lineChart.parent as ViewGroup).visibility == View.VISIBLE) {
                                    Log.d(TAG, "hideMakerViews, $fragment, ${c.lineChart.valueMode?.name}")
                                    c.lineChart.highlightValue(null)
                                }
                            }
                        }
                    }

                    // Reset even when no chart was cleared.
                    cache.currentMarkerPosition = null
                }
            }
        }

    }

    var charts = HashMap<ValueMode, CachedChart>()
    var currentMarkerPosition: Highlight? = null
    /**
     * Skipped by synchronizeMarkerViews, so the chart being touched is not highlighted again.
     */
    var currentGestureChart: LineChart? = null

    data class CachedChart(
        var lineChart: CustomLineChart,
        var marker: MarkerView,
        var fillDrawable: Drawable? = null,
        var lineColor: Int? = null
    )
}

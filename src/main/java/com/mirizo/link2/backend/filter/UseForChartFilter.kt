/*
 * Marks a subset of trip entries with useForChart so a chart can draw fewer points. Short lists
 * are marked whole on the calling thread. Longer ones are sampled at a fixed step on a new thread,
 * which also adds the altitude and incline extremes and the last entry, then posts the callback to
 * the main looper. The callback gets the full original list with flags set in place, not the
 * sampled subset.
 */
package com.mirizo.link2.backend.filter

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mirizo.link2.db.entity.TripEntry

class UseForChartFilter {

    private val handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "UseForChartFilter"

        const val FILTERED_POINTS_SIZE = 120
    }

    fun filter(tripEntries: List<TripEntry>, callback: (List<TripEntry>) -> Unit) {
        // Truncating division gives the step: 500 entries give 500/120 = 4.16, so step 4, while
        // 239 entries give 1.99, so step 1.
        val stepSize = (tripEntries.size.toFloat() / FILTERED_POINTS_SIZE).toInt()
        // Fewer than 240 entries are all marked and handed back at once without a thread; an empty
        // list gives step 0 and lands here too.
        if (stepSize <= 1) {
            tripEntries.forEach { it.useForChart = true }
            callback(tripEntries)
            return
        }

        Thread {
            val filteredTripEntries = mutableListOf<TripEntry>()
            // Picks indices 0, step, 2*step and so on; with 500 entries and step 4 that is 0
            // through 496, 125 entries.
            val applyStep = 0 until tripEntries.size step stepSize
            applyStep.forEach { i ->
                filteredTripEntries.add(tripEntries[i])
            }

            // Extremes are added so peaks and dips survive sampling; an entry can be added more
            // than once, which only sets its flag again.
            val tripsWithAltitudes = tripEntries.filter { it.altitude != null }
            val minimum = tripsWithAltitudes.minByOrNull {
                it.altitude!!
            }
            minimum?.let {
                filteredTripEntries.add(tripEntries[tripEntries.indexOf(it)])
            }
            val maximum = tripsWithAltitudes.maxByOrNull {
                it.altitude!!
            }
            maximum?.let {
                filteredTripEntries.add(tripEntries[tripEntries.indexOf(it)])
            }

            val tripsWithInclines = tripEntries.filter { it.incline != null }
            val minimumIncline = tripsWithInclines.minByOrNull {
                it.incline!!
            }
            minimumIncline?.let {
                filteredTripEntries.add(tripEntries[tripEntries.indexOf(it)])
            }
            val maximumIncline = tripsWithInclines.maxByOrNull {
                it.incline!!
            }
            maximumIncline?.let {
                filteredTripEntries.add(tripEntries[tripEntries.indexOf(it)])
            }

            // The last trip entry is included unless it is already marked for the chart.
            if (!tripEntries.last().useForChart) {
                filteredTripEntries.add(tripEntries.last())
            }

            filteredTripEntries.forEach { it.useForChart = true }

            Log.d(
                TAG,
                "tripEntries: ${tripEntries.size}, filteredEntries: ${filteredTripEntries.size}, " +
                        "stepSize: $stepSize, minimum: ${minimum?.altitude ?: "not found"}, " +
                        "maximum: ${maximum?.altitude ?: "not found"}"
            )
            handler.post { callback(tripEntries) }
        }.start()
    }
}

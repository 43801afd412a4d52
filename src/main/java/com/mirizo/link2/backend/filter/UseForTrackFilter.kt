/*
 * Simplifies a trip's path with DouglasPeucker and sets useForTrack on the entries whose points
 * survive. Entries lacking latitude or longitude are dropped before simplifying. A new thread
 * hands the simplification to a cached thread pool and waits for the result, then posts the
 * callback to the main looper. The callback gets the full original list with flags set in place.
 */
package com.mirizo.link2.backend.filter

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mirizo.link2.db.entity.TripEntry
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class UseForTrackFilter {

    private val executorService: ExecutorService = Executors.newCachedThreadPool()

    companion object {
        private const val TAG = "UseForTrackFilter"

        const val EPSILON = 0.000001
    }

    /**
     * Adapts a TripEntry to DouglasPeucker.Point with latitude as x and longitude as y, and keeps
     * the entry so each surviving point maps back to it.
     */
    private class CoordinatePoint(val tripEntry: TripEntry) : DouglasPeucker.Point {

        override val x: Double by lazy {
            tripEntry.latitude ?: 0.0
        }

        override val y: Double by lazy {
            tripEntry.longitude ?: 0.0
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    fun filter(tripEntries: List<TripEntry>, callback: (List<TripEntry>) -> Unit) {
        // Zero or one entry cannot be simplified, so they are all marked and the callback runs at
        // once on the caller's thread.
        if (tripEntries.size < 2) {
            Log.d(TAG, "List must contain at least 2 elements")
            tripEntries.forEach { it.useForTrack = true }
            callback(tripEntries)
            return
        }

        val startTime = System.currentTimeMillis()
        Thread {
            val coordinatePoints = createPoints(tripEntries)
            val filteredPoints = filterPoints(coordinatePoints, EPSILON)
            updateTripEntries(filteredPoints)
            val endTime = System.currentTimeMillis()
            Log.d(TAG, "Duration: ${endTime - startTime} ms")
            Log.d(
                TAG,
                "Filtering finished: point count=${coordinatePoints.size}, filtered count=${filteredPoints.size}"
            )
            handler.post { callback(tripEntries) }
        }.start()
    }

    @Suppress("SameParameterValue")
    private fun filterPoints(
        coordinatePoints: List<CoordinatePoint>,
        epsilon: Double
    ): List<CoordinatePoint> {
        val callable = Callable {
            try {
                // filterIsInstance recovers the CoordinatePoint type from the returned points; any
                // exception yields an empty list, so no entry gets marked.
                DouglasPeucker.simplify(coordinatePoints, epsilon).filterIsInstance<CoordinatePoint>()
            } catch (e: Exception) {
                emptyList()
            }
        }
        val future = executorService.submit(callable)
        // Blocks the background thread until the pool task finishes.
        return future.get()
    }

    private fun createPoints(tripEntries: List<TripEntry>) =
        mutableListOf<CoordinatePoint>().apply {
            tripEntries.forEach { tripEntry ->
                if (tripEntry.latitude != null && tripEntry.longitude != null) {
                    add(CoordinatePoint(tripEntry))
                }
            }
        }

    private fun updateTripEntries(filteredPoints: List<CoordinatePoint>) {
        filteredPoints.forEach { filteredPoint ->
            filteredPoint.tripEntry.useForTrack = true
        }
    }
}

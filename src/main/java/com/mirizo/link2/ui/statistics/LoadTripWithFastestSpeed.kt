/*
 * Takes the first trip of a sport whose fastest speed equals the given value and hands it, or
 * null, to completion on the main thread.
 */
package com.mirizo.link2.ui.statistics

import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun StatisticsViewModel.loadTripWithFastestSpeed(sportId: Short, fastestSpeed: Float, completion: (Trip?) -> Unit) {
    val trip = repository.loadTripsWithFastestSpeed(sportId, fastestSpeed).firstOrNull()
    withContext(Dispatchers.Main) {
        completion(trip)
    }
}

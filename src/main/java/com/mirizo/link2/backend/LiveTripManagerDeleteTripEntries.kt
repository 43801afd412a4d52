/*
 * Deletes the live trip's entries, marks the trip deleted and saves it, clears the last entry,
 * then runs the optional callback; does nothing without a live trip.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.mirizo.link2.db.DataRepository

internal suspend fun deleteTripEntriesData(repository: DataRepository, completion: (() -> Unit)?) {
    val liveTrip = LiveTripManager.liveTrip ?: return
    repository.deleteTripEntries(liveTrip.id)
    liveTrip.isDeleted = true
    LiveTripManager.lastTripEntry = null
    repository.updateTripSync(liveTrip)
    Log.d("LiveTripManager", "trip entries deleted")
    completion?.invoke()
}

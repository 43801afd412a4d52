/*
 * Saves the given trip, then posts LiveTripChangedEvent with its id on the main thread once the
 * write has finished.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSportprofileToTrip(trip: Trip) {
    // Takes the repository from LiveTripManager.context rather than from a caller.
    val repository = DataRepository.getInstance(LiveTripManager.context)
    repository.updateTripSync(trip)
    Log.d("LiveTripManager", "live trip sport updated")
    withContext(Dispatchers.Main) {
        EventBus.post(
            LiveTripChangedEvent(trip.id)
        )
    }
}

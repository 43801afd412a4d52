/*
 * Restores the live trip stored under a fixed guid, or creates it when absent. A found trip also
 * gets its last entry loaded. Otherwise a new LOG trip is built from the current sport profile,
 * started, inserted and given its database id. It is then announced with LiveTripInitializedEvent.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.mirizo.core.type.DataType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Trip
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadTripData(repository: DataRepository, completion: () -> Unit) {
    LiveTripManager.liveTrip =
        repository.loadTripSync("05cba9a3-fb61-4715-abe0-c88ca4b913f4")
    if (LiveTripManager.liveTrip != null) {
        LiveTripManager.lastTripEntry =
            repository.loadLastTripEntrySync(
                LiveTripManager.liveTrip!!.id
            )
        Log.d(
            "LiveTripManager",
            "trip loaded"
        )
        completion()
        return
    }

    Log.d("LiveTripManager", "load trip failed - live trip not exist > create")
    // Without a sport profile, creation stops here and completion is never called.
    val sportprofile = LiveTripManager.sportprofile ?: return
    LiveTripManager.liveTrip = Trip(
        guid = "05cba9a3-fb61-4715-abe0-c88ca4b913f4",
        startDate = Calendar.getInstance().timeInMillis,
        dataType = DataType.LOG,
        sportId = sportprofile.sportId,
        modificationDate = Calendar.getInstance().timeInMillis
    )
    LiveTripManager.startTrip()
    val updatedTrip = LiveTripManager.liveTrip ?: return
    val id = DataRepository.getInstance(LiveTripManager.context)
        .insertTripSync(updatedTrip)
    // Copies the row id returned by the insert onto the in-memory trip.
    updatedTrip.id = id
    Log.d("LiveTripManager", "trip created, id: ${updatedTrip.id}")
    completion()
    // Only the creation path posts this event, and it posts it on the main thread after completion
    // runs.
    withContext(Dispatchers.Main) {
        EventBus.post(
            LiveTripInitializedEvent()
        )
    }
}

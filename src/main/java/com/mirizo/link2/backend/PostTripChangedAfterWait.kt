/*
 * Switches to Dispatchers.Main and posts a LiveTripChangedEvent with the loaded trip's id through
 * EventBus.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

    internal suspend fun onTripLoadedCompleted(trip: Trip)
    = coroutineScope { withContext(Dispatchers.Main) { EventBus.post(LiveTripChangedEvent(trip.id)) }
}

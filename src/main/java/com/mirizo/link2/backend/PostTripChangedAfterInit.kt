/*
 * Posts a LiveTripChangedEvent with the trip's id to EventBus, switching to Dispatchers.Main so
 * subscribers receive it there.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal suspend fun completeTripLoad(trip: Trip)
= coroutineScope { withContext(Dispatchers.Main) { EventBus.post(LiveTripChangedEvent(trip.id)) } }

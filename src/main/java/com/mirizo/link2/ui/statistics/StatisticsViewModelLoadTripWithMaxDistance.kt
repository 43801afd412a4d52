package com.mirizo.link2.ui.statistics

import androidx.lifecycle.viewModelScope
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun StatisticsViewModel.loadTripWithMaxDistance(sportId: Short, maxDistance: Float, completion: (Trip?) -> Unit) {
    //todo: support paging for paging over multiple trips that have the same max distance
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // Trips tying on this distance all match; only the first reaches the completion, and
            // null if none do.
            val trip = repository.loadTripsWithMaxDistance(sportId, maxDistance).firstOrNull()
            withContext(Dispatchers.Main) {
                completion.invoke(trip)
            }
        }
    }
}

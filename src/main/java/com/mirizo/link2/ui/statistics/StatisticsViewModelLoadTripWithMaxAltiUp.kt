package com.mirizo.link2.ui.statistics

import androidx.lifecycle.viewModelScope
import com.mirizo.link2.db.entity.Trip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun StatisticsViewModel.loadTripWithMaxAltiUp(sportId: Short, maxAltiUp: Int, completion: (Trip?) -> Unit) {
    //todo: support paging for paging over multiple trips that have the same max altitude
    viewModelScope.launch {
        withContext(Dispatchers.IO) {
            // Several trips can share this altitude; only the first is passed on, and null when
            // none match.
            val trip = repository.loadTripsWithMaxAltiUp(sportId, maxAltiUp).firstOrNull()
            withContext(Dispatchers.Main) {
                completion.invoke(trip)
            }
        }
    }
}

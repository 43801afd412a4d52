/*
 * Holds the repository's sport id list for the filter screen and passes each loaded value on
 * through a MediatorLiveData, exposed read-only as sportIds.
 */
package com.mirizo.link2.ui.trips.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.mirizo.link2.db.DataRepository

class SportFilterViewModel(repository: DataRepository) : ViewModel() {
    private val sportIdsLiveData = MediatorLiveData<List<Short>>()
    companion object {
        const val TAG = "SportFilterViewModel"
    }
    init {
        val sourceLiveData = repository.loadSportIds()
        sportIdsLiveData.addSource(sourceLiveData) { sportIds ->
            sportIdsLiveData.value = sportIds
        }
    }
    val sportIds: LiveData<List<Short>> get() = sportIdsLiveData
}

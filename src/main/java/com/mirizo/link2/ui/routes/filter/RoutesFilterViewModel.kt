/*
 * Exposes the repository's route source ids to the filter fragment as read-only LiveData, backed
 * by a MediatorLiveData.
 */
package com.mirizo.link2.ui.routes.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.mirizo.link2.db.DataRepository

class RoutesFilterViewModel(repository: DataRepository) : ViewModel() {
    companion object {
        const val TAG = "RouteFilterViewModel"
    }

    private val sourceIdsLiveData = MediatorLiveData<List<Short>>()

    val sourceIds: LiveData<List<Short>> get() = sourceIdsLiveData

    init {
        val sourceIdsSource: LiveData<List<Short>> = repository.loadSourceIds()
        // Each value from the repository is forwarded unchanged, though only while the mediator
        // has an active observer.
        sourceIdsLiveData.addSource(sourceIdsSource, sourceIdsLiveData::setValue)
    }
}

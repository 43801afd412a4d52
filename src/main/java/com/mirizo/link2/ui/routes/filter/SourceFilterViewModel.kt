/*
 * Exposes the repository's source ids as LiveData for the source filter screen, passing each value
 * from repository.loadSourceIds() on through a MediatorLiveData.
 */
package com.mirizo.link2.ui.routes.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.db.DataRepository

class SourceFilterViewModel(repository: DataRepository, private val prefs: Prefs) : ViewModel() {
    companion object {
        const val TAG = "SourceFilterViewModel"
    }

    private val sourceIdsLiveData = MediatorLiveData<List<Short>>()

    init {
        // Added once, at construction. The mediator forwards each repository emission only while
        // it has an active observer.
        sourceIdsLiveData.addSource(repository.loadSourceIds()) {
            sourceIdsLiveData.value = it
        }
    }

    fun getSourceIds(): LiveData<List<Short>> {
        return sourceIdsLiveData
    }
}

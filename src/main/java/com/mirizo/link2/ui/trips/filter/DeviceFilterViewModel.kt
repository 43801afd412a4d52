/*
 * Exposes the trip device ids from DataRepository as read-only LiveData for DeviceFilterFragment;
 * the repository query is made once, when the view model is created.
 */
package com.mirizo.link2.ui.trips.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.mirizo.link2.db.DataRepository

class DeviceFilterViewModel(repository: DataRepository) : ViewModel() {

    companion object {
        const val TAG = "DeviceFilterViewModel"
    }

    private val deviceIdsLiveData = MediatorLiveData<List<Short>>()
    val deviceIds: LiveData<List<Short>> get() = deviceIdsLiveData

    init {
        val deviceIdsList = repository.loadTripDeviceIds()
        // The mediator forwards each value the repository LiveData emits while the fragment
        // observes it.
        deviceIdsLiveData.addSource(deviceIdsList) { data ->
            deviceIdsLiveData.value = data
        }
    }
}

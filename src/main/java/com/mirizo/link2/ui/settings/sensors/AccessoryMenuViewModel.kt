/*
 * Exposes one accessory from DataRepository as LiveData and lets callers change its auto-reconnect
 * flag. loadAccessory plugs the repository's LiveData into a MediatorLiveData, which mirrors each
 * value into the exposed accessory and caches it in currentAccessory. toggleAutoReconnect writes
 * through that cache, so it needs a value to have arrived first.
 */
package com.mirizo.link2.ui.settings.sensors

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory

class AccessoryMenuViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: DataRepository = DataRepository.getInstance(application)
    private val accessoryLiveData: MediatorLiveData<Accessory> = MediatorLiveData()
    /**
     * Holds the latest source so that onCleared can detach it.
     */
    private var accessorySource: LiveData<Accessory>? = null
    private lateinit var currentAccessory: Accessory

    val accessory: MutableLiveData<Accessory>
        get() = accessoryLiveData

    override fun onCleared() {
        // Remove the source when ViewModel is cleared
        if (accessorySource != null) {
            accessoryLiveData.removeSource(accessorySource!!)
        }
        super.onCleared()
    }

    fun loadAccessory(guid: String) {
        val accessory = repository.loadAccessory(guid)
        accessorySource = accessory
        // A null emission throws at data!!.
        accessoryLiveData.addSource(accessorySource!!) { data: Accessory? ->
            currentAccessory = data!!
            accessoryLiveData.value = data
        }
    }

    /**
     * Stamps the modification time, stores the accessory, then posts SyncAccessoriesChangedEvent;
     * before any load it throws because currentAccessory is uninitialized.
     */
    fun toggleAutoReconnect(autoReconnect: Boolean) {
        currentAccessory.autoReconnect = autoReconnect
        currentAccessory.modificationDate = System.currentTimeMillis()
        repository.updateAccessory(currentAccessory)

        EventBus.post(SigmaCloudManager.SyncAccessoriesChangedEvent())
    }
}

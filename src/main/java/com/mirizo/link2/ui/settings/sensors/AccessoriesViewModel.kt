/*
 * Holds the stored accessory list for the settings screens. On creation it subscribes a
 * MediatorLiveData to the repository's accessory query, and each emission is cast to ArrayList,
 * cached in accessories and re-published to observers.
 */
package com.mirizo.link2.ui.settings.sensors

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory

class AccessoriesViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DataRepository = DataRepository.getInstance(application)
    private val accessoriesLiveData= MediatorLiveData<List<Accessory>>()
    /**
     * Set only when the repository emits, which MediatorLiveData follows only while
     * accessoriesLiveData has an active observer; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accessories: ArrayList<Accessory>

    init {
        val accessoriesDBData = repository.loadAccessories(false)
        accessoriesLiveData.addSource(accessoriesDBData) { accessoryList ->
            accessories = accessoryList as ArrayList<Accessory>
            accessoriesLiveData.value = accessories
        }
    }

    fun getAllAccessoriesLiveData(): MutableLiveData<List<Accessory>> {
        return accessoriesLiveData
    }
}

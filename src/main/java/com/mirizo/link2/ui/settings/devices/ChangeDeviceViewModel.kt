/*
 * Exposes the stored device list to the UI. The init block feeds the repository's
 * loadDevices(false) LiveData into a MediatorLiveData. Each emission is stored in devices and then
 * republished to observers.
 */
package com.mirizo.link2.ui.settings.devices

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device

class ChangeDeviceViewModel(application: Application) : AndroidViewModel(application) {
	private val repository: DataRepository
	/**
	 * This stays unset until the first emission arrives, so reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var devices: ArrayList<Device>
	var devicesLiveData: MediatorLiveData<List<Device>>

	init {
		repository = DataRepository.getInstance(application)
		devicesLiveData = MediatorLiveData<List<Device>>()
		val devicesSource = repository.loadDevices(false)
		devicesLiveData.addSource(devicesSource) { foundDevices ->
			devices = foundDevices as ArrayList<Device>
			devicesLiveData.value = devices
		}
	}

	/**
	 * Returns the same mediator instance, typed as MutableLiveData.
	 */
	fun getAllDevicesLiveData(): MutableLiveData<List<Device>> = devicesLiveData
}

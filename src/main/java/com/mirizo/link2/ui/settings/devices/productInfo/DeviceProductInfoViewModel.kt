package com.mirizo.link2.ui.settings.devices.productInfo

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.mirizo.link2.backend.DeviceAppearanceColor
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device

/**
 * Product info of one device: observes the stored device and saves the name and appearance color
 * the user changes; the primary device's screens follow them at once.
 */
class DeviceProductInfoViewModel(application: Application, deviceGUID: String) : AndroidViewModel(application) {

    private val repository: DataRepository = DataRepository.getInstance(application)

    private val deviceLiveData = MediatorLiveData<Device>()
    val device: LiveData<Device>? = deviceLiveData

    init {
        // Null emissions (device not stored) are ignored, so the last known device is kept.
        deviceLiveData.addSource(repository.loadDeviceLiveData(deviceGUID)) {
            if (it != null) deviceLiveData.value = it
        }
    }

    fun onDeviceNameChanged(name: String) {
        val device = device?.value ?: return
        if (device.externalName == name) return
        device.externalName = name
        device.modificationDate = System.currentTimeMillis()
        repository.updateDevice(device)
        ForegroundServiceBleHandler.onDeviceEdited(device)
    }

    fun onAppearanceColorChanged(appearanceColor: DeviceAppearanceColor) {
        val device = device?.value ?: return
        if (device.appearanceColor == appearanceColor) return
        device.appearanceColor = appearanceColor
        device.modificationDate = System.currentTimeMillis()
        repository.updateDevice(device)
        ForegroundServiceBleHandler.onDeviceEdited(device)
    }
}

/**
 * Creates the DeviceProductInfoViewModel with the application and the guid of the device.
 */
class DeviceProductInfoViewModelFactory(private val deviceGUID: String, private val application: Application) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DeviceProductInfoViewModel(application, deviceGUID) as T
    }
}

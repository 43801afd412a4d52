/*
 * Shows one device's settings and device record to the UI and writes back each user edit.
 * loadSettings hooks repository LiveData into two mediators and keeps the latest non-null settings
 * object in a field. Each setter changes that object in place and then calls
 * refreshDeviceSettings. That method updates the modification stamps, saves the object through the
 * repository, and posts a settings sync event on the main thread. loadSettings must have delivered
 * a value before any setter runs.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mirizo.core.type.AutoOffTimeUnit
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.ui.UnitMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class DeviceSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: DataRepository = DataRepository.getInstance(application)
    private val deviceLiveData = MediatorLiveData<Device>()
    /**
     * Declared nullable, but the source callback passes on only non-null rows, so a missing or
     * deleted row keeps the last value shown.
     */
    private val settingsLiveData = MediatorLiveData<DeviceSettings?>()
    /**
     * Only the settings source callback assigns this. Until that callback first fires, any setter
     * throws UninitializedPropertyAccessException. The field is the same instance already handed
     * to observers, so setters change what they hold.
     */
    private lateinit var settings: DeviceSettings

    fun loadSettings(deviceGuid: String) {
        // MediatorLiveData runs these callbacks only while it has an active observer, so the UI
        // must observe getSettings() before settings gets a value.
        settingsLiveData.addSource(repository.loadDeviceSettings(deviceGuid)) { value ->
            if (value != null) {
                settings = value
                settingsLiveData.setValue(settings)
            }
        }
        // Null device rows are dropped the same way, so getDevice() never emits null even though
        // the type alone would not show that.
        deviceLiveData.addSource(repository.loadDeviceLiveData(deviceGuid)) { value ->
            if (value != null) {
                deviceLiveData.setValue(value)
            }
        }
    }

    fun getSettings(): LiveData<DeviceSettings?> {
        return settingsLiveData
    }

    fun getDevice(): LiveData<Device> {
        return deviceLiveData
    }

    // update content (all fields) for DeviceSettings
    private fun refreshDeviceSettings() {
        // Set last modification date of the settings
        settings.modificationDate = System.currentTimeMillis()
        // A zero sync stamp stays zero, so a record that has never been synced stays in that
        // state. Once the stamp is non-zero, it is set to the same time as modificationDate on
        // every edit.
        if (settings.modificationDateDeviceSync != 0L) {
            settings.modificationDateDeviceSync = settings.modificationDate
        }
        // Update device settings in db
        repository.updateDeviceSettings(settings)

        // notify sync about the changed settings, on main thread
        viewModelScope.launch {
            // The launch queues the post, so it happens after updateDeviceSettings has been called
            // rather than inside this call.
            withContext(Dispatchers.Main) {
                EventBus.post(SyncDataChangedEvent(SyncOption.SETTINGS))
            }
        }
    }

    /**
     * Every toggle and setter below saves the whole settings object and posts one sync event per
     * call, so changing two fields costs two writes and two events.
     */
    fun toggleMapHeading(isEnabled: Boolean) {
        settings.mapHeading = isEnabled
        refreshDeviceSettings()
    }

    fun toggleNightMode(isEnabled: Boolean) {
        settings.nightMode = isEnabled
        refreshDeviceSettings()
    }

    /**
     * Takes the unit value directly, while setAutoOff writes the same field from a UI title id.
     */
    fun toggleAutoOff(autoOffTimeUnit: AutoOffTimeUnit) {
        settings.autoOffTimeUnit = autoOffTimeUnit
        refreshDeviceSettings()
    }

    fun toggleCalibrateAltitude(isEnabled: Boolean) {
        settings.calibrateAltitude = isEnabled
        refreshDeviceSettings()
    }

    fun toggleShowFunction(isEnabled: Boolean) {
        settings.showFunction = isEnabled
        refreshDeviceSettings()
    }

    fun toggleSmartNotifications(isEnabled: Boolean) {
        settings.smartnotifications = isEnabled
        refreshDeviceSettings()
    }

    fun toggleAssistModePopUp(isEnabled: Boolean) {
        settings.assistModePopUp = isEnabled
        refreshDeviceSettings()
    }

    fun toggleNavigationSound(isEnabled: Boolean) {
        settings.navigationSound = isEnabled
        refreshDeviceSettings()
    }

    fun toggleNotificationSound(isEnabled: Boolean) {
        settings.smartnotificationSound = isEnabled
        refreshDeviceSettings()
    }

    fun toggleSystemSound(isEnabled: Boolean) {
        settings.systemSound = isEnabled
        refreshDeviceSettings()
    }

    fun toggleButtonSound(isEnabled: Boolean) {
        settings.buttonSound = isEnabled
        refreshDeviceSettings()
    }

    fun toggleSegmentSound(isEnabled: Boolean) {
        settings.segmentSound = isEnabled
        refreshDeviceSettings()
    }

    fun toggleCrashAlert(isEnabled: Boolean) {
        settings.crashAlert = isEnabled
        refreshDeviceSettings()
    }

    fun setUserFirstname(firstname: String) {
        settings.userFirstName = firstname
        refreshDeviceSettings()
    }

    fun setUserLastname(lastname: String) {
        settings.userLastName = lastname
        refreshDeviceSettings()
    }

    fun setSecurityMedication1(medication: String) {
        settings.securityMedication1 = medication
        refreshDeviceSettings()
    }

    fun setSecurityMedication2(medication: String) {
        settings.securityMedication2 = medication
        refreshDeviceSettings()
    }

    /**
     * Both arguments may be null, which clears the stored name and number together.
     */
    fun setSecurityContact1(contact: String?, number: String?) {
        settings.securityEmergencyName1 = contact
        settings.securityEmergencyNumber1 = number
        refreshDeviceSettings()
    }

    fun setSecurityContact2(contact: String?, number: String?) {
        settings.securityEmergencyName2 = contact
        settings.securityEmergencyNumber2 = number
        refreshDeviceSettings()
    }

    /**
     * The title is a UI title id, and UnitMapper turns it into the stored language value. The
     * title-based setters that follow work the same way.
     */
    fun setLanguage(title: Int) {
        settings.language = UnitMapper.getLanguagefromTitle(title)
        refreshDeviceSettings()
    }

    fun setBatterySaveMode(title: Int) {
        settings.batterySaveMode = UnitMapper.getBatterySaveModefromTitle(title)
        refreshDeviceSettings()
    }

    fun setBloodgroup(title: Int) {
        settings.securityBloodGroup = UnitMapper.getBloodgroupFromTitle(title)
        refreshDeviceSettings()
    }

    fun setBacklightTime(title: Int) {
        settings.backlightTime = UnitMapper.getBacklightTimeFromTitle(title)
        refreshDeviceSettings()
    }

    fun setBacklightMode(title: Int) {
        settings.backlightMode = UnitMapper.getBacklightModeFromTitle(title)
        refreshDeviceSettings()
    }

    fun setGPSPowerMode(title: Int) {
        settings.gpsPowerMode = UnitMapper.getGPSPowerModeFromTitle(title)
        refreshDeviceSettings()
    }

    fun setGPSFormat(title: Int) {
        settings.gpsFormat = UnitMapper.getGPSFormatFromTitle(title)
        refreshDeviceSettings()
    }

    fun setAutoOff(title: Int) {
        settings.autoOffTimeUnit = UnitMapper.getAutoOffTimeunitFromTitle(title)
        refreshDeviceSettings()
    }

    /**
     * The value is stored as given, with no range check here.
     */
    fun setBrightnessLevel(brightness: Int) {
        settings.backlightBrightness = brightness
        refreshDeviceSettings()
    }
}

/*
 * Backs the device sport-profile settings screen. loadSportprofiles connects repository LiveData
 * for one device's profiles and for the device itself to two mediators that the screen observes,
 * and it keeps the latest values in lateinit fields. The delete and add methods read those cached
 * fields on the IO dispatcher, write changed profiles through the repository, then post a
 * SyncDataChangedEvent for SPORTPROFILES on the main thread. The caches are filled only when the
 * mediators emit, so loadSportprofiles must be called and its LiveData observed before any delete
 * or add runs. Otherwise the lateinit access throws.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.getIntensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.db.entity.setIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.setIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.setIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.setIntensityZoneRecoverEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class DeviceSportProfilesViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: DataRepository = DataRepository.getInstance(application)

    /**
     * Holds the last non-null device from the repository and is set only inside the mediator
     * callback. The delete and add methods read it directly.
     */
    private lateinit var device: Device
    private val deviceLiveData = MediatorLiveData<Device>()
    private val deviceSportProfilesLiveData = MediatorLiveData<List<Sportprofile>>()
    /**
     * Holds the last emitted profile list. Flags are changed on these same objects before they are
     * written back.
     */
    private lateinit var sportProfiles: List<Sportprofile>

    fun loadSportprofiles(deviceGUID: String) {
        // Each emission both refreshes the cache and passes the list on unchanged to observers.
        deviceSportProfilesLiveData.addSource(repository.loadSportprofiles(deviceGUID, false)) {
            sportProfiles = it
            deviceSportProfilesLiveData.value = it
        }
        deviceLiveData.addSource(repository.loadDeviceLiveData(deviceGUID)) {
            // Null emissions are dropped, so the cache and the mediator keep the last known device
            // and never carry null.
            if (it != null) {
                device = it
                deviceLiveData.value = it
            }
        }
    }

    fun getDeviceSportProfilesLiveData() : LiveData<List<Sportprofile>> {
        return deviceSportProfilesLiveData
    }

    fun getDevice() : LiveData<Device> {
        return deviceLiveData
    }

    fun setDeletedFlag(sportprofileGUID: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO){
                // An unknown GUID skips the update and the event, but the serial-number check
                // below still runs.
                sportProfiles.firstOrNull { it.guid == sportprofileGUID }?.let {sportprofile ->
                    sportprofile.isDeleted = true                       //Markieren als gelöscht
                    sportprofile.modificationDate = System.currentTimeMillis()
                    // A sync date of 0 is left at 0. Any other value is moved to the same
                    // timestamp as modificationDate.
                    if (sportprofile.modificationDateDeviceSync != 0L) {
                        sportprofile.modificationDateDeviceSync = sportprofile.modificationDate
                    }
                    repository.updateSportprofile(sportprofile)
                    // The event is launched onto the main thread only after updateSportprofile has
                    // been called.
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            EventBus.post(SyncDataChangedEvent(SyncOption.SPORTPROFILES))
                        }
                    }
                }

                // The replacement logic runs only for the device with this fixed serial number.
                if (device.serialNumber == "57851c6a-f4d3-41ef-a4a3-afad37579532") {
                    val prefs = Prefs(getApplication<Application>().applicationContext)
                    if (sportprofileGUID == prefs.virtualBCSportprofileEventGUID) {
                        //du hast eben das virtualBC Sportprofil gelöscht lieber Nutzer. Beim nächsten Event halten wir uns schonmal schnell an diese GUID da
                        val favoriteId = sportProfiles.first { it.guid != sportprofileGUID }.guid
                        val primaryDevice = ForegroundServiceBleHandler.getPrimaryDevice()
                        // If the primary BLE device is a virtual BC, the new favorite goes
                        // straight to the service handler. Otherwise it is stored in prefs for the
                        // next event.
                        if (primaryDevice != null && primaryDevice.isVirtualBC) {
                            ForegroundServiceBleHandler.setSportprofileAsFavorite(favoriteId)
                        } else {
                            prefs.virtualBCSportprofileEventGUID = favoriteId
                        }
                    }
                }
            }
        }
    }

    //Diese Methode ist ähnlich zum oberen setDeletedFlag, verzichtet aber auf Synchronisation mit der ForegroundService-Klasse.
    fun setDeletedForFavored(sportprofileGUID: String, newFavoredGUID: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Unlike setDeletedFlag, this also clears isFavored and leaves
                // modificationDateDeviceSync of the deleted profile untouched.
                sportProfiles.firstOrNull { it.guid == sportprofileGUID }?.let {sportprofile ->
                    sportprofile.isDeleted = true
                    sportprofile.isFavored = false
                    sportprofile.modificationDate = System.currentTimeMillis()
                    repository.updateSportprofile(sportprofile)
                }

                sportProfiles.firstOrNull { it.guid == newFavoredGUID }?.let { sportprofile ->
                    sportprofile.isFavored = true
                    sportprofile.modificationDate = System.currentTimeMillis()
                    if (sportprofile.modificationDateDeviceSync != 0L) {
                        sportprofile.modificationDateDeviceSync = sportprofile.modificationDate
                    }
                    repository.updateSportprofile(sportprofile)
                }

                // The event is posted even if neither GUID matched a cached profile.
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        EventBus.post(SyncDataChangedEvent(SyncOption.SPORTPROFILES))
                    }
                }
            }
        }
    }

    /**
     * Fügt ein neues Sportprofil dem Gerät hinzu.
     * @param sportTypeId Die SportTypeId des neuen Sportprofil
     */
    fun addSportprofile(sportTypeId: Short) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                //Grundvorraussetzungen
                val settings = repository.loadSettingsSync() ?: return@withContext
                val sportType = SportType.resolveById(sportTypeId) ?: return@withContext
                // The profile defaults depend on the cached device's type. A type without a
                // defaults function adds nothing.
                val defaultProfile = getSigmaDeviceType(device).sportprofileDefaultsFunction?.invoke() ?: return@withContext
                defaultProfile.deviceGUID = device.serialNumber
                defaultProfile.unitId = device.deviceId
                defaultProfile.sportId = sportType.id
                defaultProfile.name = sportType.title(Link2Application.appContext!!.resources)

                //IntensitätszonenStart auf Basis HfMax setzen
                initIntensityZones(defaultProfile, settings)

                // The generated id returned by the insert is what links the templates below to
                // this profile.
                val profileId = repository.insertSportprofileSync(defaultProfile)

                // Jetzt müssen die Templaten hinzugefügt werden bzw. deren SportprofileId aktualisiert werden
                val templates = getSigmaDeviceType(device).sportprofileDefaultTemplates
                // The template objects are changed in place before insert.
                templates.forEach {
                    it.sportprofileId = profileId
                }
                repository.insertTemplates(templates)

                //Synch.
                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        EventBus.post(SyncDataChangedEvent(SyncOption.SPORTPROFILES))
                    }
                }
            }
        }
    }

    private fun initIntensityZones(defaultProfile: Sportprofile, settings: Settings) {
        // Only overwritten when the defaults already carry a value. A null value stays null.
        if (defaultProfile.zoneTargetMaxHeartRate != null) {
            defaultProfile.zoneTargetMaxHeartRate = settings.hrMax
        }
        // The fourth zone's end percentage gates all four conversions. Each zone end is
        // round(hrMax / 100.0 * percentage). For example, hrMax 190 and percentage 60 give 114.0,
        // which is stored as the Short 114. The profile is then passed to validateIntensityZones
        // with 4.
        if (defaultProfile.intensityZone4PercentageEnd != null) {
            setIntensityZoneRecoverEnd(defaultProfile, (settings.hrMax/100.0 * (getIntensityZoneRecoverPercentageEnd(defaultProfile)!!)).roundToInt().toShort())
            setIntensityZoneCardioEnd(defaultProfile, (settings.hrMax/100.0 * (getIntensityZoneCardioPercentageEnd(defaultProfile)!!)).roundToInt().toShort())
            setIntensityZoneFitnessEnd(defaultProfile, (settings.hrMax/100.0 * (getIntensityZoneFitnessPercentageEnd(defaultProfile)!!)).roundToInt().toShort())
            setIntensityZonePerformanceEnd(defaultProfile, (settings.hrMax/100.0 * (getIntensityZonePerformancePercentageEnd(defaultProfile)!!)).roundToInt().toShort())
            validateIntensityZones(defaultProfile, 4, null)
        }
    }
}

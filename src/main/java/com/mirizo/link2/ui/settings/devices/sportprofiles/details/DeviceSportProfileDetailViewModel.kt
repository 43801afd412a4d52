/*
 * Backs the sport profile detail screen: it loads one sport profile by GUID from DataRepository,
 * then that profile's page templates and its device, and publishes each through a MediatorLiveData
 * for the UI to observe. Every setter changes the in-memory Sportprofile or a Template in place
 * and ends in refreshSportprofile, which stamps modification times, writes the profile to the
 * repository and launches the sync extension in viewModelScope. The database echo of that write
 * returns through the profile source, where a duplicate filter and the refreshOnce flag decide
 * whether it is republished and whether templates and device reload. Setters need the profile to
 * have arrived first, and the speed and heart-rate zone setters also need the settings, because
 * both are lateinit.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.garmin.fit.AutolapTrigger
import com.garmin.fit.CPageType
import com.garmin.fit.CTypeColorId
import com.garmin.fit.CTypeFunctionId
import com.garmin.fit.WktStepTarget
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.backend.tripPropertyType.title
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.getSigmaDeviceType
import com.mirizo.link2.db.entity.intensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.db.entity.intensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.settings.devices.sportprofiles.validateIntensityZones
import com.mirizo.link2.ui.settings.devices.sportprofiles.validateIntensityZonesPercentage
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.TemplateLayout
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.devices.ViewTemplateBase
import kotlinx.coroutines.launch
// the member refreshSportprofile hides the extension that posts the sync; the alias reaches it
import com.mirizo.link2.ui.settings.devices.sportprofiles.details.refreshSportprofile as postSportprofileSync
import kotlin.math.roundToInt

/**
 * sportprofileGUID is read only once, in init, to choose the profile source; assigning it later
 * does not switch the profile being observed.
 */
class DeviceSportProfileDetailViewModel(application: Application, var sportprofileGUID: String) :
    AndroidViewModel(application) {

    companion object {
        const val TAG = "DeviceSportProfileDetailViewModel"
    }

    private val repository = DataRepository.getInstance(application)

    /**
     * Kept so clear() can detach this exact stream from sportprofileLiveData.
     */
    private var sportprofileSource: LiveData<Sportprofile>
    /**
     * Working copy that every setter mutates before saving; it is assigned only from accepted
     * emissions, so a setter called before the first emission throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sportprofile: Sportprofile
    /**
     * Read by the speed branch of setTargetZoneBasedOn and by the intensity-zone setters, which
     * fall back to settings.hrMax when the profile has no zoneTargetMaxHeartRate.
     */
    private lateinit var settings: Settings

    private val sportprofileLiveData = MediatorLiveData<Sportprofile>()
    fun getSportprofile(): LiveData<Sportprofile> = sportprofileLiveData

    private val settingsLiveData = MediatorLiveData<Settings>()
    fun getSettings(): LiveData<Settings> = settingsLiveData

    private lateinit var deviceSource: LiveData<Device>
    private val deviceLiveData = MediatorLiveData<Device>()
    fun getDeviceLiveData(): LiveData<Device> = deviceLiveData
    /**
     * Assigned just before the device is published, so observers of getDeviceLiveData() can read
     * it; reading it before the first device emission throws.
     */
    lateinit var deviceViewTemplate: ViewTemplateBase

    private lateinit var templatesSource: LiveData<List<Template>>
    private val templatesLiveData = MediatorLiveData<List<Template>>()
    fun getTemplatesLiveData(): LiveData<List<Template>> = templatesLiveData
    /**
     * The update methods search this list by id and mutate the found Template in place; it is
     * empty until templates first load and again after clear().
     */
    private var templates: List<Template> = emptyList()

    /**
     * Set by refreshSportprofile so the next profile emission passes the duplicate filter even
     * when modificationDateDeviceSync is unchanged, as happens when it stays 0; the accepted
     * emission resets it.
     */
    private var refreshOnce = false

    init {
        sportprofileSource = repository.loadSportprofile(sportprofileGUID)
        sportprofileLiveData.addSource(sportprofileSource) {

            // An emission whose modificationDateDeviceSync equals the held profile's is dropped
            // unless a local save is pending, so repeated database notifications do not reload
            // templates and device.
            if (::sportprofile.isInitialized && sportprofile.modificationDateDeviceSync == it?.modificationDateDeviceSync && !refreshOnce) {
                return@addSource //ignore duplicate sportprofiles
            }

            // A null profile is reported to Crashlytics and otherwise ignored, so the screen keeps
            // the last profile it had.
            if (it == null) {
                FirebaseCrashlytics.getInstance().recordException(Exception("DeviceSportProfileDetailViewModel sportprofile is null"))
                return@addSource
            }
            refreshOnce = false
            sportprofile = it
            sportprofileLiveData.value = sportprofile
            // Every accepted emission, including the echo of a local save, starts fresh one-shot
            // loads of the templates and the device.
            loadTemplates(sportprofile.id)
            loadDevice(sportprofile.deviceGUID)
        }
        // Settings are taken on every emission with no duplicate filter; the latest value replaces
        // the field used by the zone calculations.
        settingsLiveData.addSource(repository.loadSettings()) {
            settings = it
            settingsLiveData.value = it
        }
    }

    /**
     * Detaches all three sources and empties the template list and its LiveData; the device and
     * settings sources are left as they are.
     */
    fun clear() {
        sportprofileLiveData.removeSource(sportprofileSource)
        if (::deviceSource.isInitialized) deviceLiveData.removeSource(deviceSource)
        if (::templatesSource.isInitialized) templatesLiveData.removeSource(templatesSource)
        templatesLiveData.value = listOf()
        templates = listOf()
    }

    override fun onCleared() {
        clear()
        super.onCleared()
    }

    private fun loadTemplates(sportprofileId: Long) {
        templatesSource = repository.loadTemplates(sportprofileId)
        val source = templatesSource
        // One-shot: the source is removed on its first value, so later database changes to
        // templates are picked up only when the next accepted profile emission calls loadTemplates
        // again. A null first value leaves the old list in place.
        templatesLiveData.addSource(source) {
            templatesLiveData.removeSource(source)
            if (it != null) {
                templates = it
                templatesLiveData.value = it
            }
        }
    }

    private fun loadDevice(deviceGUID: String) {
        deviceSource = repository.loadDeviceLiveData(deviceGUID)
        val source = deviceSource
        // One-shot like loadTemplates; a null device is ignored and deviceViewTemplate keeps its
        // previous value.
        deviceLiveData.addSource(source) {
            deviceLiveData.removeSource(source)
            if (it != null) {
                deviceViewTemplate = getSigmaDeviceType(it).sportprofileTemplateView!!
                deviceLiveData.value = it
            }
        }
    }

    /**
     * Counts only templates whose pageType is TRAINING and whose pageActive flag is set; other
     * page types never count.
     */
    fun getNumberOfActiveTemplates(): Int =
        templates.count { (it.pageType == CPageType.TRAINING) && it.pageActive }

    /**
     * Called at the end of every setter: it marks a pending refresh, stamps modificationDate with
     * the current time, saves the whole profile, then launches the sync extension reached through
     * the import alias.
     */
    private fun refreshSportprofile() {
        refreshOnce = true
        sportprofile.modificationDate = System.currentTimeMillis()
        // A modificationDateDeviceSync of 0 is left at 0; any other value moves to the new
        // modificationDate, which also changes the value the duplicate filter compares.
        if (sportprofile.modificationDateDeviceSync != 0L)
            sportprofile.modificationDateDeviceSync = sportprofile.modificationDate
        repository.updateSportprofile(sportprofile)
        viewModelScope.launch {
            postSportprofileSync()
        }
    }

    /**
     * Saves the template first, then the profile, so every template edit also advances the
     * profile's modification time and triggers a sync.
     */
    fun updateTemplate(template: Template) {
        repository.updateTemplate(template)
        refreshSportprofile()
    }

    private fun updateTemplates(templateList: List<Template>) {
        repository.updateTemplates(templateList)
        refreshSportprofile()
    }

    /**
     * from and to are indices into the TRAINING templates only, in the order of the current list.
     * For example, with [A, B, C], from 0 and to 2, removeAt gives [B, C] and add gives [B, C, A],
     * which renumbers to pageOrder 0, 1, 2. Indices outside that list throw
     * IndexOutOfBoundsException.
     */
    fun refreshTemplatePosition(from: Int, to: Int) {
        val list =
            templates.filter { it.pageType == CPageType.TRAINING }.toMutableList()

        // filter builds a new list that holds the same Template objects, so renumbering them also
        // changes the entries in templates.
        list.add(to, list.removeAt(from))
        refreshPageOrderAfterDragAndDrop(list)
        updateTemplates(list)
    }

    /**
     * Assigns pageOrder 0, 1, 2 and so on in list order; templates of other page types are not in
     * the list and keep their pageOrder.
     */
    private fun refreshPageOrderAfterDragAndDrop(itemList: List<Template>) {
        var pageOrder: Short = 0
        itemList.forEach {
            it.pageOrder = pageOrder++
        }
    }

    /**
     * An id that is not in templates changes nothing and saves nothing.
     */
    fun updateTemplateFromLayout(templateID: Long, templateLayout: TemplateLayout) {
        templates.firstOrNull { it.id == templateID }?.let {
            it.templateId = templateLayout.templateID
            updateTemplate(it)
        }
    }

    fun updateTemplateName(templateID: Long, name: String) {
        templates.firstOrNull { it.id == templateID }?.let {
            it.pageName = name
            updateTemplate(it)
        }
    }

    fun updateCubeColorForTemplate(templateID: Long, itemPosition: Int, color: CTypeColorId) {
        templates.firstOrNull { it.id == templateID }?.let {

            // Positions 1 to 10 select a cube; any other position changes no field, but the
            // template and profile are still saved.
            when (itemPosition) {
                1 -> it.cube1Color = color
                2 -> it.cube2Color = color
                3 -> it.cube3Color = color
                4 -> it.cube4Color = color
                5 -> it.cube5Color = color
                6 -> it.cube6Color = color
                7 -> it.cube7Color = color
                8 -> it.cube8Color = color
                9 -> it.cube9Color = color
                10 -> it.cube10Color = color
            }
            updateTemplate(it)
        }
    }

    fun updateCubeFunctionForTemplate(
        templateID: Long,
        itemPosition: Int,
        function: CTypeFunctionId
    ) {
        templates.firstOrNull { it.id == templateID }?.let {
            when (itemPosition) {
                1 -> it.cube1Id = function
                2 -> it.cube2Id = function
                3 -> it.cube3Id = function
                4 -> it.cube4Id = function
                5 -> it.cube5Id = function
                6 -> it.cube6Id = function
                7 -> it.cube7Id = function
                8 -> it.cube8Id = function
                9 -> it.cube9Id = function
                10 -> it.cube10Id = function
            }
            updateTemplate(it)
        }
    }

    /**
     * A blank name, including one made only of whitespace, is replaced by the localized title of
     * the profile's sport type, or of SportType.CYC when the sportId resolves to no type.
     */
    fun setSportprofileName(name: String) {
        if (name.isBlank()) {
            val tripType = SportType.resolveById(sportprofile.sportId)
            sportprofile.name =
                (tripType ?: SportType.CYC).title(getApplication<Link2Application>().resources)
        } else {
            sportprofile.name = name
        }
        refreshSportprofile()
    }

    fun toggleAlertDrinking(isEnabled: Boolean) {
        sportprofile.alertDrinking = isEnabled
        refreshSportprofile()
    }

    fun toggleAlertDrinkingRepeat(isEnabled: Boolean) {
        sportprofile.alertDrinkingRepeat = isEnabled
        refreshSportprofile()
    }

    /**
     * UnitMapper converts the chosen title value into the lap trigger stored on the profile; the
     * alert's distance and time values are kept whichever trigger is chosen.
     */
    fun setAlertDrinkingBasedOn(title: Int) {
        sportprofile.alertDrinkingBasedOn = UnitMapper.getLapTriggerFromTitle(title)
        refreshSportprofile()
    }

    fun setAlertDrinkingValueDistance(value: Long) {
        sportprofile.alertDrinkingValueDistance = value
        refreshSportprofile()
    }

    fun setAlertDrinkingValueTime(value: Long) {
        sportprofile.alertDrinkingValueTime = value
        refreshSportprofile()
    }

    fun toggleAlertEating(isEnabled: Boolean) {
        sportprofile.alertEating = isEnabled
        refreshSportprofile()
    }

    fun toggleAlertEatingRepeat(isEnabled: Boolean) {
        sportprofile.alertEatingRepeat = isEnabled
        refreshSportprofile()
    }

    fun setAlertEatingBasedOn(title: Int) {
        sportprofile.alertEatingBasedOn = UnitMapper.getLapTriggerFromTitle(title)
        refreshSportprofile()
    }

    fun setAlertEatingValueDistance(value: Long) {
        sportprofile.alertEatingValueDistance = value
        refreshSportprofile()
    }

    fun setAlertEatingValueTime(value: Long) {
        sportprofile.alertEatingValueTime = value
        refreshSportprofile()
    }

    fun toggleAlertCustom(isEnabled: Boolean) {
        sportprofile.alertCustom = isEnabled
        refreshSportprofile()
    }

    fun toggleAlertCustomRepeat(isEnabled: Boolean) {
        sportprofile.alertCustomRepeat = isEnabled
        refreshSportprofile()
    }

    fun setAlertCustomBasedOn(title: Int) {
        sportprofile.alertCustomBasedOn = UnitMapper.getLapTriggerFromTitle(title)
        refreshSportprofile()
    }

    fun setAlertCustomValueDistance(value: Long) {
        sportprofile.alertCustomValueDistance = value
        refreshSportprofile()
    }

    fun setAlertCustomValueTime(value: Long) {
        sportprofile.alertCustomValueTime = value
        refreshSportprofile()
    }

    fun setAlertCustomText(value: String) {
        sportprofile.alertCustomText = value
        refreshSportprofile()
    }

    fun toggleAutoLap(isEnabled: Boolean) {
        // Enabling always selects DISTANCE, whatever trigger was set before; the distance and time
        // values stay unchanged.
        sportprofile.autolapTrigger = if (isEnabled) AutolapTrigger.DISTANCE else AutolapTrigger.OFF
        refreshSportprofile()
    }

    fun setAutoLapBasedOn(title: Int) {
        sportprofile.autolapTrigger = UnitMapper.getAutoLapTriggerFromTitle(title)
        refreshSportprofile()
    }

    fun setAutoLapDistanceCustomValue(value: Long) {
        sportprofile.autolapValueDistance = value
        refreshSportprofile()
    }

    fun setAutoLapTimeCustomValue(value: Long) {
        sportprofile.autolapValueTime = value
        refreshSportprofile()
    }

    fun setMajorRoads(title: Int) {
        sportprofile.routingMajorRoads = UnitMapper.getRoutingTypeFromTitle(title)
        refreshSportprofile()
    }

    fun setUnpavedRoads(title: Int) {
        sportprofile.routingUnpavedRoads = UnitMapper.getRoutingTypeFromTitle(title)
        refreshSportprofile()
    }

    fun setCycleRoads(title: Int) {
        sportprofile.routingCycleRoads = UnitMapper.getRoutingTypeFromTitle(title)
        refreshSportprofile()
    }

    fun toggleAutoPause(isEnabled: Boolean) {
        sportprofile.autoPause = isEnabled
        refreshSportprofile()
    }

    fun toggleGPSStatus(isEnabled: Boolean) {
        sportprofile.gpsStatus = isEnabled
        refreshSportprofile()
    }

    fun toggleOneWayRoads(isEnabled: Boolean) {
        sportprofile.routingOneWayRoads = isEnabled
        refreshSportprofile()
    }

    fun toggleFerries(isEnabled: Boolean) {
        sportprofile.routingFerries = isEnabled
        refreshSportprofile()
    }

    fun toggleTargetZone(isEnabled: Boolean) {
        sportprofile.targetZoneActive = isEnabled
        refreshSportprofile()
    }

    /**
     * After switching the target type, the limits for the new type are reset to defaults when they
     * are missing or out of range, so the editor opens on a usable range. Types not handled in the
     * when change only targetZoneType.
     */
    fun setTargetZoneBasedOn(title: Int) {
        sportprofile.targetZoneType = UnitMapper.getWktStepTargetFromTitle(title)

        when (sportprofile.targetZoneType) {
            WktStepTarget.HEART_RATE -> {
                // A lower limit is kept only in the range MINIMUM (inclusive) to MAXIMUM
                // (exclusive), and an upper limit only above MINIMUM and up to MAXIMUM
                // (inclusive); a null limit counts as 0 and is replaced whenever 0 falls outside
                // that range.
                if ((sportprofile.targetZoneHRLowerLimit ?: 0) < SportprofileDefaults.TARGET_ZONE_HR_MINIMUM || (sportprofile.targetZoneHRLowerLimit
                        ?: 0) >= SportprofileDefaults.TARGET_ZONE_HR_MAXIMUM
                ) {
                    sportprofile.targetZoneHRLowerLimit = SportprofileDefaults.TARGET_ZONE_HR_LOWER_LIMIT_DEFAULT
                }
                if ((sportprofile.targetZoneHRUpperLimit
                        ?: 0) <= SportprofileDefaults.TARGET_ZONE_HR_MINIMUM || (sportprofile.targetZoneHRUpperLimit ?: 0) > SportprofileDefaults.TARGET_ZONE_HR_MAXIMUM
                ) {
                    sportprofile.targetZoneHRUpperLimit = SportprofileDefaults.TARGET_ZONE_HR_UPPER_LIMIT_DEFAULT
                }
            }
            WktStepTarget.SPEED -> {
                // The speed maximum depends on the user's speed unit, so this branch needs
                // settings to have loaded; any unit other than KMH uses the MPH maximum.
                val maxLimit = if (settings.speedUnit == SpeedUnit.Factory.KMH) SportprofileDefaults.TARGET_ZONE_SPEED_MAXIMUM_KMH else SportprofileDefaults.TARGET_ZONE_SPEED_MAXIMUM_MPH
                if ((sportprofile.targetZoneSpeedLowerLimit
                        ?: 0F) < SportprofileDefaults.TARGET_ZONE_SPEED_MINIMUM || (sportprofile.targetZoneSpeedLowerLimit ?: 0F) >= maxLimit
                ) {
                    sportprofile.targetZoneSpeedLowerLimit = SportprofileDefaults.TARGET_ZONE_SPEED_LOWER_LIMIT_DEFAULT
                }
                if ((sportprofile.targetZoneSpeedUpperLimit
                        ?: 0F) <= SportprofileDefaults.TARGET_ZONE_SPEED_MINIMUM || (sportprofile.targetZoneSpeedUpperLimit ?: 0F) > maxLimit
                ) {
                    sportprofile.targetZoneSpeedUpperLimit = SportprofileDefaults.TARGET_ZONE_SPEED_UPPER_LIMIT_DEFAULT
                }
            }
            WktStepTarget.CADENCE -> {
                // Here a null lower limit is replaced explicitly before the double-bang reads,
                // whatever the minimum is.
                if (sportprofile.targetZoneCadenceLowerLimit == null || sportprofile.targetZoneCadenceLowerLimit!! < SportprofileDefaults.TARGET_ZONE_CADENCE_MINIMUM || sportprofile.targetZoneCadenceLowerLimit!! >= SportprofileDefaults.TARGET_ZONE_CADENCE_MAXIMUM
                ) {
                    sportprofile.targetZoneCadenceLowerLimit = SportprofileDefaults.TARGET_ZONE_CADENCE_LOWER_LIMIT_DEFAULT
                }
                if ((sportprofile.targetZoneCadenceUpperLimit
                        ?: 0) <= SportprofileDefaults.TARGET_ZONE_CADENCE_MINIMUM || (sportprofile.targetZoneCadenceUpperLimit ?: 0) > SportprofileDefaults.TARGET_ZONE_CADENCE_MAXIMUM
                ) {
                    sportprofile.targetZoneCadenceUpperLimit = SportprofileDefaults.TARGET_ZONE_CADENCE_UPPER_LIMIT_DEFAULT
                }
            }
            WktStepTarget.POWER -> {
                if (sportprofile.targetZonePowerLowerLimit == null || sportprofile.targetZonePowerLowerLimit!! < SportprofileDefaults.TARGET_ZONE_POWER_MINIMUM || sportprofile.targetZonePowerLowerLimit!! >= SportprofileDefaults.TARGET_ZONE_POWER_MAXIMUM
                ) {
                    sportprofile.targetZonePowerLowerLimit = SportprofileDefaults.TARGET_ZONE_POWER_LOWER_LIMIT_DEFAULT
                }
                if ((sportprofile.targetZonePowerUpperLimit
                        ?: 0) <= SportprofileDefaults.TARGET_ZONE_POWER_MINIMUM || (sportprofile.targetZonePowerUpperLimit ?: 0) > SportprofileDefaults.TARGET_ZONE_POWER_MAXIMUM
                ) {
                    sportprofile.targetZonePowerUpperLimit = SportprofileDefaults.TARGET_ZONE_POWER_UPPER_LIMIT_DEFAULT
                }
            }
            else -> {}
        }
        refreshSportprofile()
    }

    /**
     * The limits are stored exactly as given; range checks run only when the target type changes
     * in setTargetZoneBasedOn.
     */
    fun setTargetZoneHeartrate(lowerLimit: Int, upperLimit: Int) {
        sportprofile.targetZoneHRLowerLimit = lowerLimit
        sportprofile.targetZoneHRUpperLimit = upperLimit
        refreshSportprofile()
    }

    fun setTargetZoneSpeed(lowerLimit: Float, upperLimit: Float) {
        sportprofile.targetZoneSpeedLowerLimit = lowerLimit
        sportprofile.targetZoneSpeedUpperLimit = upperLimit
        refreshSportprofile()
    }

    fun setTargetZoneCadence(lowerLimit: Int, upperLimit: Int) {
        sportprofile.targetZoneCadenceLowerLimit = lowerLimit
        sportprofile.targetZoneCadenceUpperLimit = upperLimit
        refreshSportprofile()
    }

    fun setTargetZonePower(lowerLimit: Int, upperLimit: Int) {
        sportprofile.targetZonePowerLowerLimit = lowerLimit
        sportprofile.targetZonePowerUpperLimit = upperLimit
        refreshSportprofile()
    }

    fun setWheelSizeBasedOn(title: Int) {
        sportprofile.wheelSizeBasedOn = UnitMapper.getWheelSizeBasedOnFromTitle(title)
        refreshSportprofile()
    }

    fun setTireSizeValue(title: Int) {
        sportprofile.tireSize = UnitMapper.getTireSizeFromTitle(title)
        // The wheel size follows the chosen tire's matchCode; when no tire is mapped or it has no
        // matchCode, WHEEL_SIZE_DEFAULT is used.
        sportprofile.wheelSize = sportprofile.tireSize?.matchCode?.toInt() ?: SportprofileDefaults.WHEEL_SIZE_DEFAULT
        refreshSportprofile()
    }

    fun setWheelSizeValue(wheelSize: Int) {
        sportprofile.wheelSize = wheelSize
        refreshSportprofile()
    }

    fun setAvgPowerCalculationWithZero(titleId: Int) {
        // True only when titleId is the zero-included string resource; any other id stores false.
        sportprofile.avgCalculationPowerIncludeZero =
            R.string.device_sportprofile_average_calculation_zero_included == titleId
        refreshSportprofile()
    }

    fun setAvgCadenceCalculationWithZero(titleId: Int) {
        sportprofile.avgCalculationCadenceIncludeZero =
            R.string.device_sportprofile_average_calculation_zero_included == titleId
        refreshSportprofile()
    }

    /**
     * The percentage is checked by validateIntensityZonesPercentage before the heart-rate end is
     * derived from it, so the derived value uses whatever that check leaves in the field. For
     * example, hrMax 190 and 60 percent give 1.9 × 60 = 114.0, which is stored as 114.
     */
    fun setIntensityZoneRecoverPercentageEnd(end: Short) {
        sportprofile.intensityZoneRecoverPercentageEnd = end
        validateIntensityZonesPercentage(sportprofile, 1, 1)
        // The profile's own zoneTargetMaxHeartRate takes precedence, and the global settings value
        // is used only when it is null.
        val hrMax: Short = sportprofile.zoneTargetMaxHeartRate ?: settings.hrMax
        sportprofile.intensityZoneRecoverEnd =
            ((hrMax / 100.0) * sportprofile.intensityZoneRecoverPercentageEnd!!).roundToInt()
                .toShort()
        // The index pair passed to validateIntensityZones moves up by one for each later zone,
        // matching the percentage index used above.
        validateIntensityZones(sportprofile, 0, 1)
        refreshSportprofile()
    }

    fun setIntensityZoneCardioPercentageEnd(end: Short) {
        sportprofile.intensityZoneCardioPercentageEnd = end
        validateIntensityZonesPercentage(sportprofile, 2, 2)
        val hrMax: Short = sportprofile.zoneTargetMaxHeartRate ?: settings.hrMax
        sportprofile.intensityZoneCardioEnd =
            ((hrMax / 100.0) * sportprofile.intensityZoneCardioPercentageEnd!!).roundToInt()
                .toShort()
        validateIntensityZones(sportprofile, 1, 2)
        refreshSportprofile()
    }

    fun setIntensityZoneFitnessPercentageEnd(end: Short) {
        sportprofile.intensityZoneFitnessPercentageEnd = end
        validateIntensityZonesPercentage(sportprofile, 3, 3)
        val hrMax: Short = sportprofile.zoneTargetMaxHeartRate ?: settings.hrMax
        sportprofile.intensityZoneFitnessEnd =
            ((hrMax / 100.0) * sportprofile.intensityZoneFitnessPercentageEnd!!).roundToInt()
                .toShort()
        validateIntensityZones(sportprofile, 2, 3)
        refreshSportprofile()
    }

    fun setIntensityZonePerformancePercentageEnd(end: Short) {
        sportprofile.intensityZonePerformancePercentageEnd = end
        validateIntensityZonesPercentage(sportprofile, 4, 4)
        val hrMax: Short = sportprofile.zoneTargetMaxHeartRate ?: settings.hrMax
        sportprofile.intensityZonePerformanceEnd =
            ((hrMax / 100.0) * sportprofile.intensityZonePerformancePercentageEnd!!).roundToInt()
                .toShort()
        validateIntensityZones(sportprofile, 3, 4)
        refreshSportprofile()
    }

    fun setZoneTargetFTP(ftp: Int) {
        sportprofile.zoneTargetFTP = ftp
        refreshSportprofile()
    }

    fun recalculatePowerZones() {
        // Without an FTP nothing is recalculated or saved. For example, FTP 200 gives zone starts
        // 0, 110, 150, 180, 210, 240 and 300; each product is truncated by toInt, so 200 × 1.05
        // becomes 210.
        val ftp= sportprofile.zoneTargetFTP?.toDouble() ?: return
        sportprofile.powerZone1Start = 0
        sportprofile.powerZone2Start = (ftp * 0.55).toInt()
        sportprofile.powerZone3Start = (ftp * 0.75).toInt()
        sportprofile.powerZone4Start = (ftp * 0.9).toInt()
        sportprofile.powerZone5Start = (ftp * 1.05).toInt()
        sportprofile.powerZone6Start = (ftp * 1.2).toInt()
        sportprofile.powerZone7Start = (ftp * 1.5).toInt()
        sportprofile.powerZone7End = SportprofileDefaults.POWER_ZONE_7_END_DEFAULT
        refreshSportprofile()
    }

    /**
     * Zone 1 always starts at 0, so its end is stored as zone 2's start; the validation then
     * pushes later starts up to stay above it.
     */
    fun setPowerZone1(end: Int) {
        sportprofile.powerZone1Start = 0
        sportprofile.powerZone2Start = end
        validatePowerZones(1,2)
        refreshSportprofile()
    }

    fun setPowerZone2(start: Int, end: Int) {
        sportprofile.powerZone2Start = start
        sportprofile.powerZone3Start = end
        validatePowerZones(2,3)
        refreshSportprofile()
    }

    fun setPowerZone3(start: Int, end: Int) {
        sportprofile.powerZone3Start = start
        sportprofile.powerZone4Start = end
        validatePowerZones(3,4)
        refreshSportprofile()
    }

    fun setPowerZone4(start: Int, end: Int) {
        sportprofile.powerZone4Start = start
        sportprofile.powerZone5Start = end
        validatePowerZones(4,5)
        refreshSportprofile()
    }

    fun setPowerZone5(start: Int, end: Int) {
        sportprofile.powerZone5Start = start
        sportprofile.powerZone6Start = end
        validatePowerZones(5,6)
        refreshSportprofile()
    }

    fun setPowerZone6(start: Int, end: Int) {
        sportprofile.powerZone6Start = start
        sportprofile.powerZone7Start = end
        validatePowerZones(6,7)
        refreshSportprofile()
    }

    /**
     * Zone 7 has no editable end: it is always reset to POWER_ZONE_7_END_DEFAULT, and only earlier
     * starts are adjusted.
     */
    fun setPowerZone7(start: Int) {
        sportprofile.powerZone7Start = start
        sportprofile.powerZone7End = SportprofileDefaults.POWER_ZONE_7_END_DEFAULT
        validatePowerZones(7,null)
        refreshSportprofile()
    }

    // Pushes zone starts before startPrevAt down and zone starts from startNextAt on up so they stay ascending
    private fun validatePowerZones(startPrevAt: Short?, startNextAt: Short?) {
        // The working copy uses the defaults for null starts, so the write-back below fills every
        // start. For example, setPowerZone3(200, 250) on [0, 110, 150, 180, 210, 240, 300] first
        // gives [0, 110, 200, 250, 210, 240, 300]. The downward pass leaves it unchanged, and the
        // upward pass from index 3 raises 210 to 251 and 240 to 252, giving [0, 110, 200, 250,
        // 251, 252, 300].
        val zones = intArrayOf(
            sportprofile.powerZone1Start ?: SportprofileDefaults.POWER_ZONE_1_START_DEFAULT,
            sportprofile.powerZone2Start ?: SportprofileDefaults.POWER_ZONE_2_START_DEFAULT,
            sportprofile.powerZone3Start ?: SportprofileDefaults.POWER_ZONE_3_START_DEFAULT,
            sportprofile.powerZone4Start ?: SportprofileDefaults.POWER_ZONE_4_START_DEFAULT,
            sportprofile.powerZone5Start ?: SportprofileDefaults.POWER_ZONE_5_START_DEFAULT,
            sportprofile.powerZone6Start ?: SportprofileDefaults.POWER_ZONE_6_START_DEFAULT,
            sportprofile.powerZone7Start ?: SportprofileDefaults.POWER_ZONE_7_START_DEFAULT
        )
        // Walks from index startPrevAt − 1 down to index 1. Each earlier start that is not below
        // its successor becomes one less than that successor, and the change can cascade down the
        // list.
        startPrevAt?.let { startPrevAtValue ->
            (6 downTo 0).forEach {  i->
                if (i <= startPrevAtValue-1) {
                    if(i-1 >= 0) {
                        if (zones[i-1] >= zones[i]) {
                            zones[i-1] = zones[i]-1
                        }
                    }
                }
            }
        }
        // Walks from index startNextAt − 1 up to index 5. Each later start that is not above its
        // predecessor becomes one more than that predecessor, so one raised end can push several
        // following zones up by one each.
        startNextAt?.let { startNextAtValue ->
            (0 until 7).forEach { i ->
                if (i >= startNextAtValue-1) {
                    if(i+1 <= 6) {
                        if (zones[i+1] <= zones[i]) {
                            zones[i+1] = zones[i]+1
                        }
                    }
                }
            }
        }
        // Zone 1 is written back as 0 whatever the downward pass left at index 0, and the zone 7
        // end is reset to its default.
        sportprofile.powerZone1Start = 0
        sportprofile.powerZone2Start = zones[1]
        sportprofile.powerZone3Start = zones[2]
        sportprofile.powerZone4Start = zones[3]
        sportprofile.powerZone5Start = zones[4]
        sportprofile.powerZone6Start = zones[5]
        sportprofile.powerZone7Start = zones[6]
        sportprofile.powerZone7End = SportprofileDefaults.POWER_ZONE_7_END_DEFAULT
    }
}

/*
 * Backs the general settings screen by mirroring the repository's settings record into a LiveData
 * and keeping that same record as a working copy. The change handlers edit the copy in place and
 * then call refreshGeneralSettings, which stamps modification times, writes the record back and
 * posts a settings sync event. Language and appearance take a separate path: they go to Prefs and
 * their own LiveData, and language is also applied as the app locale. The record is lateinit, so
 * handlers that touch it only work after the repository source has emitted once. Switching weight
 * or height units also clamps the stored body values to ranges held in resources.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.app.Application
import android.app.LocaleManager
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mirizo.core.type.AppearanceType
import com.mirizo.core.type.ClockFormat
import com.mirizo.core.type.DateFormat
import com.mirizo.core.type.Language
import com.mirizo.core.type.ScaleUnit
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.SpeedUnit
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.WeightUnit
import com.mirizo.core.unit.gramm
import com.mirizo.core.unit.kg
import com.mirizo.core.unit.lb
import com.mirizo.core.unit.centimeters
import com.mirizo.core.unit.inches
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GeneralSettingsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned only by the repository source in init. If a handler edits it before the first
     * emission, it throws UninitializedPropertyAccessException.
     */
    private lateinit var currentSettings: Settings
    private val prefs = Prefs(application)
    private val repository = DataRepository.getInstance(application)
    private var settingsLiveData = MediatorLiveData<Settings>()
    private val resources: Resources = application.resources

    /**
     * Holds the tag last chosen in onLanguageChanged. appLanguage returns this same object.
     */
    val appLanguageLiveData = MutableLiveData<String>()
    val appLanguage: MutableLiveData<String> get() = appLanguageLiveData

    val appAppearanceLiveData = MutableLiveData<AppearanceType>()
    val appAppearance: MutableLiveData<AppearanceType> get() = appAppearanceLiveData

    init {
        val data = repository.loadSettings()
        // Each emission replaces the working copy, so later handler calls edit the most recently
        // loaded record.
        settingsLiveData.addSource(data) { newSettings ->
            currentSettings = newSettings
            settingsLiveData.value = newSettings
        }
    }

    fun getSettings(): LiveData<Settings> {
        return settingsLiveData
    }

    fun onLanguageChanged(newVal: Language) {
        val languageTag = when (newVal) {
            Language.GERMAN -> "de"
            Language.ENGLISH -> "en"
            Language.SPANISH -> "es"
            Language.FRENCH -> "fr"
            Language.ITALIAN -> "it"
            Language.DUTCH -> "nl"
            Language.POLISH -> "pl"
            Language.CZECH -> "cs"
        }

        prefs.setAppLanguage(languageTag)
        appLanguageLiveData.value = languageTag

        // On API 33 and above the framework LocaleManager sets the per-app locale directly. Older
        // versions go through AppCompatDelegate instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val app = getApplication<Application>()
            (app as Link2Application)
                .applicationContext.getSystemService(LocaleManager::class.java)
                .applicationLocales = LocaleList(Locale(languageTag))
        } else {
            val appLocale = LocaleListCompat.forLanguageTags(languageTag)
            AppCompatDelegate.setApplicationLocales(appLocale)
        }
    }

    fun onAppearanceChanged(newVal: AppearanceType) {
        prefs.setAppAppearance(newVal)
        appAppearanceLiveData.value = newVal
    }

    fun onDateFormatChanged(newVal: DateFormat) {
        currentSettings.dateFormat = newVal
        refreshGeneralSettings()
    }

    fun onTimeFormatChanged(newVal: ClockFormat) {
        currentSettings.clockMode = newVal
        refreshGeneralSettings()
    }

    /**
     * METRIC and IMPERIAL set every unit at once. Speed, weight and height are routed through
     * their own handlers so distance is re-derived and body values are clamped. Each of those
     * handlers also persists, so one call writes the record several times. Any other ScaleUnit
     * value only stores unitSetting.
     */
    fun onScaleUnitChanged(newVal: ScaleUnit) {
        currentSettings.unitSetting = newVal

        if (newVal == ScaleUnit.METRIC) {
            onSpeedUnitChanged(SpeedUnit.Factory.KMH)
            currentSettings.altitudeUnit = LengthUnit.Factory.METER
            onWeightUnitChanged(WeightUnit.Factory.KG)
            onHeightUnitChanged(LengthUnit.Factory.CENTIMETER)
            currentSettings.temperatureUnit = TemperatureUnit.Factory.CELSIUS
            currentSettings.distanceUnit = LengthUnit.Factory.KILOMETER

        } else if (newVal == ScaleUnit.IMPERIAL) {
            onSpeedUnitChanged(SpeedUnit.Factory.MPH)
            currentSettings.altitudeUnit = LengthUnit.Factory.FEET
            onWeightUnitChanged(WeightUnit.Factory.LB)
            onHeightUnitChanged(LengthUnit.Factory.INCH)
            currentSettings.temperatureUnit = TemperatureUnit.Factory.FAHRENHEIT
            currentSettings.distanceUnit = LengthUnit.Factory.MILE
        }
        refreshGeneralSettings()
    }

    fun onSpeedUnitChanged(newVal: SpeedUnit) {
        currentSettings.speedUnit = newVal
        // Distance follows speed: KMH selects kilometers, and every other speed unit selects
        // miles.
        if (newVal == SpeedUnit.Factory.KMH) {
            currentSettings.distanceUnit = LengthUnit.Factory.KILOMETER
        } else {
            currentSettings.distanceUnit = LengthUnit.Factory.MILE
        }
        refreshGeneralSettings()
    }

    fun onAltitudeUnitChanged(newVal: LengthUnit) {
        currentSettings.altitudeUnit = newVal
        refreshGeneralSettings()
    }

    /**
     * bodyWeight stays in grams whatever unit is chosen. The code converts it to the new unit,
     * truncates it to a whole number, clamps it to that unit's resource range and converts it
     * back. For example, 70500 g under KG becomes 70 kg and is stored as 70000 g if 70 lies in
     * range.
     */
    fun onWeightUnitChanged(newVal: WeightUnit) {
        currentSettings.weightUnit = newVal
        val gramm = currentSettings.bodyWeight
        val unit = currentSettings.weightUnit
        if (unit == WeightUnit.Factory.KG) {
            val kgMax = resources.getInteger(R.integer.weight_unit_kg_max)
            val kgMin = resources.getInteger(R.integer.weight_unit_kg_min)
            var kgVal = gramm.gramm.kg.amount.toInt()
            kgVal = max(min(kgVal, kgMax), kgMin)
            currentSettings.bodyWeight = kgVal.toFloat().kg.gramm.amount
        } else if (unit == WeightUnit.Factory.LB) {
            val lbMax = resources.getInteger(R.integer.weight_unit_lb_max)
            val lbMin = resources.getInteger(R.integer.weight_unit_lb_min)
            var lbVal = gramm.gramm.lb.amount.toInt()
            lbVal = max(min(lbVal, lbMax), lbMin)
            currentSettings.bodyWeight = lbVal.toFloat().lb.gramm.amount
        }
        refreshGeneralSettings()
    }

    /**
     * bodyHeight stays in centimeters. For CENTIMETER it is only truncated and clamped. For INCH
     * it becomes a whole-inch equivalent: 180 cm is 70.87 in, truncates to 70 in, and is stored as
     * 177.8 cm if 70 lies in the inch range.
     */
    fun onHeightUnitChanged(newVal: LengthUnit) {
        currentSettings.bodyHeightUnit = newVal
        val cm = currentSettings.bodyHeight
        val unit = currentSettings.bodyHeightUnit
        if (unit == LengthUnit.Factory.CENTIMETER) {
            val cmMax = resources.getInteger(R.integer.height_unit_cm_max)
            val cmMin = resources.getInteger(R.integer.height_unit_cm_min)
            val cmVal = max(min(cm.toInt(), cmMax), cmMin)
            currentSettings.bodyHeight = cmVal.toFloat()
        } else if (unit == LengthUnit.Factory.INCH) {
            val inMax = resources.getInteger(R.integer.height_unit_inch_max)
            val inMin = resources.getInteger(R.integer.height_unit_inch_min)
            var inVal = cm.centimeters.inches.amount.toInt()
            inVal = max(min(inVal, inMax), inMin)
            currentSettings.bodyHeight = inVal.toFloat().inches.centimeters.amount
        }
        refreshGeneralSettings()
    }

    fun onTemperatureUnitChanged(newVal: TemperatureUnit) {
        currentSettings.temperatureUnit = newVal
        refreshGeneralSettings()
    }

    /**
     * Update database with current settings and start sync with device settings.
     */
    private fun refreshGeneralSettings() {
        // modificationDateDeviceSync is advanced only when it is already nonzero. A zero value
        // stays zero.
        currentSettings.modificationDate = System.currentTimeMillis()
        if (currentSettings.modificationDateDeviceSync != 0L) {
            currentSettings.modificationDateDeviceSync = currentSettings.modificationDate
        }
        repository.updateSettings(currentSettings)
        // The sync event is posted on the main dispatcher, after the update call to the repository
        // has been issued.
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                EventBus.post(SyncDataChangedEvent(SyncOption.SETTINGS))
            }
        }
    }
}

/*
 * Keeps an in-memory copy of the user's settings, filled from the repository's live settings, and
 * edits it from UI callbacks. Each handler changes that copy and may recompute the maximum heart
 * rate. It then calls refreshUser, which stamps the copy, saves it through the repository and
 * posts a settings sync event. Setting a new maximum heart rate also starts a background job that
 * rewrites heart-rate targets and intensity zone bounds in the stored sport profiles. These jobs
 * are chained so their runs apply in order. Handlers need the settings to have arrived first.
 */
package com.mirizo.link2.ui.settings.user

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mirizo.core.type.Gender
import com.mirizo.core.type.HrMaxOption
import com.mirizo.link2.R
import com.mirizo.link2.backend.SportprofileDefaults
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.AppDatabase
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getIntensityZoneCardioPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneFitnessPercentageEnd
import com.mirizo.link2.db.entity.getIntensityZonePerformancePercentageEnd
import com.mirizo.link2.db.entity.getIntensityZoneRecoverPercentageEnd
import com.mirizo.link2.db.entity.setIntensityZoneCardioEnd
import com.mirizo.link2.db.entity.setIntensityZoneFitnessEnd
import com.mirizo.link2.db.entity.setIntensityZonePerformanceEnd
import com.mirizo.link2.db.entity.setIntensityZoneRecoverEnd
import com.mirizo.link2.ui.settings.devices.sportprofiles.validateIntensityZones
import java.util.Calendar
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserViewModel(application: Application) : AndroidViewModel(application)  {

    private val repository: DataRepository = DataRepository.getInstance(application)
    /**
     * Set only by the mediator source below, so calling any handler before the first emission
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var userSettings: Settings

    /**
     * Forwards each repository emission and keeps userSettings pointing at the latest object, so
     * edits apply to the settings the UI last received.
     */
    private val settingsLiveData = MediatorLiveData<Settings>().apply {
        addSource(repository.loadSettings()) { setting ->
            userSettings = setting
            value = setting
        }
    }

    val settings: LiveData<Settings>
        get() = settingsLiveData
    private val resources: Resources = application.resources


    fun onNameChanged (newVal : String){
        userSettings.userName = newVal
        refreshUser()
    }

    fun onBirthYearChanged(newVal :Int) {
        userSettings.yearOfBirth = newVal
        // Only in CALCULATED mode does a change here recompute the maximum; a manually entered
        // value is left alone.
        if (userSettings.hrMaxOption == HrMaxOption.CALCULATED)
            calculateHRMax()
        refreshUser()
    }

    fun onBodyHeightChanged(newVal: Number) {
        userSettings.bodyHeight = newVal.toFloat()
        refreshUser()
    }

    fun onBodyWeightChanged(newVal: Number)
    {
        userSettings.bodyWeight = newVal.toFloat()
        if (userSettings.hrMaxOption == HrMaxOption.CALCULATED)
            calculateHRMax()
        refreshUser()
    }

    fun onGenderChanged(newVal: Gender)
    {
        userSettings.gender = newVal
        if (userSettings.hrMaxOption == HrMaxOption.CALCULATED)
            calculateHRMax()
        refreshUser()
    }

    fun onHRMaxChanged(newVal: HrMaxOption)
    {
        userSettings.hrMaxOption = newVal
        // Switching to CALCULATED recomputes at once, while switching away keeps the last stored
        // hrMax.
        if (newVal == HrMaxOption.CALCULATED)
            calculateHRMax()

        refreshUser()
    }

    private fun calculateHRMax(){

        // Uses 220 minus age, with age taken as the current year minus the birth year, and never
        // goes below the hr_max_min resource. For example, age 40 gives 180; if the result is
        // under the minimum, the minimum is used.
        val hrMax : Short = (220 - (Calendar.getInstance().get(Calendar.YEAR)
                - userSettings.yearOfBirth)).coerceAtLeast(resources.getInteger(
            R.integer.hr_max_min)).toShort()

        // Goes through the public setter so that sport profiles are updated as well as the
        // settings.
        this.onHRMaxValueChanged(hrMax)
    }

    fun onHRMaxValueChanged(newVal: Short)
    {
        userSettings.hrMax = newVal
        updateHeartrateInSportprofiles(newVal)
        refreshUser()
    }

    /**
     * Holds the most recent profile update so that the next one can wait for it.
     */
    private var sportprofileUpdateJob: Job? = null

    private fun updateHeartrateInSportprofiles(hrMax: Short) {
        // Use IO dispatcher for the blocking DB operations; each run waits for the previous one
        val previousJob = sportprofileUpdateJob
        // Runs on its own scope, not viewModelScope, so clearing the view model does not cancel
        // it. Joining the previous job first means an earlier run cannot finish after a later one
        // and leave a stale hrMax in the profiles.
        sportprofileUpdateJob = CoroutineScope(Dispatchers.IO).launch {
            previousJob?.join()
            for (s in repository.loadAllSportprofilesSync(false)) {
                var sportprofileWasModified = false
                // A null target means the profile has no heart-rate target, so it stays null.
                if (s.zoneTargetMaxHeartRate != null) {
                    s.zoneTargetMaxHeartRate = hrMax
                    sportprofileWasModified = true
                }
                // Only adjust intensity zones if the zone 4 percentage end is set
                if (s.intensityZone4PercentageEnd != null) {
                    // Zone ends are treated as percentages of the maximum, and a missing
                    // percentage falls back to its default.
                    val recoverPct = getIntensityZoneRecoverPercentageEnd(s) ?: SportprofileDefaults.INTENSITY_ZONE_RECOVER_PERCENTAGE_END_DEFAULT
                    val cardioPct = getIntensityZoneCardioPercentageEnd(s) ?: SportprofileDefaults.INTENSITY_ZONE_CARDIO_PERCENTAGE_END_DEFAULT
                    val fitnessPct = getIntensityZoneFitnessPercentageEnd(s) ?: SportprofileDefaults.INTENSITY_ZONE_FITNESS_PERCENTAGE_END_DEFAULT
                    val performancePct = getIntensityZonePerformancePercentageEnd(s) ?: SportprofileDefaults.INTENSITY_ZONE_PERFORMANCE_PERCENTAGE_END_DEFAULT
                    // For example, hrMax 190 gives 1.9, so a 60 percent end becomes 114 beats.
                    val hrMaxDouble = hrMax.toDouble() / 100
                    setIntensityZoneRecoverEnd(s, (recoverPct.toDouble() * hrMaxDouble).roundToInt().toShort())
                    setIntensityZoneCardioEnd(s, (cardioPct.toDouble() * hrMaxDouble).roundToInt().toShort())
                    setIntensityZoneFitnessEnd(s, (fitnessPct.toDouble() * hrMaxDouble).roundToInt().toShort())
                    setIntensityZonePerformanceEnd(s, (performancePct.toDouble() * hrMaxDouble).roundToInt().toShort())
                    validateIntensityZones(s, 4, null)
                    sportprofileWasModified = true
                }
                // Only update if something was actually modified
                if (sportprofileWasModified) {
                    // The device sync date is moved forward only when it is already non-zero; a
                    // zero value stays zero.
                    s.modificationDate = System.currentTimeMillis()
                    if (s.modificationDateDeviceSync != 0L) {
                        s.modificationDateDeviceSync = s.modificationDate
                    }
                    // Written within this job, so the next run's join also waits for the write
                    AppDatabase.getInstance(getApplication()).sportprofileDao().update(s)
                }
            }
        }
    }

    /**
     * Saves and notifies like refreshUser but leaves modificationDateDeviceSync unchanged.
     */
    fun refreshUserImage(){
        userSettings.modificationDate = System.currentTimeMillis()
        repository.updateSettings(userSettings)
        viewModelScope.launch {
            withContext(Dispatchers.Main)  { EventBus.post(SyncDataChangedEvent(SyncOption.SETTINGS)) }
        }
    }

    /**
     * The common last step of every handler: it stamps the copy, saves it, then posts the sync
     * event on the main thread.
     */
    private fun refreshUser(){
        userSettings.modificationDate = System.currentTimeMillis()
        if(userSettings.modificationDateDeviceSync != 0L)
            userSettings.modificationDateDeviceSync = userSettings.modificationDate
        repository.updateSettings(userSettings)
        viewModelScope.launch {
            withContext(Dispatchers.Main)  { EventBus.post(SyncDataChangedEvent(SyncOption.SETTINGS)) }
        }
    }

}

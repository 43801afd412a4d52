/*
 * Combines four repository streams (settings, trip, filtered trip entries and laps) into one trip
 * overview UI model, and builds a detail model for a single lap from it. loadTripData registers
 * each stream as a source of a MediatorLiveData. Every emission re-reads all four current values
 * in combineResult, which publishes nothing until each is non-null; refreshUIModel then attaches
 * the ordered view rows. Lap navigation reads the laps cached by combineResult and the last
 * published overview model, so it can only produce a lap model after the overview has loaded. The
 * edit methods change the cached trip, save it through the repository and post a sync event.
 */
package com.mirizo.link2.ui.tripoverview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.tripPropertyType.Feeling
import com.mirizo.link2.backend.tripPropertyType.Weather
import com.mirizo.link2.backend.tripPropertyType.Wind
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.getLapType
import com.mirizo.link2.ui.base.BaseTripEntryUIModel
import com.mirizo.link2.ui.base.BaseTripUIModel
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.tripoverview.listItems.ViewType

class TripOverviewViewModel(private val dataRepository: DataRepository, application: Application) : AndroidViewModel(application) {
    var settings: Settings? = null
    var laps: List<Lap>? = null
    /**
     * These four streams are assigned only in loadTripData, and onCleared detaches them from the
     * mediator again.
     */
    private lateinit var settingsLiveData: LiveData<Settings>
    private lateinit var tripLiveData: LiveData<Trip>
    private lateinit var tripEntriesLiveData: LiveData<List<TripEntry>>
    private lateinit var tripLapsLiveData: LiveData<List<Lap>>
    private val mutableTripOverviewUIModel = MediatorLiveData<TripOverviewUIModel>()
    private val mutableLapDetailUIModel = MediatorLiveData<LapUIModel>()
    var trip: Trip? = null
    var tripEntries: List<TripEntry>? = null
    var currentLap: Lap? = null

    val tripOverviewUIModel get():LiveData<TripOverviewUIModel> = mutableTripOverviewUIModel
    val lapUIModel get():LiveData<LapUIModel> = mutableLapDetailUIModel

    /**
     * Detaches all four sources so the mediator stops observing the repository streams, then drops
     * the cached snapshots.
     */
    override fun onCleared() {
        mutableTripOverviewUIModel.removeSource(settingsLiveData)
        mutableTripOverviewUIModel.removeSource(tripLiveData)
        mutableTripOverviewUIModel.removeSource(tripEntriesLiveData)
        mutableTripOverviewUIModel.removeSource(tripLapsLiveData)
        settings = null
        trip = null
        tripEntries = null
        laps = null
        super.onCleared()
    }

    /**
     * Finds the lap by id among the cached laps. If the laps have not loaded yet, or no lap has
     * that id, currentLap becomes null and refreshLapUIModel returns without publishing anything.
     */
    fun initLap(id:Long) {
        currentLap = laps?.firstOrNull { it.id == id }
        refreshLapUIModel()
    }

    /**
     * Keeps only laps whose getLapType equals the current lap's, so navigation stays within one
     * kind of lap. With no current lap it compares against null.
     */
    private fun lapsOfCurrentType() = laps?.filter { it.getLapType() == currentLap?.getLapType() }

    /**
     * last with a predicate throws when no lap matches, so a lap with a lower number must exist;
     * hasPrevLap is the paired check. Example: same-type lap numbers 0, 1, 2 with current 2 gives
     * lap 1. With no current lap, the fallback bound of 100 picks the last lap numbered below 100.
     */
    fun getPrevLap() {
        currentLap = lapsOfCurrentType()?.last { it.number < (currentLap?.number ?: 100) }
        refreshLapUIModel()
    }

    /**
     * first with a predicate throws when nothing matches; hasNextLap is the paired check. Example:
     * numbers 0, 1, 2 with current 1 gives lap 2. With no current lap, the fallback of 0 picks the
     * first lap numbered above 0.
     */
    fun getNextLap() {
        currentLap = lapsOfCurrentType()?.first { it.number > (currentLap?.number ?: 0) }
        refreshLapUIModel()
    }

    /**
     * Any lap whose number is not 0 counts as having a predecessor, and a missing current lap
     * counts as number 0, so it gives false.
     */
    fun hasPrevLap() = (currentLap?.number ?: 0) != 0

    /**
     * Treats lap numbers as positions 0 to size minus 1 within the same-type list. Example: three
     * laps and current number 1 gives 1 < 2, so true; current number 2 gives false.
     */
    fun hasNextLap() = currentLap != null && (currentLap?.number ?: 0) < (lapsOfCurrentType()?.size ?: 0)-1

    /**
     * Needs both a published overview model and a current lap, and quietly does nothing if either
     * is missing. makePoints runs before the rows are built, and the new lap model replaces the
     * previous value.
     */
    private fun refreshLapUIModel() {
        val tripUIModel = mutableTripOverviewUIModel.value ?: return
        val lap = currentLap ?: return
        val lapUIModel = LapUIModel(lap, tripUIModel)
        lapUIModel.makePoints()
        lapUIModel.listItems = createListItems(lapUIModel)
        mutableLapDetailUIModel.value = lapUIModel
    }

    /**
     * Returns early once an overview model has been published, so later calls keep the existing
     * sources instead of registering new ones.
     */
    fun loadTripData(tripId: Long) {
        if (mutableTripOverviewUIModel.value != null) return
        settingsLiveData = dataRepository.loadSettings()
        tripLiveData = dataRepository.loadTrip(tripId)
        tripEntriesLiveData = dataRepository.loadFilteredTripEntries(tripId)
        tripLapsLiveData = dataRepository.loadTripLapsForUI(tripId)
        // All four sources share the same handler, because a change in any one must rebuild the
        // model from the latest values of all four.
        mutableTripOverviewUIModel.addSource(settingsLiveData) {
            val result = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData, tripLapsLiveData)
            result?.let { refreshUIModel(it) }
        }
        mutableTripOverviewUIModel.addSource(tripLiveData) {
            val result = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData, tripLapsLiveData)
            result?.let { refreshUIModel(it) }
        }
        mutableTripOverviewUIModel.addSource(tripEntriesLiveData) {
            val result = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData, tripLapsLiveData)
            result?.let { refreshUIModel(it) }
        }
        mutableTripOverviewUIModel.addSource(tripLapsLiveData) {
            val result = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData, tripLapsLiveData)
            result?.let { refreshUIModel(it) }
        }
    }

    /**
     * Writes every snapshot into the public fields even when it returns null. This means trip and
     * laps reflect whatever has arrived so far, which the edit methods and lap navigation read.
     */
    private fun combineResult(
        settingsLiveData: LiveData<Settings>,
        tripLiveData: LiveData<Trip>,
        tripEntriesLiveData: LiveData<List<TripEntry>>,
        tripLapsLiveData: LiveData<List<Lap>>
    ): BaseTripUIModel? {
        settings = settingsLiveData.value
        trip = tripLiveData.value
        tripEntries = tripEntriesLiveData.value
        laps = tripLapsLiveData.value
        // Returns null while any stream has not delivered a value yet, so the mediator keeps its
        // previous value.
        return if (settings == null || trip == null || tripEntries == null || laps == null) {
            null // do nothing, as still data is missing
        } else {
            // A fresh model is built on every emission. Entries are wrapped with a reference back
            // to this model.
            val tripOverviewUIModel = TripOverviewUIModel(trip!!)
            val listBaseTripEntryUIModel = tripEntries?.map { BaseTripEntryUIModel(tripOverviewUIModel, it) }

            tripOverviewUIModel.tripEntries = listBaseTripEntryUIModel!!.toMutableList()
            // An empty lap list counts as no lap values, which keeps the LAP_VALUES row out of
            // createListItems.
            tripOverviewUIModel.hasAnyLapValue = !laps.isNullOrEmpty()
            tripOverviewUIModel.makePoints()
            tripOverviewUIModel
        }
    }

    /**
     * Rows are built from the base type's flags. Only a TripOverviewUIModel gets them and is
     * published, and combineResult always returns that type.
     */
    private fun refreshUIModel(tripUIModel: BaseTripUIModel) {
        val listItems: List<TripOverviewItem> = createListItems(tripUIModel)
        val tripOverviewUIModel = tripUIModel as? TripOverviewUIModel
        tripOverviewUIModel?.listItems = listItems.toMutableList()
        tripOverviewUIModel?.let { mutableTripOverviewUIModel.setValue(it) } // now there is data to show, so update LiveData
    }

    /**
     * The order of these checks sets the order of rows on screen. Each row carries the trip id and
     * appears only when its flag is set.
     */
    private fun createListItems(tripUIModel: BaseTripUIModel): List<TripOverviewItem> {
        val listItems: MutableList<TripOverviewItem> = ArrayList()
        val tripId = tripUIModel.trip.id
        if (tripUIModel.hasAnyMapValue) { // Map and values
            listItems.add(TripOverviewItem(tripId, ViewType.HEADLINE))
        }
        if (tripUIModel.hasAnyAltitudeValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_ALTITUDE))
        }
        if (tripUIModel.hasAnySpeedValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_SPEED))
        }
        if (tripUIModel.hasAnyHeartrateValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_HEART_RATE))
        }
        if (tripUIModel.hasIntensityZonesChartValues) {
            listItems.add(TripOverviewItem(tripId, ViewType.COLUMN_CHART_INTENSITY_ZONES))
        }
        if (tripUIModel.hasAnyPowerValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.VALUES_OF_POWER))
        }
        if (tripUIModel.hasPowerZonesChartValues) {
            listItems.add(TripOverviewItem(tripId, ViewType.COLUMN_CHART_POWER_ZONES))
        }
        if (tripUIModel.hasAnyCadenceValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_CADENCE))
        }
        if (tripUIModel.hasBatteryChartValues) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_BATTERY))
        }
        if (tripUIModel.hasAssistLevelValues) {
            listItems.add(TripOverviewItem(tripId, ViewType.COLUMN_CHART_ASSIST_LEVEL))
        }
        if (tripUIModel.hasAnyTemperatureValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_TEMPERATURE))
        }
        if (tripUIModel.hasAnySpecialValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.SOME_VALUES_LIST))
        }
        if (tripUIModel.hasAnyLapValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LAP_VALUES))
        }
        // The DEVICE row appears only when the trip has a unitId.
        if (tripUIModel.trip.unitId != null) {
            listItems.add(TripOverviewItem(tripId, ViewType.DEVICE))
        }
        return listItems
    }

    /**
     * Builds the lap screen's rows from a subset of the trip checks. There are no intensity zone,
     * power zone, assist level, lap or device rows here.
     */
    private fun createListItems(lapUIModel: LapUIModel): List<TripOverviewItem> {
        val listItems: MutableList<TripOverviewItem> = ArrayList()
        // These rows carry the lap's id, not the trip's.
        val tripId = lapUIModel.lap.id
        if (lapUIModel.hasAnyMapValue) { // Map and values
            listItems.add(TripOverviewItem(tripId, ViewType.HEADLINE))
        }
        if (lapUIModel.hasAnyAltitudeValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_ALTITUDE))
        }
        if (lapUIModel.hasAnySpeedValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_SPEED))
        }
        if (lapUIModel.hasAnyHeartrateValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_HEART_RATE))
        }
        if (lapUIModel.hasAnyPowerValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.VALUES_OF_POWER))
        }
        if (lapUIModel.hasAnyCadenceValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_CADENCE))
        }
        if (lapUIModel.hasBatteryChartValues) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_BATTERY))
        }
        if (lapUIModel.hasAnyTemperatureValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.LINE_CHART_TEMPERATURE))
        }
        if (lapUIModel.hasAnySpecialValue) {
            listItems.add(TripOverviewItem(tripId, ViewType.SOME_VALUES_LIST))
        }
        return listItems
    }

    /**
     * Marks the trip as deleted rather than removing its row. It also bumps the modification date
     * and resets modificationDateDeviceSync to 0 before saving and posting the sync event. Does
     * nothing when no trip has loaded.
     */
    fun deleteTrip() {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.modificationDateDeviceSync = 0L
            trip!!.isDeleted = true
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    // Editable values, the modificationDate is updated as well!
    //----------------------------------------------------------------------------------------------
    fun onSporttypeChanged(sportType: SportType) {
        // Every edit method follows the same pattern: it is skipped if no trip has loaded,
        // otherwise it changes the cached Trip instance in place, stamps the current time, saves
        // it and posts a sync event.
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.sportId = sportType.id
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun onFeelingChanged(feeling: Feeling) {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.feeling = feeling.id
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    /**
     * Stores only the weather's id, the same way feeling and wind store theirs.
     */
    fun onWeatherChanged(weather: Weather) {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.weather = weather.id
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun onWindChanged(wind: Wind) {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.wind = wind.id
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    /**
     * The value is stored as given, with no range check or unit conversion here.
     */
    fun onManualTemperatureChanged(manualTemperature: Float) {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.manualTemperature = manualTemperature
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    fun onTripNameChanged(newVal: String) {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            trip!!.name = newVal
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }

    /**
     * Changes no field itself. It saves whatever is already set on the cached trip and bumps the
     * modification date so the change gets synced.
     */
    fun onTripDateTimeChanged() {
        trip?.run {
            trip!!.modificationDate = System.currentTimeMillis()
            dataRepository.updateTrip(trip!!)
            EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
        }
    }
    //----------------------------------------------------------------------------------------------

    companion object {
        const val TAG = "TripOverviewViewModel"
    }
}

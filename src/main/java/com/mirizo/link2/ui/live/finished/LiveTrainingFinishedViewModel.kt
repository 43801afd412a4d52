/*
 * Builds the summary screen model for a finished live training. loadTrip picks a trip UUID on a
 * background thread, falling back to a fixed default trip. It then, on the main thread, has
 * loadLiveTrip attach the trip, settings and filtered entry LiveData as sources of one mediator.
 * Each source change calls combineResult, which fills the settings, trip and tripEntries fields
 * and, once all three have values, detaches the sources and builds the UI model. refreshUIModel
 * then adds the list items and publishes the model through tripOverviewUIModel, and onCleared
 * detaches whatever was attached.
 */
package com.mirizo.link2.ui.live.finished

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.isVirtualBC
import com.mirizo.link2.ui.base.BaseLiveTripEntryUIModel
import com.mirizo.link2.ui.base.BaseLiveTripUIModel
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItemChart
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItemMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveTrainingFinishedViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Exposed as tripOverviewUIModel; it only receives a value after all three sources have
     * emitted non-null data.
     */
    private val tripOverviewMediator = MediatorLiveData<LiveTrainingFinishedUIModel>()
    private var repository: DataRepository = DataRepository.getInstance(application.applicationContext)
    var tripId: Long? = null
    var settings: Settings? = null
    var trip: Trip? = null
    var tripEntries: List<com.mirizo.link2.db.entity.LiveTripEntry>? = null
    private lateinit var settingsLiveData: LiveData<Settings>
    private lateinit var tripLiveData: LiveData<Trip>
    private lateinit var tripEntriesLiveData: LiveData<List<com.mirizo.link2.db.entity.LiveTripEntry>>
    val tripOverviewUIModel: LiveData<LiveTrainingFinishedUIModel>
        get() = tripOverviewMediator

    /**
     * Looks up both the chosen trip and the default trip on Dispatchers.IO; if neither is found,
     * tripId stays unchanged and nothing is observed.
     */
    fun loadTrip() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val defaultTripUuid = "05cba9a3-fb61-4715-abe0-c88ca4b913f4"

                // The last training event's UUID is used only when the primary device is a virtual
                // one; otherwise the default UUID goes straight to the lookup.
                var tripUuid: String = if (ForegroundServiceBleHandler.primaryDevice?.isVirtualBC == true) LiveTripManager.lastTrainingEvent?.uuid.toString() else defaultTripUuid
                
                // Fallback: Default Trip verwenden, falls zur UUID kein Trip gefunden wird
                val tripFallback = repository.loadTripSync(defaultTripUuid)
                val trip = repository.loadTripSync(tripUuid) ?: tripFallback
                trip?.let {
                    tripId = it.id
                    // Switching to Main is needed because loadLiveTrip adds mediator sources and
                    // calls observeForever, which LiveData only allows on the main thread.
                    withContext(Dispatchers.Main) {
                        loadLiveTrip(it.id)
                    }
                }
            }
        }
    }

    /**
     * The isInitialized checks are needed because the lateinit sources are set only once
     * loadLiveTrip has run, which never happens when no trip was found.
     */
    override fun onCleared() {
        if (::settingsLiveData.isInitialized) tripOverviewMediator.removeSource(settingsLiveData)
        if (::tripLiveData.isInitialized) tripOverviewMediator.removeSource(tripLiveData)
        if (::tripEntriesLiveData.isInitialized) tripOverviewMediator.removeSource(tripEntriesLiveData)
        tripOverviewMediator.removeObserver(tripOverviewUIModelObserver)
        settings = null
        trip = null
        tripEntries = null
        super.onCleared()
    }

    private val tripOverviewUIModelObserver =
        Observer<LiveTrainingFinishedUIModel> { Log.d(TAG, "tripOverviewUIModel refreshed") }

    /**
     * All three handlers run the same check, so the model is built by whichever source emits last
     * while the other two already hold values.
     */
    private fun loadLiveTrip(tripId: Long) {
        tripLiveData = repository.loadTrip(tripId)
        settingsLiveData = repository.loadSettings()
        tripEntriesLiveData = repository.loadFilteredLiveTripEntries(tripId)
        tripOverviewMediator.addSource(
            settingsLiveData
        ) {
            val result = combineResult(
                settingsLiveData,
                tripLiveData,
                tripEntriesLiveData
            )
            if (result != null) {
                refreshUIModel(result)
            }
        }
        tripOverviewMediator.addSource(
            tripLiveData
        ) {
            val result = combineResult(
                settingsLiveData,
                tripLiveData,
                tripEntriesLiveData
            )
            if (result != null) {
                refreshUIModel(result)
            }
        }
        tripOverviewMediator.addSource(
            tripEntriesLiveData
        ) {
            val result = combineResult(
                settingsLiveData,
                tripLiveData,
                tripEntriesLiveData
            )
            if (result != null) {
                refreshUIModel(result)
            }
        }
        // Keeps the mediator active without any UI observer, so its sources are observed and the
        // model is built even before the screen subscribes; onCleared removes this observer.
        tripOverviewMediator.observeForever(tripOverviewUIModelObserver)
    }

    /**
     * Returns null until all three LiveData hold values. Because the sources are removed on the
     * first complete result, later database changes no longer update the published model.
     */
    private fun combineResult(
        settingsLiveData: LiveData<Settings>,
        liveTripLiveData: LiveData<Trip>,
        tripEntriesLiveData: LiveData<List<com.mirizo.link2.db.entity.LiveTripEntry>>
    ): BaseLiveTripUIModel? {
        this.settings = settingsLiveData.value
        this.trip = liveTripLiveData.value
        this.tripEntries = tripEntriesLiveData.value
        // Local copies let the null check smart-cast; trip is a mutable property, so it still
        // needs the !! below.
        val tripEntries = tripEntries
        val settings = this.settings
        if (settings != null && trip != null && tripEntries != null) {
            tripOverviewMediator.removeSource(settingsLiveData)
            tripOverviewMediator.removeSource(tripLiveData)
            tripOverviewMediator.removeSource(tripEntriesLiveData)
            val tripUIModel = LiveTrainingFinishedUIModel(trip!!)
            tripUIModel.tripEntries = tripEntries.map { BaseLiveTripEntryUIModel(tripUIModel, it) }.toMutableList()
            tripUIModel.makePoints()
            return tripUIModel
        }
        return null
    }

    private fun refreshUIModel(tripUIModel: BaseLiveTripUIModel) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val listItems: List<LiveTrainingFinishedItem> =
                    createListItems(tripUIModel)
                // The cast succeeds for models from combineResult, which always creates a
                // LiveTrainingFinishedUIModel; any other subtype would be dropped without
                // publishing.
                val tripFinishedUIModel = tripUIModel as? LiveTrainingFinishedUIModel
                if (tripFinishedUIModel != null) {
                    tripFinishedUIModel.listItems = listItems
                    tripOverviewMediator.value = tripFinishedUIModel
                }
            }
        }
    }

    /**
     * The map item always comes first; the altitude chart is added only when the model reports
     * altitude values, so the list holds one or two items.
     */
    private fun createListItems(tripUIModel: BaseLiveTripUIModel) : List<LiveTrainingFinishedItem> {
        val list: MutableList<LiveTrainingFinishedItem> = ArrayList()
        list.add(LiveTrainingFinishedItemMap(tripUIModel))
        if (tripUIModel.hasAltitudeChartValues) {
            list.add(LiveTrainingFinishedItemChart(tripUIModel, ValueMode.ALTITUDE))
        }


        return list
    }

    /**
     * The lookup runs on Dispatchers.IO; completion runs on the main thread and receives null when
     * no trip matches guid.
     */
    fun getNewTrip(guid: String, completion:  (Trip?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val newTrip = repository.loadTripSync(guid)
                withContext(Dispatchers.Main) {
                    completion(newTrip)
                }
            }
        }
    }

    companion object {
        const val TAG = "LiveTrainingFinishedViewModel"
    }
}

/*
 * Holds the heatmap screen's state. It watches settings, the trip and its filtered entries, and
 * once all three have values it builds a TripHeatmapUIModel, publishes it, picks the value modes
 * the data supports and fires a one-shot loaded event. A mediator combines the three sources and
 * is kept active by a forever observer. Both are held in fields so onCleared can detach them. The
 * last seen settings, trip and entries stay readable in public fields.
 */
package com.mirizo.link2.ui.tripheatmap

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.mirizo.link2.backend.SingleLiveEvent
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.ui.base.BaseTripEntryUIModel
import com.mirizo.link2.ui.base.BaseTripUIModel
import kotlin.Unit

class TripHeatmapViewModel(
        private val dataRepository: DataRepository,
        application: Application
) : AndroidViewModel(application) {

    var tripEntries: List<TripEntry>? = null
    var trip: Trip? = null
    var settings: Settings? = null
    var valueMode: ValueMode? = null
    lateinit var valueModes: List<ValueMode>

    private val heatmapModel = MediatorLiveData<TripHeatmapUIModel>()
    private val dataLoaded = SingleLiveEvent<Unit>()
    private var sourcesMediator: MediatorLiveData<Any>? = null
    private var sourcesObserver: Observer<Any>? = null

    val tripHeatmapUIModel: LiveData<TripHeatmapUIModel> = heatmapModel
    val dataLoadedEvent: LiveData<Unit> = dataLoaded

    fun loadTripData(tripId: Long) {
        // A published model means an earlier call already completed, so repeat calls add no
        // duplicate sources.
        if (heatmapModel.value != null) {
            // already fully loaded
            return
        }

        val settingsLiveData = dataRepository.loadSettings()
        val tripLiveData = dataRepository.loadTrip(tripId)
        val tripEntriesLiveData = dataRepository.loadFilteredTripEntries(tripId)

        val sources = MediatorLiveData<Any>()
        // Each source's callback recombines all three, so whichever arrives last produces the
        // model, and any later update rebuilds it.
        sources.addSource(settingsLiveData) {
            val model = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)
            if (model != null) {
                refreshUIModel(model)
            }
        }
        sources.addSource(tripLiveData) {
            val model = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)
            if (model != null) {
                refreshUIModel(model)
            }
        }
        sources.addSource(tripEntriesLiveData) {
            val model = combineResult(settingsLiveData, tripLiveData, tripEntriesLiveData)
            if (model != null) {
                refreshUIModel(model)
            }
        }

        // A mediator forwards source updates only while it has an active observer. This one would
        // remove itself on the first value, but sources never has a value set, so it stays
        // attached until onCleared.
        val observer = object : Observer<Any> {
            override fun onChanged(it: Any?) {
                sources.removeObserver(this)
            }
        }
        sourcesMediator = sources
        sourcesObserver = observer
        sources.observeForever(observer)
    }

    override fun onCleared() {
        sourcesObserver?.let { sourcesMediator?.removeObserver(it) }
        sourcesObserver = null
        sourcesMediator = null
        super.onCleared()
    }

    /**
     * This stores each source's current value in the public fields, even a null one, and returns
     * null until all three exist. For example, if settings and the trip have loaded but the
     * entries have not, the fields update and nothing is published.
     */
    private fun combineResult(settingsLiveData: LiveData<Settings>, tripLiveData: LiveData<Trip>, tripEntriesLiveData: LiveData<List<TripEntry>>): BaseTripUIModel? {
        settings = settingsLiveData.value
        trip = tripLiveData.value
        tripEntries = tripEntriesLiveData.value

        if (settings == null || trip == null || tripEntries == null) {
            return null
        }

        val tripUIModel = TripHeatmapUIModel(trip!!)
        // Each entry model takes its parent, so the parent is created first and receives the list
        // before makePoints runs.
        tripUIModel.tripEntries = tripEntries!!.map { BaseTripEntryUIModel(tripUIModel, it) }.toMutableList()
        tripUIModel.makePoints()
        return tripUIModel
    }

    private fun refreshUIModel(tripUIModel: BaseTripUIModel) {
        // combineResult only returns a TripHeatmapUIModel, so every non-null result passes this
        // check.
        if (tripUIModel is TripHeatmapUIModel) {
            heatmapModel.value = tripUIModel
            initValueModes(tripUIModel)
            dataLoaded.call()
        }
    }

    private fun initValueModes(tripUIModel: BaseTripUIModel) {
        // The order of the checks below decides the default mode: altitude, incline, speed, heart
        // rate, battery, then assist level.
        val übervalueModes = mutableListOf<ValueMode>()

        if (tripUIModel.hasAltitudeChartValues)
            übervalueModes.add(ValueMode.ALTITUDE)
        if (tripUIModel.inclinePoints.isNotEmpty())
            übervalueModes.add(ValueMode.INCLINE)
        if (tripUIModel.speedPoints.isNotEmpty())
            übervalueModes.add(ValueMode.SPEED)
        if (tripUIModel.hasHeartrateChartValues)
            übervalueModes.add(ValueMode.HEARTRATE)
        if (tripUIModel.hasBatteryChartValues)
            übervalueModes.add(ValueMode.BATTERY)
        if (tripUIModel.hasAssistLevelValues)
            übervalueModes.add(ValueMode.ASSIST_LEVEL)

        valueModes = übervalueModes
        // A mode the new data still supports is kept. Otherwise the first available mode is used,
        // or null if there is none. For example, with SPEED chosen and the list [ALTITUDE,
        // HEARTRATE], the mode becomes ALTITUDE.
        if (valueMode == null || !valueModes.contains(valueMode)) {
            valueMode = if (valueModes.isEmpty()) null else valueModes[0]
        }
    }

    companion object {
        const val TAG = "TripHeatmapViewModel"
    }
}

/*
 * Gathers settings, a trip, its chart entries and, when a lap id is given, one lap from the
 * repository into a single chart model published through one LiveData. loadTripData must be called
 * first: it attaches each repository stream to a mediator, and every emission stores its value in
 * a field and retries combineResult. combineResult returns a model only once every needed value is
 * present, then detaches all streams so the model is built once. refreshUIModel computes points
 * for the current zoom level, derives the selectable value modes from which point lists are
 * non-empty, and publishes the model. zoom clamps a new scale and republishes the model already
 * held.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import kotlin.math.max
import kotlin.math.min

class ChartDetailViewModel(private val dataRepository: DataRepository, application: Application) :
    AndroidViewModel(application) {
    companion object {
        const val TAG = "ChartDetailViewModel"
    }

    /**
     * Single output stream; its value is also what loadTripData and zoom check to tell whether a
     * model exists yet.
     */
    private val mediator = MediatorLiveData<ChartDetailUIModel>()

    /**********************************************************************************************
     * Cleanup...
     **********************************************************************************************/

    override fun onCleared() {
        // remove sources
        mediator.removeSource(settingsLiveData)
        mediator.removeSource(tripLiveData)
        mediator.removeSource(tripEntriesLiveData)
        // lapLiveData is only assigned when loadTripData got a lap id, so it is removed only in
        // that case.
        if (lapLiveData != null) {
            mediator.removeSource(lapLiveData!!)
        }

        // clean up
        settings = null
        trip = null
        tripEntries = null

        super.onCleared()
    }

    /**********************************************************************************************
     * Data
     **********************************************************************************************/

    // ui model
    val chartDetailUIModel: LiveData<ChartDetailUIModel>
        get() = mediator


    /**********************************************************************************************
     * Local
     **********************************************************************************************/


    private lateinit var settingsLiveData: LiveData<Settings>
    /**
     * Latest value from each stream; combineResult treats null as not yet arrived.
     */
    var settings: Settings? = null

    private lateinit var tripLiveData: LiveData<Trip>
    var trip: Trip? = null

    private lateinit var tripEntriesLiveData: LiveData<List<ChartDetailEntry>>
    /**
     * Once a lap is present, combineResult replaces this with the lap-filtered list, so
     * maxZoomLevel then counts only lap entries.
     */
    var tripEntries: List<ChartDetailEntry>? = null

    /**
     * Null unless a lap id was passed; when non-null, combineResult also waits for lap.
     */
    private var lapLiveData: LiveData<Lap?>? = null
    var lap: Lap? = null

    // value modes
    private var valueModes = emptyList<ValueMode>()
    var valueModeL: ValueMode? = null
    var valueModeR: ValueMode = ValueMode.NONE


    /**********************************************************************************************
     * Helper functions
     **********************************************************************************************/

    fun loadTripData(tripId: Long, lapId: Long? = null) {
        // Once loading has started or a model has been published, later calls keep it and add no
        // second set of sources.
        if (mediator.value != null || ::settingsLiveData.isInitialized) {
            // already loaded
            return
        }

        // Streams are assigned before any addSource because the lambdas and combineResult read
        // these fields.
        settingsLiveData = dataRepository.loadSettings()
        tripLiveData = dataRepository.loadTrip(tripId)
        tripEntriesLiveData = dataRepository.loadChartDetailTripEntries(tripId)
        if (lapId != null) {
            lapLiveData = dataRepository.loadLap(lapId)
        }

        // Each source lambda follows the same steps: store the value, try to combine, and publish
        // only when a complete model comes back.
        mediator.addSource(settingsLiveData) {
            settings = it
            val uiModel = combineResult()
            if (uiModel != null) {
                refreshUIModel(uiModel)
            }
        }

        mediator.addSource(tripLiveData) {
            trip = it
            val uiModel = combineResult()
            if (uiModel != null) {
                refreshUIModel(uiModel)
            }
        }

        mediator.addSource(tripEntriesLiveData) {
            tripEntries = it
            val uiModel = combineResult()
            if (uiModel != null) {
                refreshUIModel(uiModel)
            }
        }

        if (lapId != null) {
            mediator.addSource(lapLiveData!!) {
                lap = it
                val uiModel = combineResult()
                if (uiModel != null) {
                    refreshUIModel(uiModel)
                }
            }
        }
    }

    private fun combineResult(): ChartDetailUIModel? {
        // With a lap requested, a lap stream that emits null keeps this returning null.
        if (lapLiveData != null && lap == null) {
            // we are waiting for LAP DATA..
            return null
        }

        if (
            settings == null
            || trip == null
            || tripEntries == null
        ) {
            // we are not done yet...
            return null
        }

        // cleanup
        mediator.removeSource(settingsLiveData)
        // After the first complete set, no stream is attached any more, so later repository
        // changes do not reach the model; only zoom republishes it.
        mediator.removeSource(tripLiveData)
        mediator.removeSource(tripEntriesLiveData)
        if (lapLiveData != null) {
            mediator.removeSource(lapLiveData!!)
        }

        // ALL DATA AVAILABLE
        // build model..

        val uiModel = ChartDetailUIModel(trip!!)

        // Keeps entries whose timeStart lies in the inclusive range startTime to startTime plus
        // totalElapsedTime times 10, and drops any entry when a needed time is null. Example:
        // startTime 1000 and totalElapsedTime 50 keep timeStart 1000 through 1500.
        if (lap != null) {
            // ONLY SHOW LAP VALUES!
            tripEntries = tripEntries!!.filter { entry ->
                if (lap!!.startTime == null || lap!!.totalElapsedTime == null || entry.timeStart == null) {
                    false
                } else {
                    entry.timeStart!! >= lap!!.startTime!! && entry.timeStart!! <= (lap!!.startTime!! + (lap!!.totalElapsedTime!! * 10))
                }
            }.toMutableList()
        }

        // Each entry model is given the parent uiModel it belongs to.
        uiModel.tripEntries = tripEntries!!.map { ChartDetailEntryUIModel(uiModel, it) }.toMutableList()

        return uiModel
    }

    /**
     * zoomLevelChanged is false when data arrives and true only when called from zoom.
     */
    private fun refreshUIModel(chartUIModel: ChartDetailUIModel, zoomLevelChanged: Boolean = false) {
        chartUIModel.zoomLevelChanged = zoomLevelChanged
        chartUIModel.makePoints(zoomLevel)

        // Value modes are read from the point lists, so makePoints must run first.
        initValueModes(chartUIModel)

        mediator.value = chartUIModel
    }

    private fun initValueModes(chartUIModel: ChartDetailUIModel) {
        val modes: MutableList<ValueMode> = ArrayList()

        // NONE is always offered first, then each other mode in a fixed order whenever its point
        // list is non-empty.
        modes.add(ValueMode.NONE)
        if (chartUIModel.altitudePoints.isNotEmpty()) {
            modes.add(ValueMode.ALTITUDE)
        }
        if (chartUIModel.inclinePoints.isNotEmpty()) {
            modes.add(ValueMode.INCLINE)
        }
        if (chartUIModel.speedPoints.isNotEmpty()) {
            modes.add(ValueMode.SPEED)
        }
        if (chartUIModel.heartratePoints.isNotEmpty()) {
            modes.add(ValueMode.HEARTRATE)
        }
        if (chartUIModel.powerPoints.isNotEmpty()) {
            modes.add(ValueMode.POWER)
        }
        if (chartUIModel.cadencePoints.isNotEmpty()) {
            modes.add(ValueMode.CADENCE)
        }
        if (chartUIModel.batteryLevelPoints.isNotEmpty()) {
            modes.add(ValueMode.BATTERY)
        }
        if (chartUIModel.temperaturePoints.isNotEmpty()) {
            modes.add(ValueMode.TEMPERATURE)
        }
        valueModes = modes
    }

    /**
     * Both sides offer the same list.
     */
    val leftValueModes get() = valueModes

    val rightValueModes get() = valueModes

    /**********************************************************************************************
     * Zoom
     **********************************************************************************************/

    var zoomLevel: Float = 1F

    /**
     * Allows one zoom step per 240 entries, at least 1: 1200 entries give 5, 100 give 1, and 1 is
     * also used before entries arrive.
     */
    val maxZoomLevel: Float
        get() {
            return tripEntries?.let {
                max(1F, it.size.toFloat() / 240 / 1F)
            } ?: 1F
        }

    fun zoom(scale: Float) {
        zoomLevel = scale
        // Clamps to the range 1 to maxZoomLevel; with a maximum of 5, a scale of 8 becomes 5 and
        // 0.5 becomes 1.
        zoomLevel = max(1F, min(zoomLevel, maxZoomLevel))

        // Before a model exists only zoomLevel is stored; refreshUIModel uses it once data
        // arrives.
        if (mediator.value != null) {
            refreshUIModel(mediator.value!!, true)
        }
    }

}

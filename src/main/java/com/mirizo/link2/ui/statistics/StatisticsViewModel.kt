/*
 * Keeps the statistics screen's state: a time window (week, month, year or all) with an offset
 * from the current period, a sport filter read from Prefs, and the loaded trips. The init block
 * wires DataRepository LiveData into the MediatorLiveData statisticsUIModel, and setting
 * reloadTrips re-runs the chart query through switchMap. When settings and trips are both present,
 * the list is built as a chart item followed by a personal-bests label and asynchronously loaded
 * personal bests. Time-range setters change fromTimestamp, toTimestamp and delta first and only
 * then set reloadTrips, because the query reads those fields when it runs.
 */
package com.mirizo.link2.ui.statistics

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.mirizo.core.utils.SigmaCalendar
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.utils.TimeMode
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatisticsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "StatisticsViewModel"
    }

    /**
     * Number of periods of the current timeMode between the shown range and the current one: 0 is
     * the current period, and past periods are negative. changeTimeRange adds to it, while the
     * change and setTimeMode methods set it outright.
     */
    var delta = 0
        private set

    var settings: Settings? = null
        private set

    internal var totals: StatisticTotals? = null
    private var trips: List<TripItem>? = null
    internal val statisticsUIModel = MediatorLiveData<StatisticsUIModel>()
    internal val repository: DataRepository
    private val prefs: Prefs
    var timeMode = TimeMode.MONTH
        private set
    private var statisticsValueMode = StatisticsValueMode.DISTANCE
    val fromTimestamp: SigmaCalendar = SigmaCalendar()
    val toTimestamp: SigmaCalendar = SigmaCalendar()
    private val settingsLiveData = MediatorLiveData<Settings?>()
    var allTripsLiveData: MediatorLiveData<List<Trip>> = MediatorLiveData()
    var allYears: Array<String> = emptyArray()
        private set
    private val yearFormat = SimpleDateFormat("yyyy")
    /**
     * Only logs. It exists so allTripsLiveData has an active observer, because a MediatorLiveData
     * listens to its sources only while it is active; without it allYears would never be filled.
     */
    private val allTripsLiveDataObserver = Observer<List<Trip>> {
        Log.d(TAG, "allTripsLiveData refreshed")
    }
    private var sportTypeIDs: List<Short> = emptyList()
    private val selectedSportTypesLiveData = MediatorLiveData<List<SportType>?>()
    /**
     * Has no value until the first sport ids arrive, so the switchMap query below does not run
     * before sportTypeIDs is known.
     */
    private val reloadTrips = MutableLiveData<Boolean?>()

    init {
        repository = DataRepository.getInstance(application)
        prefs = Prefs(application.applicationContext)
        // Sets the range before the switchMap query is wired, so the first query reads a valid
        // current-period range.
        changeTimeRangeBasedOnCurrentTimeMode()

        val allTripsFromSource = repository.loadTrips(false)
        allTripsLiveData.addSource(allTripsFromSource) { allTrips: List<Trip> ->
            allYears = emptyArray()
            // add current year
            val current = Date()
            allYears += yearFormat.format(current)
            // add all others
            for (trip in allTrips) {
                val date = Date(trip.startDate)
                // skip trips dated after now
                if (date <= current) {
                    val year = yearFormat.format(date)
                    if (!allYears.contains(year)) {
                        allYears += year
                    }
                }
            }
            // ensure ascending list
            allYears.sort()
        }
        allTripsLiveData.observeForever(allTripsLiveDataObserver)
        val settingsFromSource = repository.loadSettings()
        statisticsUIModel.addSource(settingsFromSource) { newSettings: Settings? ->
            settings = newSettings
            settingsLiveData.value = newSettings
            // Rebuilds only after the trips query has delivered at least once, since the list
            // needs both settings and trips.
            if (trips != null) {
                refreshUiModel(true)
            }
        }

        val sportIds = repository.loadSportIds()
        statisticsUIModel.addSource(sportIds) { ids ->
            sportTypeIDs = ids
            // Selected sports are the types enabled in Prefs that also appear in the stored ids,
            // so the filter shrinks when a sport has no data.
            selectedSportTypesLiveData.value = selectedSportTypes
            reloadTrips.value = true
        }

        val listItemLiveData = reloadTrips.switchMap {
            // A null sport array or null dates means no filter on that field. ALL mode passes no
            // dates, so its placeholder timestamps never reach the query.
            val sportTypes = if (allSports) null else selectedSportTypes.map { it.id }.toShortArray()
            val fromDate = if (timeMode == TimeMode.ALL) null else fromTimestamp.getTimeInMillis()
            val toDate = if (timeMode == TimeMode.ALL) null else toTimestamp.getTimeInMillis()
            repository.loadTripsForChart(fromDate, toDate, sportTypes)
        }
        statisticsUIModel.addSource(listItemLiveData) { newTrips ->
            trips = newTrips
            refreshUiModel(false)
        }
    }

    fun getSettings(): LiveData<Settings?> = settingsLiveData

    // -1 stands for the "all sports" filter entry
    internal val allSports: Boolean
        get() = prefs.isStatisticsSportFilterEnabled((-1).toShort())

    fun getSelectedSportTypes(): LiveData<List<SportType>?> = selectedSportTypesLiveData

    internal val selectedSportTypes: List<SportType>
        get() {
            val sportTypes = mutableListOf<SportType>()
            for (sportType in SportType.types()) {
                val isSportEnabled = prefs.isStatisticsSportFilterEnabled(sportType.id)
                if (isSportEnabled && sportTypeIDs.contains(sportType.id)) {
                    sportTypes.add(sportType)
                }
            }
            return sportTypes
        }

    val statisticsUiModel: LiveData<StatisticsUIModel>
        get() = statisticsUIModel

    override fun onCleared() {
        allTripsLiveData.removeObserver(allTripsLiveDataObserver)
        super.onCleared()
    }

    /**
     * settingsChanged goes into the emitted StatisticsUIModel unchanged.
     */
    private fun buildUiModel(settingsChanged: Boolean) {
        createListItems { items ->
            val listItems = mutableListOf<StatisticsData>()
            listItems.addAll(items)
            statisticsUIModel.setValue(StatisticsUIModel(listItems, settingsChanged))
        }
    }

    internal fun createListItems(onItems: (List<StatisticsData>) -> Unit) {
        // Emits nothing when settings or trips are still null. The chart item is always placed at
        // index 0, and refreshChartItem depends on that.
        val listItems = mutableListOf<StatisticsData>()
        if (settings != null && trips != null) {
            listItems.add(createChartItem())
            listItems.add(StatisticsData.PersonalBestsLabelItem)
            // onItems runs only after the personal bests arrive from the coroutine, so the whole
            // list is delivered in a single call.
            createPersonalBestsListItems { items ->
                listItems.addAll(items)
                onItems(listItems)
            }
        }
    }

    private fun createChartItem(): StatisticsData {
        val chartItem = StatisticsData.StatisticsChartItem(fromTimestamp, toTimestamp, timeMode, statisticsValueMode)
        if (trips != null) {
            chartItem.tripUIModelList = trips!!
        }
        // Totals are copied only when present. Otherwise the chart item keeps its own defaults for
        // the count and sum fields.
        if (totals != null) {
            chartItem.tripsCount = totals!!.tripsCount
            chartItem.totalDistance = totals!!.totalDistance
            chartItem.totalTrainingTime = totals!!.totalTrainingTime
            chartItem.totalAltitudeDifferencesUphill = totals!!.totalAltitudeDifferencesUphill
        }
        return chartItem
    }

    /**
     * Replaces only the chart item at index 0 and keeps the existing personal-bests items, so
     * changing the value mode does not query again. If no model has been emitted yet, it does
     * nothing.
     */
    private fun refreshChartItem() {
        val newChartItem = createChartItem()
        if (statisticsUIModel.value != null) {
            val listItems = statisticsUIModel.value!!.listItems.toMutableList()
            listItems.removeAt(0)
            listItems.add(0, newChartItem)
            statisticsUIModel.value = StatisticsUIModel(listItems, false)
        }
    }

    private fun createPersonalBestsListItems(onItems: (List<StatisticsData>) -> Unit) {
        // Same rule as the chart query: ALL mode passes no bounds.
        val from = if (timeMode == TimeMode.ALL) null else fromTimestamp
        val to = if (timeMode == TimeMode.ALL) null else toTimestamp
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadPersonalBests(from, to, onItems)
            }
        }
    }

    private suspend fun loadPersonalBests(from: SigmaCalendar?, to: SigmaCalendar?, onItems: (List<StatisticsData>) -> Unit) {
        // The list items are handed to onItems on the main thread, as the callbacks set LiveData
        // values and update the UI.
        createPersonalBestsListItems(from, to, onItems)
    }

    /**
     * Runs the repository query on Dispatchers.IO. The matching query function then switches to
     * Dispatchers.Main before calling completion, so callers can touch views or LiveData in it.
     */
    fun loadTripWithMaxDistance(sportId: Short, maxDistance: Float, completion: (Trip?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryTripWithMaxDistance(sportId, maxDistance, completion)
            }
        }
    }

    /**
     * Looks up one trip by sport id and distance value. The result may be null, and completion
     * receives it unchanged.
     */
    private suspend fun queryTripWithMaxDistance(sportId: Short, maxDistance: Float, completion: (Trip?) -> Unit) {
        val trip = repository.loadTripWithMaxDistance(sportId, maxDistance)
        withContext(Dispatchers.Main) {
            completion(trip)
        }
    }

    fun loadTripWithMaxTrainingTime(sportId: Short, maxTrainingTime: Int, completion: (Trip?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryTripWithMaxTrainingTime(sportId, maxTrainingTime, completion)
            }
        }
    }

    /**
     * Same IO-then-Main pattern as the distance lookup, matching on training time.
     */
    private suspend fun queryTripWithMaxTrainingTime(sportId: Short, maxTrainingTime: Int, completion: (Trip?) -> Unit) {
        val trip = repository.loadTripWithMaxTrainingTime(sportId, maxTrainingTime)
        withContext(Dispatchers.Main) {
            completion(trip)
        }
    }

    fun loadTripWithMaxAltiUp(sportId: Short, maxAltiUp: Int, completion: (Trip?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryTripWithMaxAltiUp(sportId, maxAltiUp, completion)
            }
        }
    }

    /**
     * Same pattern, matching on altitude gain.
     */
    private suspend fun queryTripWithMaxAltiUp(sportId: Short, maxAltiUp: Int, completion: (Trip?) -> Unit) {
        val trip = repository.loadTripWithMaxAltiUp(sportId, maxAltiUp)
        withContext(Dispatchers.Main) {
            completion(trip)
        }
    }

    fun loadTripWithFastestSpeed(sportId: Short, fastestSpeed: Float, completion: (Trip?) -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryTripWithFastestSpeed(sportId, fastestSpeed, completion)
            }
        }
    }

    /**
     * Same pattern, matching on speed.
     */
    private suspend fun queryTripWithFastestSpeed(sportId: Short, fastestSpeed: Float, completion: (Trip?) -> Unit) {
        val trip = repository.loadTripWithFastestSpeed(sportId, fastestSpeed)
        withContext(Dispatchers.Main) {
            completion(trip)
        }
    }

    fun setStatisticsValueMode(valueMode: StatisticsValueMode) {
        statisticsValueMode = valueMode
        refreshChartItem()
    }

    /**
     * Re-runs the filtered query and republishes the selected sports from the current Prefs
     * values, so the caller should store filter changes in Prefs first.
     */
    fun updateSportType() {
        reloadTrips.value = true
        selectedSportTypesLiveData.value = selectedSportTypes
    }

    /**
     * Shifts the range by tmpDelta whole periods. In ALL mode only delta changes, although the
     * reload still happens.
     */
    fun changeTimeRange(tmpDelta: Int) {
        delta += tmpDelta
        when (timeMode) {
            TimeMode.WEEK -> {
                fromTimestamp.add(Calendar.WEEK_OF_YEAR, tmpDelta)
                toTimestamp.add(Calendar.WEEK_OF_YEAR, tmpDelta)
            }

            TimeMode.MONTH -> {
                fromTimestamp.add(Calendar.MONTH, tmpDelta)
                // The end is recomputed from the new start instead of being shifted, because month
                // lengths differ. Shifting a 31st back and forth would clamp it, for example to
                // the 28th, and the range would then lose days.
                toTimestamp.setTimeInMillis(calculateFirstAndLastTimestampOfMonth(fromTimestamp.getTimeInMillis()).second)
            }

            TimeMode.YEAR -> {
                fromTimestamp.add(Calendar.YEAR, tmpDelta)
                toTimestamp.add(Calendar.YEAR, tmpDelta)
            }

            TimeMode.ALL -> {
                // nothing to change
            }
        }
        reloadTrips.value = true
    }

    fun changeWeek(week: Int, year: Int) {
        val now = SigmaCalendar()
        val currentWeek = now[Calendar.WEEK_OF_YEAR]
        val currentYear = now[Calendar.YEAR]
        var weekOfYear = week
        // Week 53 is replaced by whatever getLastWeekOfYear returns for the requested year, since
        // not every year has 53 weeks.
        if (weekOfYear == 53) {
            weekOfYear = now.getLastWeekOfYear(year)
        }
        if (year == currentYear && weekOfYear > currentWeek) {
            // do not allow to choose future week
            fromTimestamp[Calendar.WEEK_OF_YEAR] = currentWeek
            fromTimestamp[Calendar.YEAR] = currentYear
        } else {
            fromTimestamp[Calendar.WEEK_OF_YEAR] = weekOfYear
            fromTimestamp[Calendar.YEAR] = year
        }
        toTimestamp.setTimeInMillis(calculateFirstAndLastTimestampOfWeek(fromTimestamp.getTimeInMillis()).second)

        // Counts whole weeks from the selected start up to now, starting at -1. Example: a start
        // in the current week loops once, giving 0 and delta 0. A start two weeks back loops three
        // times, giving 2 and delta -2.
        val clone = fromTimestamp.clone() as Calendar
        var weeks = -1
        while (clone.time.before(Date())) {
            clone.add(Calendar.WEEK_OF_YEAR, 1)
            weeks += 1
        }
        delta = weeks * -1
        reloadTrips.value = true
    }

    fun changeMonth(month: Int, year: Int) {
        val now = Calendar.getInstance()
        val currentMonth = now[Calendar.MONTH]
        val currentYear = now[Calendar.YEAR]
        // month is compared with Calendar.MONTH, so callers must pass it on the same zero-based
        // scale.
        if (year == currentYear && month > currentMonth) {
            // do not allow to choose future month
            fromTimestamp[Calendar.MONTH] = currentMonth
            fromTimestamp[Calendar.YEAR] = currentYear
        } else {
            fromTimestamp[Calendar.MONTH] = month
            fromTimestamp[Calendar.YEAR] = year
        }
        toTimestamp.setTimeInMillis(calculateFirstAndLastTimestampOfMonth(fromTimestamp.getTimeInMillis()).second)
        // Same counting as in changeWeek, stepping by months.
        val clone = fromTimestamp.clone() as Calendar
        var months = -1
        while (clone.time.before(Date())) {
            clone.add(Calendar.MONTH, 1)
            months += 1
        }
        delta = months * -1
        reloadTrips.value = true
    }

    fun changeYear(year: Int) {
        fromTimestamp[Calendar.YEAR] = year
        toTimestamp[Calendar.YEAR] = year
        val now = Calendar.getInstance()
        val currentYear = now[Calendar.YEAR]
        // Example: a year two before the current one gives delta -2. The end is moved by setting
        // only its year field.
        delta = (currentYear - year) * -1
        reloadTrips.value = true
    }

    /**
     * Resets the window to the current period of the new mode and sets delta to 0 before
     * reloading.
     */
    fun setTimeMode(timeMode: Int) {
        this.timeMode = TimeMode.fromValue(timeMode)
        changeTimeRangeBasedOnCurrentTimeMode()
        reloadTrips.value = true
    }

    private fun changeTimeRangeBasedOnCurrentTimeMode() {
        val now = SigmaCalendar()
        val fromAndToPair = when (timeMode) {
            TimeMode.WEEK -> calculateFirstAndLastTimestampOfWeek(now.getTimeInMillis())
            TimeMode.MONTH -> calculateFirstAndLastTimestampOfMonth(now.getTimeInMillis())
            TimeMode.YEAR -> calculateFirstAndLastTimestampOfYear(now.getTimeInMillis())
            // ALL mode has no real range, so both ends are simply set to now.
            TimeMode.ALL -> Pair(Calendar.getInstance().timeInMillis, Calendar.getInstance().timeInMillis)
        }
        fromTimestamp.setTimeInMillis(fromAndToPair.first)
        toTimestamp.setTimeInMillis(fromAndToPair.second)
        delta = 0
    }
}

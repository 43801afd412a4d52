/*
 * Builds the trips screen state by merging repository LiveData (settings, filter maxima, max trip
 * count, sport and device IDs) into MediatorLiveData outputs that the UI observes. Setting
 * reloadTrips re-runs a repository query built from the prefs filters. Each result is filtered
 * again by the search text and turned into month headers and trip items. The search and filter
 * methods set shared fields (isSearchActive, tempSearchText, resetScrollPosition) before they set
 * reloadTrips, because the next trips emission reads those fields.
 */
package com.mirizo.link2.ui.trips

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.core.unit.miles
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.trips.filter.TripsFilterUiModel
import com.mirizo.link2.ui.trips.listItems.ListItem
import com.mirizo.link2.ui.trips.listItems.TripItem
import com.mirizo.link2.ui.trips.listItems.TripItemWithMap
import com.mirizo.link2.ui.trips.listItems.TripsEmptyItem
import com.mirizo.link2.ui.trips.listItems.TripsHeaderItem
import com.mirizo.link2.ui.utils.Formatter
import com.mirizo.link2.ui.utils.RangeSlider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class TripsViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val TAG = "TripsViewModel"

    }

    private val prefs = Prefs(application)
    private val repository = DataRepository.getInstance(application)

    /**
     * Last search-filtered trip list. It stays null until the first trips emission, so a settings
     * change before then does not rebuild the list.
     */
    private var trips: List<Trip>? = null

    var settings: Settings? = null
        private set
    private var tripFilterValues: DataRepository.TripFilterValues? = null
    /**
     * Set by setCurrentFilter. The next trips emission uses it once and then clears it.
     */
    private var resetScrollPosition: Boolean = false

    /**
     * Header most recently added while building the list. The next trip is compared against it to
     * decide whether a new month header is needed.
     */
    private var headerItem: TripsHeaderItem? = null
    internal val tripsUiModelLiveData = MediatorLiveData<TripsUiModel>()

    internal val tripsFilterUiModelLiveData = MediatorLiveData<TripsFilterUiModel>()

    internal val selectedSportTypesLiveData = MediatorLiveData<List<SportType>>()
    internal val selectedDeviceTypesLiveData = MediatorLiveData<List<SigmaDeviceType>>()

    internal val maxTripsCountLiveData = MediatorLiveData<Int>()

    /**
     * Only setting this value matters, since the switchMap ignores it. It has no initial value, so
     * no trips query runs until something sets it, such as the first max trip count emission.
     */
    private var reloadTrips = MutableLiveData<Boolean>()
    private var isSearchActive: Boolean = false
    private var sportTypeIDs: List<Short> = emptyList()
    private var deviceTypeIDs: List<Short> = emptyList()
    /**
     * Only applied while isSearchActive is true.
     */
    private var tempSearchText: String = ""

    // An enabled filter for ID -1 means "all", i.e. no sport type restriction
    val selectedSportTypes: List<SportType>
        get() {
            // Otherwise keeps only types that are enabled in prefs and also present in the
            // repository's sportTypeIDs. Before those IDs load, this gives the same empty list as
            // the "all" case.
            return if (prefs.isSportFilterEnabled(-1))
                emptyList()
            else SportType.types().filter { sportType -> prefs.isSportFilterEnabled(sportType.id) && sportTypeIDs.contains(sportType.id) }
        }

    // An enabled filter for ID -1 means "all", i.e. no device restriction
    val selectedDeviceTypes: List<SigmaDeviceType>
        get() {
            return if (prefs.isTripsDeviceFilterEnabled(-1))
                emptyList()
            else SigmaDeviceType.allLink2Devices.filter { sigmaDeviceType -> prefs.isTripsDeviceFilterEnabled(sigmaDeviceType.fitProductId) && deviceTypeIDs.contains(sigmaDeviceType.fitProductId) }
        }

    /**
     * Each read builds a new mapped LiveData. It is true when no trips remain after excluding the
     * one with the fixed guid, which getFilteredTrips also skips.
     */
    val tripsEmpty: LiveData<Boolean>
        get() = repository.loadTrips(false).map { it.filter { it.guid != "05cba9a3-fb61-4715-abe0-c88ca4b913f4" }.isEmpty() }

    init {
        val settingsLiveData = repository.loadSettings()
        // combineResult reuses the stored tripFilterValues field. The list is only rebuilt,
        // flagged as a settings change, once trips have loaded.
        tripsUiModelLiveData.addSource(settingsLiveData) { settings ->
            combineResult(settings, tripFilterValues)
            if (trips != null) {
                refreshUiModel(settingsChanged = true)
            }
        }

        val tripsFilterValuesLiveData = repository.loadTripFilterValues()
        // Passes the settings field stored by the settings source, so the filter model is emitted
        // only after both sources have delivered.
        tripsFilterUiModelLiveData.addSource(tripsFilterValuesLiveData) { tripFilterValues ->
            combineResult(settings, tripFilterValues)
        }

        val maxTripCountLiveData = repository.loadMaxTripCount()
        maxTripsCountLiveData.addSource(maxTripCountLiveData) { maxTripCount ->
            maxTripsCountLiveData.value = maxTripCount
            // A change in the count starts a new trips query, which also keeps shownTripsCount and
            // maxTripsCount in step.
            reloadTrips.value = true
        }

        val tripSportIDsLiveData = repository.loadSportIds()
        selectedSportTypesLiveData.addSource(tripSportIDsLiveData) { sportIDs ->
            this.sportTypeIDs = sportIDs
            // The getter reads the sportTypeIDs just stored, so the published selection drops
            // types the repository no longer reports.
            selectedSportTypesLiveData.value = selectedSportTypes
        }

        val tripDeviceIDsLiveData = repository.loadTripDeviceIds()
        selectedDeviceTypesLiveData.addSource(tripDeviceIDsLiveData) { deviceIDs ->
            this.deviceTypeIDs = deviceIDs
            selectedDeviceTypesLiveData.value = selectedDeviceTypes
        }

        val tripsLiveData = reloadTrips.switchMap {
            val sportTypeIds = selectedSportTypes.map { it.id }
            val deviceIds = selectedDeviceTypes.map { it.fitProductId }
            // Ranges that are not filtered become null, so both bounds passed for them are null.
            val distanceFilter = prefs.tripDistanceFilter.takeIf { it.isFiltered() }
            val durationFilter = prefs.tripDurationFilter.takeIf { it.isFiltered() }
            val altitudeUpFilter = prefs.tripAltitudeUpFilter.takeIf { it.isFiltered() }
            repository.loadTrips(DataRepository.TripsFilter(deviceIds,
                sportTypeIds,
                distanceFilter?.first,
                distanceFilter?.second,
                durationFilter?.first,
                durationFilter?.second,
                altitudeUpFilter?.first,
                altitudeUpFilter?.second), false)
        }

        tripsUiModelLiveData.addSource(tripsLiveData) {
            // The query result is asserted non-null. Search filtering happens here in memory, not
            // in the query.
            this.trips = getFilteredTrips(it!!)

            refreshUiModel(settingsChanged = false, resetScrollPosition = resetScrollPosition)
            // Cleared after one use, so only the first list after setCurrentFilter asks the UI to
            // reset scrolling.
            resetScrollPosition = false
        }
    }

    /**
     * Stores both values even when null, but emits only when both exist. Each maximum is passed to
     * roundUpToStep with the step for the current units. For example, km distance uses 10000 and
     * miles use 16093.4. The step is never 0 here, because settings was just stored non-null.
     */
    private fun combineResult(settings: Settings?, tripFilterValues: DataRepository.TripFilterValues?) {
        this.settings = settings
        this.tripFilterValues = tripFilterValues
        if (settings != null && tripFilterValues != null) {
            tripsFilterUiModelLiveData.value = TripsFilterUiModel(
                tripFilterValues.maxDistance?.let { RangeSlider.roundUpToStep(it, getSliderStepValue(RangeSlider.SliderType.DISTANCE)) },
                tripFilterValues.maxDuration?.let { RangeSlider.roundUpToStep(it.toFloat(), getSliderStepValue(RangeSlider.SliderType.DURATION)) },
                tripFilterValues.maxAltitude?.let { RangeSlider.roundUpToStep(it.toFloat(), getSliderStepValue(RangeSlider.SliderType.ALTITUDE_UP)) })
        }
    }

    private fun getFilteredTrips(trips: List<Trip>): MutableList<Trip> {
        val filteredTrips = mutableListOf<Trip>()
        for (trip in trips) {
            // The trip with this fixed guid is never listed.
            if (trip.guid == "05cba9a3-fb61-4715-abe0-c88ca4b913f4") continue

            if (isSearchActive) {
                // Splitting on single spaces always yields at least one word. An empty query gives
                // [""], which every text contains, so every trip matches. Every word must appear
                // as a substring. For example, "morning loop" matches the name "Morning Ride
                // Loop".
                val searchText = tempSearchText.lowercase(Locale.ROOT).split(" ")

                // Trips without a name are matched by their sport type name
                var tripText = trip.name?.lowercase(Locale.ROOT) ?: ""
                if (tripText.isBlank()) {
                    // A blank name is replaced by the localized sport name. If the sport is
                    // unknown or there is no app context, the text stays "" and any non-empty word
                    // fails.
                    tripText = SportType.resolveById(trip.sportId)?.let {
                        Link2Application.appContext?.getString(it.stringId)?.lowercase(Locale.ROOT) ?: ""
                    } ?: ""
                }

                var found = true
                if (searchText.isNotEmpty()) {
                    searchText.forEach { text ->
                        if (!tripText.contains(text)) {
                            found = false
                            // This only skips to the next word, but found cannot become true
                            // again, so the trip is still excluded.
                            return@forEach
                        }
                    }
                }

                if (!found) continue
            }

            filteredTrips.add(trip)
        }
        return filteredTrips
    }

    /**
     * maxTripsCount falls back to 0 until the count has loaded.
     */
    private fun refreshUiModel(settingsChanged: Boolean, resetScrollPosition: Boolean = false) {
        tripsUiModelLiveData.value = TripsUiModel(
            createListItems(),
            settingsChanged = settingsChanged,
            resetScrollPosition = resetScrollPosition,
            maxTripsCount = maxTripsCountLiveData.value ?: 0,
            shownTripsCount = trips?.size ?: 0,
        )
    }

    private fun createListItems(): List<ListItem> {
        val listItems = mutableListOf<ListItem>()

        // A null or empty list produces a single empty-state item.
        if (!trips.isNullOrEmpty()) {
            addTripsItems(listItems)
        } else {
            addTripsEmptyItem(listItems)
        }

        return listItems
    }

    private fun addTripsItems(listItems: MutableList<ListItem>) {
        // Reset so the first trip always gets a header. Trips from June, June and May give:
        // header, trip, trip, header, trip. A header is added only when a trip's date fails
        // isTimestampInMonth on the previous header, so the grouping follows the order the query
        // returns.
        headerItem = null
        trips?.let { trips ->
            for (i in 0 until trips.size) {
                val trip = trips[i]

                headerItem
                    ?.let { header ->
                        if (!header.isTimestampInMonth(trip.startDate)) {
                            addTripsHeaderItem(trip.startDate, listItems)
                        }
                    }
                    ?: run {
                        addTripsHeaderItem(trip.startDate, listItems)
                    }
                listItems.add(TripItemWithMap(trip))
            }
        }
    }

    private fun addTripsHeaderItem(startDate: Long, listItems: MutableList<ListItem>) {
        headerItem = TripsHeaderItem(startDate)
        listItems.add(headerItem!!)
    }

    private fun addTripsEmptyItem(listItems: MutableList<ListItem>) {
        listItems.add(TripsEmptyItem())
    }

    /**
     * Loads each trip synchronously on IO, sets the flag and a new modification time, and zeroes
     * modificationDateDeviceSync. All trips are written in one updateTrips call, then the sync
     * event is posted on the main thread.
     */
    fun setDeletedFlag(items: List<TripItem>, isDeleted: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tripsNew = mutableListOf<Trip>()
                items.forEach { tripItem ->
                    val trip = repository.loadTripSync(tripItem.tripId)
                    trip.isDeleted = isDeleted
                    trip.modificationDate = System.currentTimeMillis()
                    trip.modificationDateDeviceSync = 0
                    tripsNew.add(trip)
                }
                repository.updateTrips(tripsNew)

                withContext(Dispatchers.Main) {
                    EventBus.post(SigmaCloudManager.SyncTripChangedEvent())
                }
            }
        }
    }

    fun activateSearchTrips(searchQuery: String) {
        // Exact, case-sensitive comparison. Repeating the same query marks search active but
        // starts no reload.
        val isNewSearchText = tempSearchText.compareTo(searchQuery) != 0
        isSearchActive = true
        tempSearchText = searchQuery
        if (isNewSearchText) {
            reloadTrips.value = true
        }
    }

    fun resetSearchTrips() {
        isSearchActive = false
        tempSearchText = ""
        reloadTrips.value = true
    }

    fun setCurrentFilter() {
        // Called after the filter prefs change. It republishes the selections and asks the next
        // list emission to reset scrolling.
        resetScrollPosition = true
        selectedSportTypesLiveData.value = selectedSportTypes
        selectedDeviceTypesLiveData.value = selectedDeviceTypes
        reloadTrips.value = true
    }

    fun formatDistance(value: Float): String {
        // The value is in meters. For example, 16093.4 is shown as 10 mi with miles or 16 km
        // otherwise, using Formatter.format with 0.
        val distance = if (settings?.distanceUnit == LengthUnit.Factory.MILE) value.meters.miles.amount else value.meters.kilometers.amount
        return "${Formatter.format(distance, 0)} ${UnitMapper.translate(settings?.distanceUnit)}"
    }

    fun formatDuration(value: Float, context: Context): String {
        // The value is divided by 100 before formatting as H_MM. For example, the step 180000
        // becomes 1800.
        val duration = value / 100
        return "${Formatter.formatRideTime(duration.toLong(), RideTimeFormat.H_MM)} ${context.getString(R.string.unit_h)}"
    }

    fun formatAltitude(value: Float): String {
        // The value is in millimeters. For example, 100000 is shown as 100 m, and 30480 is shown
        // as 100 ft when feet are set.
        val altitude = if (settings?.altitudeUnit == LengthUnit.Factory.FEET) value.millimeters.feet.amount else value.millimeters.meters.amount
        return "${Formatter.format(altitude, 0)} ${UnitMapper.translate(settings?.altitudeUnit)}"
    }

    fun getTripsUiModelLiveData(): LiveData<TripsUiModel> = tripsUiModelLiveData

    fun getTripsFilterUiModelLiveData(): LiveData<TripsFilterUiModel> = tripsFilterUiModelLiveData

    fun getSelectedSportTypesLiveData(): LiveData<List<SportType>> = selectedSportTypesLiveData

    fun getSelectedDeviceTypesLiveData(): LiveData<List<SigmaDeviceType>> = selectedDeviceTypesLiveData

    fun getMaxTripCountLiveData(): LiveData<Int> = maxTripsCountLiveData

    fun getSliderStepValue(sliderType: RangeSlider.SliderType): Float {
        // Returns 0 while settings is null. The steps use the same units as the values they round:
        // millimeters for altitude and meters for distance.
        return settings?.let {
            when (sliderType) {
                // 100 ft or 100 m, in millimeters
                RangeSlider.SliderType.ALTITUDE_UP -> if (it.altitudeUnit == LengthUnit.Factory.FEET) 30480f else 100000f
                // 10 mi or 10 km, in meters
                RangeSlider.SliderType.DISTANCE -> if (it.distanceUnit == LengthUnit.Factory.MILE) 16093.4f else 10000f
                RangeSlider.SliderType.DURATION -> 180000f
            }
        } ?: 0f

    }

}

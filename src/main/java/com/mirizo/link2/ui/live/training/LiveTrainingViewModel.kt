/*
 * Keeps one live-training screen model up to date by merging settings, the current live trip, its
 * entries and an optional route into a single LiveTrainingUIModel. Trip and route data arrive
 * through LiveData sources attached to the liveTripUIModel mediator, while EventBus subscriptions
 * pick up sportprofile changes, new live trips and refreshed routing user points. Each source
 * callback stores its value in a field and calls combineResult, which builds a new model from all
 * fields and publishes it through refreshUIModel. Sportprofile, templates and accessories have
 * their own mediators, and onCleared detaches every source and subscription.
 */
package com.mirizo.link2.ui.live.training

import android.app.Application
import android.content.SharedPreferences
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.garmin.fit.Sport
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mapbox.geojson.Point
import com.mirizo.link2.backend.LiveTripChangedEvent
import com.mirizo.link2.backend.LiveTripManager
import com.mirizo.link2.backend.RoutingUserPointsRefreshedEvent
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.LiveTripEntry
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.isRouting
import com.mirizo.link2.ui.base.BaseLiveTripEntryUIModel
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemChart
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemRouteInfo
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemValues
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LiveTrainingViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Tears down in the reverse order of setup: disposes the EventBus subscriptions, detaches the
     * mediator sources and finally calls reset, which also clears the route fields.
     */
    override fun onCleared() {
        Log.d(TAG, "LiveTrainingViewModel onCleared()")

        liveTripChangedDisposable?.let {
            it.dispose()
            liveTripChangedDisposable = null
        }

        liveTripUIModel.apply {
            removeSource(settingsLiveData)
            // routeLiveData and routePointesLiveData are assigned together in loadRouteData, and
            // reloadRoutePoints only reassigns the points source when it already exists.
            if (routeLiveData != null) {
                removeSource(routeLiveData!!)
                removeSource(routePointesLiveData!!)
            }
        }

        userPointDisposable?.let {
            it.dispose()
            userPointDisposable = null
        }

        // The sportprofile source exists only if loadSportprofile ran, which requires a GUID at
        // construction time or a later SportprofileChangedEvent; otherwise the missing source is
        // reported to Crashlytics.
        if (sportprofileSource != null) {
            sportprofileLiveData.apply {
                removeSource(sportprofileSource!!)
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("LiveTrainingViewModel: sportprofileSource not initialized"))
        }
        if (templatesSource != null) {
            templatesLiveData.apply {
                removeSource(templatesSource!!)
            }
        } else {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("LiveTrainingViewModel: templatesSource not initialized"))
        }
        accessoriesLiveData.removeSource(accessoriesSource)

        sportprofileChangedDisposable?.let {
            it.dispose()
            sportprofileChangedDisposable = null
        }
        reset()
        super.onCleared()
    }

    private val settingsLiveData = MediatorLiveData<Settings?>()
    /**
     * Written by both settings sources in init; combineResult publishes nothing while this is
     * null.
     */
    var settings: Settings? = null;
    private val repository: DataRepository

    companion object {
        const val TAG = "LiveTrainingViewModel"

        // Placeholder shown while no live trip is loaded
        private val emptyTrip = Trip(guid = "", startDate = 0L, sportId = Sport.ALL.value, modificationDate = 0L)
    }

    /**
     * Plain UI state kept here so it survives configuration changes; cameraState is copied into
     * every published model in refreshUIModel.
     */
    var isMapLocked: Boolean = true
    var cameraState = CameraStateMode.FOLLOW_POSITION
    /**
     * Holds the "base_value_distance" flag read in refreshUIModel; mode 0 is private access.
     */
    val sharedPrefs: SharedPreferences

    /**
     * Assigned inside the sportprofile source callback before loadTemplates reads its id.
     */
    private lateinit var sportprofile: Sportprofile
    private val sportprofileLiveData = MediatorLiveData<Sportprofile?>()
    private val liveTripUIModel = MediatorLiveData<LiveTrainingUIModel?>()
    private val accessoriesSource: LiveData<List<Accessory>>
    private var sportprofileSource: LiveData<Sportprofile>? = null
    private var liveTripLiveData: LiveData<Trip>? = null

    private var liveTripChangedDisposable: Disposable? = null
    private var sportprofileChangedDisposable: Disposable? = null
    private var userPointDisposable: Disposable? = null

    private var liveTripEntriesLiveData: LiveData<List<LiveTripEntry>>? = null
    private var routePointesLiveData: LiveData<List<RoutePoint>>? = null
    private var templatesSource: LiveData<List<Template>>? = null
    private val templatesLiveData = MediatorLiveData<List<Template>?>()
    private val accessoriesLiveData = MediatorLiveData<List<Accessory>?>()
    private var routeLiveData: LiveData<Route?>? = null
    var routeGuid: String? = null
    var route: Route? = null
    var trip: Trip? = null
    var tripEntries: List<LiveTripEntry>? = null
    var routePoints: List<RoutePoint>? = null

    init {
        repository = DataRepository.getInstance(application.applicationContext)

        sharedPrefs = application.applicationContext.getSharedPreferences("BASE_DISTANCE_PREFS", 0)

        val profileGuid = ForegroundServiceBleHandler.sportprofileGUID
        if (profileGuid != null) {
            loadSportprofile(profileGuid)
        } else
            FirebaseCrashlytics.getInstance().log("ForegroundServiceBleHandler.sportprofileGUID null")

        // The event payload is not used: the profile is reloaded from the GUID currently held by
        // ForegroundServiceBleHandler, and nothing is reloaded if that GUID is null.
        sportprofileChangedDisposable = EventBus.publisher
            .filter { it is ForegroundServiceBleHandler.SportprofileChangedEvent }
            .map { it as ForegroundServiceBleHandler.SportprofileChangedEvent }
            .subscribe {
                ForegroundServiceBleHandler.sportprofileGUID?.let {
                    loadSportprofile(it)
                }
            }

        settingsLiveData.addSource(repository.loadSettings()) { value ->
            this.settings = value
            settingsLiveData.value = value
        }

        liveTripChangedDisposable = EventBus.publisher
            .filter { it is LiveTripChangedEvent }
            .map { it as LiveTripChangedEvent }
            .subscribe {
                loadLiveTrip(it.tripId)
            }

        // A second settings source feeds the UI mediator, so a settings change rebuilds the screen
        // model as well as updating settingsLiveData.
        liveTripUIModel.addSource(repository.loadSettings()) { value ->
            settings = value
            combineResult()
        }

        accessoriesSource = repository.loadAccessories(false)
        accessoriesLiveData.addSource(accessoriesSource) { list ->
            accessoriesLiveData.value = list
        }

    }

    /**
     * Because clearRoute calls combineResult, a reset publishes a fresh model based on emptyTrip
     * as soon as settings are loaded.
     */
    fun reset() {
        Log.d(TAG, "reset...")
        trip = null
        tripEntries = null
        liveTripLiveData?.let {
            liveTripUIModel.removeSource(it)
            liveTripUIModel.removeSource(liveTripEntriesLiveData!!)
        }
        clearRoute()
    }

    fun updateCameraState(cameraState: CameraStateMode) {
        // Only a real change triggers a rebuild, so repeated camera callbacks do not recreate the
        // list items.
        if (this.cameraState != cameraState) {
            this.cameraState = cameraState
            combineResult()
        }
    }

    private fun loadSportprofile(sportprofileGUID: String) {
        // The previous source is detached first, so only the latest GUID feeds
        // sportprofileLiveData.
        val sportprofileSource = sportprofileSource
        if (sportprofileSource != null) {
            sportprofileLiveData.removeSource(sportprofileSource)
        }
        this.sportprofileSource = repository.loadSportprofile(sportprofileGUID).also { source ->
            sportprofileLiveData.addSource(source) {
                sportprofile = it
                sportprofileLiveData.value = it
                // Every emission of the profile starts a new template load for its id.
                loadTemplates(sportprofileId = sportprofile.id)
            }
        }
    }

    private fun loadTemplates(sportprofileId: Long) {

        templatesSource = repository.loadTemplates(sportprofileId)
        // The callback detaches itself on its first emission, so later database changes to
        // templates are not picked up until the next profile emission; only templates with
        // pageActive == true are published.
        templatesLiveData.addSource(templatesSource!!) { list ->
            // only the first emission is needed
            templatesSource?.let {
                templatesLiveData.removeSource(it)
            }
            if (list != null)
                templatesLiveData.value = list.filter { it.pageActive == true }
        }


    }

    /**
     * Loads the LiveTrip data and its associated entries from the repository.
     *
     * This function initiates the loading of a LiveTrip and its entries,
     * using the provided tripId. If the trip is already loaded, the operation is skipped.
     * Once loaded, the 'liveTripEntriesLiveData' LiveData object is initialized and observed
     * for changes in the trip's entries.
     *
     * @param tripId The unique identifier of the trip to be loaded. The function will attempt
     *               to load the trip from the repository.
     * @return Returns true if loading of the trip was started (i.e., it was not already loaded),
     *         otherwise returns false if the trip was already loaded.
     */
    fun loadLiveTrip(tripId: Long): Boolean {
        // A null trip never matches, so a second call for the same id before the first emission
        // still resets and reattaches the sources.
        if (trip?.id != tripId) {
            if (trip != null || liveTripLiveData != null) {
                reset()
            }

            liveTripLiveData = repository.loadTrip(tripId)
            liveTripEntriesLiveData = repository.loadFilteredLiveTripEntries(tripId)

            liveTripUIModel.addSource(liveTripLiveData!!) { _trip ->
                trip = _trip
                if (_trip == null)
                    tripEntries = null
                combineResult()
            }
            liveTripUIModel.addSource(liveTripEntriesLiveData!!) { _trips ->
                tripEntries = _trips!!.sortedBy { it -> it.trainingTimeAbsolute }
                combineResult()
            }
            return true;
        } else {
            Log.d(TAG, "trip already loaded...")
            return false;
        }
    }

    fun loadRouteData(guid: String) {
        // Repeated calls with the current GUID are ignored; a new GUID replaces the user-point
        // subscription.
        if (guid == routeGuid) return
        userPointDisposable?.dispose()
        userPointDisposable = EventBus.publisher
            .filter { it is RoutingUserPointsRefreshedEvent }
            .map { it as RoutingUserPointsRefreshedEvent }
            .subscribe {
                reloadRoutePoints()
            }

        // routeGuid is set before the asynchronous load, so a later call with another GUID makes
        // the check on the main thread drop this result.
        routeGuid = guid
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The route is read synchronously on the IO dispatcher only to obtain its id for
                // the route-point query.
                val route = repository.loadRouteSync(guid = guid)
                if (route != null) {
                    val routeId = route.id
                    withContext(Dispatchers.Main) {
                        if (guid != routeGuid) return@withContext
                        this@LiveTrainingViewModel.route = route
                        routeLiveData = repository.loadRoute(guid)
                        routePointesLiveData = repository.loadFilteredRoutePoint(routeId)

                        // The route source detaches after its first emission, so only one route
                        // value is taken per load.
                        liveTripUIModel.addSource(routeLiveData!!) {
                            this@LiveTrainingViewModel.route = it
                            liveTripUIModel.removeSource(routeLiveData!!)
                            combineResult()
                        }

                        // The points source stays attached while it emits empty lists and detaches
                        // at the first non-empty one.
                        liveTripUIModel.addSource(routePointesLiveData!!) {
                            routePoints = it
                            if (it!!.isNotEmpty())
                                liveTripUIModel.removeSource(routePointesLiveData!!)
                            combineResult()
                        }
                    }
                }
            }
        }
    }

    private fun reloadRoutePoints() {
        // Runs only when a route and a points source already exist; the new source follows the
        // same rule of detaching once it delivers a non-empty list.
        route?.let { route ->
            if (routePointesLiveData == null) return
            routePointesLiveData = repository.loadFilteredRoutePoint(route.id)
            liveTripUIModel.addSource(routePointesLiveData!!) {
                routePoints = it
                if (it!!.isNotEmpty())
                    liveTripUIModel.removeSource(routePointesLiveData!!)
                combineResult()
            }
        }
    }

    /**
     * Builds a new model on every call instead of mutating the published one, and does nothing
     * until settings have arrived.
     */
    fun combineResult() {
        if (settings != null) {
            var trip = trip ?: emptyTrip
            val tripUIModel = LiveTrainingUIModel(trip = trip)
            tripUIModel.route = route
            tripUIModel.routePoints = routePoints?.toMutableList()
            // points without a valid position are left out of the map route
            tripUIModel.mapboxRoutePoints =
                routePoints?.filter { it.longitude != null && it.latitude != null && (it.longitude != 0.0 || it.latitude != 0.0) }
                    ?.map { Point.fromLngLat(it.longitude!!, it.latitude!!) }
                    ?.toMutableList()

            // User points are shown only for routing routes, and the first and last indices are
            // excluded: with 5 points only indices 1 to 3 can qualify.
            if (route?.let { isRouting(it) } == true) {
                // user points between start and end of the route
                tripUIModel.userPoints = routePoints?.filterIndexed { index, routePoint ->
                    routePoint.userPoint && index != 0 && index != (routePoints?.size ?: 0) - 1
                            && (routePoint.latitude ?: 0.0) != 0.0 && (routePoint.longitude
                        ?: 0.0) != 0.0
                }
                    ?.map { LiveTrainingUIModel.UserPoint(Point.fromLngLat(it.longitude!!, it.latitude!!), it.address)  }
                    ?.toMutableList()
            }
            tripUIModel.trackEventId = LiveTripManager.lastTrackEvent?.trackEventID

            // Each entry model gets a reference to the new trip model; makePoints is called only
            // after the entries are attached.
            tripUIModel.tripEntries =
                (tripEntries ?: emptyList()).map { entry ->
                                                 BaseLiveTripEntryUIModel(liveTrip = tripUIModel, liveTripEntry = entry) }.toMutableList()
            tripUIModel.makePoints()
            refreshUIModel(tripUIModel)
        }
    }

    private fun refreshUIModel(it: LiveTrainingUIModel) {
        // The flag defaults to true when it has never been stored, and it is applied through
        // updateXValues before the list items are built.
        val baseDistance = sharedPrefs.getBoolean("base_value_distance", true)
        it.updateXValues(baseDistance)
        val listItems = createListItems(it)
        it.cameraState = cameraState
        it.listItems = listItems.toMutableList()
        // Assigning value publishes the model to observers, and each call replaces the previous
        // model.
        liveTripUIModel.value = it
    }

    fun getSettings(): LiveData<Settings?> = settingsLiveData
    fun getSportprofile(): LiveData<Sportprofile?> = sportprofileLiveData
    fun getTemplatesLiveData(): LiveData<List<Template>?> = templatesLiveData
    fun getAccessoriesLiveData(): LiveData<List<Accessory>?> = accessoriesLiveData
    fun getLiveTripUIModel(): LiveData<LiveTrainingUIModel?> = liveTripUIModel


    /**
     * Items are ordered as route info, values, then the altitude chart; the values item is always
     * present.
     */
    private fun createListItems(tripUIModel: LiveTrainingUIModel): List<LiveTrainingItem> {
        val items = mutableListOf<LiveTrainingItem>()

        if (tripUIModel.routePoints?.isNotEmpty() == true) {
            items.add(LiveTrainingItemRouteInfo(tripUIModel))
        }

        items.add(LiveTrainingItemValues(tripUIModel))

        // A single entry with a non-null altitude is enough to add the altitude chart.
        val hasAltitude = tripUIModel.tripEntries?.any { it.altitude != null } == true

        if (hasAltitude) {
            items.add(
                LiveTrainingItemChart(
                    tripUIModel,
                    valueMode = ValueMode.ALTITUDE
                )
            )
        }

        return items
    }

    /**
     * Clears the route fields and publishes a model without the route before disposing the
     * user-point subscription; that subscription field keeps its disposed reference until
     * loadRouteData replaces it.
     */
    fun clearRoute() {
        route = null;
        routePoints = null
        routeGuid = null
        routeLiveData?.let { liveTripUIModel.removeSource(it) }
        routePointesLiveData?.let { liveTripUIModel.removeSource(it) }
        combineResult()
        userPointDisposable?.let { it.dispose() };
    }
}

/*
 * Turns the repository's stored routes into list items for the routes screen and writes the user's
 * changes back. Settings, the stored source ids and a reload trigger feed MediatorLiveData
 * sources. Each reload runs a filtered, sorted query through switchMap, caches the result in
 * `routes`, and rebuilds RoutesUiModel with the in-memory search filter applied. The favorite,
 * send and delete actions run on the IO dispatcher. They stamp modification dates, write to the
 * repository and then post a sync event on the main thread, while addRoute does the same work in
 * the caller's coroutine. The favorite and send actions look ids up in the cached list, so an id
 * absent from the last query result does nothing.
 */
package com.mirizo.link2.ui.routes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.hasBecameInvalid
import com.mirizo.link2.db.entity.setTemporary
import com.mirizo.link2.ui.routes.filter.RoutesSortType
import com.mirizo.link2.ui.routes.listItems.ListItem
import com.mirizo.link2.ui.routes.listItems.RouteItem
import com.mirizo.link2.ui.routes.listItems.RouteItemWithMap
import com.mirizo.link2.ui.routes.listItems.RoutesEmptyItem
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoutesViewModel(
    private val repository: DataRepository,
    private val prefs: Prefs,
    application: Application)
    : AndroidViewModel(application) {

    /**
     * Fed by both the settings source and the routes source. Every emission is a freshly built
     * RoutesUiModel.
     */
    private val mutableRoutesUiModel = MediatorLiveData<RoutesUiModel>()
    val routesUiModel: LiveData<RoutesUiModel> get() = mutableRoutesUiModel

    private val dataLock = Object()

    /**
     * Stays null until the first routes query emits, and until then a settings change does not
     * rebuild the model.
     */
    private var routes: List<Route>? = null
    /**
     * Source ids present in the repository. getSelectedSourceTypes keeps only the types whose
     * portal id appears here.
     */
    private var sourceIDs: List<Short> = ArrayList()
    private val selectedSourcesLiveData = MediatorLiveData<List<RouteSourceType>>()
    val selectedSourceTypes: LiveData<List<RouteSourceType>> get() = selectedSourcesLiveData


    /**
     * Its Boolean value is ignored. Any assignment re-runs the switchMap query with the current
     * prefs. It has no initial value, so nothing is queried until source ids arrive or a trigger
     * method runs.
     */
    private val reloadRoutes = MutableLiveData<Boolean>()

    private val numFavoredRoutesLiveData = MediatorLiveData<Int>()
    val numFavoredRoutes: LiveData<Int> get() = numFavoredRoutesLiveData

    var settings: Settings? = null
        private set

    var itemClicks: PublishSubject<RouteItem>? = null

    /**
     * Cleared by setFavorite when a route is favored, and by sendToDevice unless the primary
     * device holds exactly one track.
     */
    var isMaxNumberOfTracksTested = false
    private var tempSearchText: String = ""
    private var isSearchActive = false
    /**
     * Read by the next routes emission and then cleared, so only one list rebuild requests a
     * scroll reset.
     */
    var resetScrollPosition = false

    /**
     * Each read of this getter starts a new query and returns a new LiveData rather than a shared
     * one.
     */
    val routesEmpty: LiveData<Boolean>
        get() = repository.loadRoutes(false).map { it ->
            it.isEmpty()
        }

    init {
        // Rebuilds with settingsChanged set to true, so the UI can tell a settings-driven refresh
        // from a data refresh.
        mutableRoutesUiModel.addSource(repository.loadSettings()) {
            settings = it
            if (routes != null) {
                refreshUiModel(true)
            }
        }

        numFavoredRoutesLiveData.addSource(repository.loadNumFavoredRoutes()) {
            numFavoredRoutesLiveData.value = it
        }
        // Publishes the new selection and forces a reload, because the query filters on these ids.
        selectedSourcesLiveData.addSource(repository.loadSourceIds()) {
            sourceIDs = it
            selectedSourcesLiveData.value = getSelectedSourceTypes()
            reloadRoutes.value = true
        }

        val routesLiveData = reloadRoutes.switchMap {
            val selectedTypes = getSelectedSourceTypes().map { rst -> rst.portalId() }
            // The !! throws if the stored sort id no longer resolves to a RoutesSortType.
            val routerSortType = RoutesSortType.resolveById(prefs.routerSortType)!!
            val isRouteAscending = prefs.isRouteAscending
            repository.loadFilteredAndSortedRoutes(selectedTypes, routerSortType, isRouteAscending)
        }

        // The scroll flag is passed along and then cleared, so later emissions from database
        // changes keep the scroll position.
        mutableRoutesUiModel.addSource(routesLiveData) {
            routes = it
            refreshUiModel(false, resetScrollPosition)
            resetScrollPosition = false
        }
    }

    /**
     * Sorted by portal id, then kept only if the prefs filter is enabled and the repository has
     * that source. For example, with ids 1 and 3 stored and id 3 disabled, only the type for id 1
     * remains.
     */
    private fun getSelectedSourceTypes(): List<RouteSourceType> {
        return RouteSourceType.values()
            .sortedBy { r -> r.portalId().value }
            .filter {
                prefs.isRouteFilterEnabled(it.portalId().value) &&
                        sourceIDs.contains(it.portalId().value)
            }
    }

    fun activateSearchRoutes(searchedText: String) {
        // Only a change of text reloads. Repeating the same text just marks the search as active,
        // and the next rebuild applies it.
        val reloadRequested = tempSearchText.compareTo(searchedText) != 0
        isSearchActive = true
        tempSearchText = searchedText
        if (reloadRequested) {
            triggerReloadRoutes()
        }
    }

    /**
     * Reloads even when no search was active, which also requests a scroll reset.
     */
    fun resetSearchFilter() {
        isSearchActive = false
        tempSearchText = ""
        this.triggerReloadRoutes()
    }

    /**
     * Republishes the selection because the prefs filter may have changed while the stored source
     * ids did not.
     */
    fun setCurrentSourceFilter() {
        resetScrollPosition = true
        reloadRoutes.value = true
        selectedSourcesLiveData.value = getSelectedSourceTypes()
    }

    fun triggerReloadRoutes() {
        resetScrollPosition = true
        reloadRoutes.value = true
    }

    /**
     * If the primary device holds exactly one track, the route's guid is marked for priority
     * upload. Either way the route is favored and saved.
     */
    fun sendToDevice(id: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                routes?.firstOrNull { it.id == id }?.also {
                    val primaryDevice = ForegroundServiceBleHandler.primaryDevice
                    if (primaryDevice?.maxNumberOfTracks == 1) {
                        DeviceSyncHandler.prioUploadTrackGuid = it.guid
                    } else {
                        isMaxNumberOfTracksTested = false
                    }

                    it.isFavored = true
                    it.modificationDate = System.currentTimeMillis()
                    // A zero device-sync date is left at zero. Only an existing one is moved
                    // forward to the new modification date.
                    if (it.modificationDateDeviceSync != 0L) {
                        it.modificationDateDeviceSync = it.modificationDate
                    }
                    repository.updateRoute(it)

                    // The event is posted on the main thread only after updateRoute has returned.
                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                        }
                    }
                }
            }
        }
    }

    fun setFavorite(id: Long, isFavored: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                routes?.firstOrNull { it.id == id }?.also {
                    if (isFavored) {
                        isMaxNumberOfTracksTested = false
                    }

                    it.isFavored = isFavored
                    it.modificationDate = System.currentTimeMillis()
                    if (it.modificationDateDeviceSync != 0L) {
                        it.modificationDateDeviceSync = it.modificationDate
                    }

                    // A route that hasBecameInvalid reports on is deleted by guid instead of
                    // updated.
                    if (it.hasBecameInvalid(getApplication<Link2Application>())) {
                        repository.deleteRoute(it.guid)
                    } else {
                        repository.updateRoute(it)
                    }

                    viewModelScope.launch {
                        withContext(Dispatchers.Main) {
                            val primaryDevice = ForegroundServiceBleHandler.primaryDevice
                            // With no primary device the count defaults to 1, so the cloud track
                            // event is posted instead of a device sync.
                            val maxNumberOfTracks = primaryDevice?.maxNumberOfTracks ?: 1
                            if (maxNumberOfTracks>1) {
                                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                            } else {
                                EventBus.post(SigmaCloudManager.SyncTrackChangedEvent())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The insert returns the route id, which is copied into every point and POI before they are
     * inserted, so the children reference the stored route. Routes without routing infos are
     * flagged temporary.
     */
    suspend fun addRoute(route: Route, routePoints: List<RoutePoint>, routePois: List<RoutePoi>) {
        route.setTemporary(!route.hasRoutingInfos)
        route.modificationDate = System.currentTimeMillis()
        if (route.modificationDateDeviceSync != 0L) {
            route.modificationDateDeviceSync = route.modificationDate
        }
        route.id = repository.insertRouteSync(route)
        routePoints.forEach { it.routeId = route.id }
        routePois.forEach { it.routeId = route.id }
        repository.checkRouteConstraintForeignKey(
            TAG,
            route,
            routePoints,
            routePois
        )
        repository.insertRoutePoints(routePoints)
        repository.insertRoutePois(routePois)
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            }
        }
    }

    private fun refreshUiModel(settingsChanged: Boolean, resetScrollPosition: Boolean = false) {
        mutableRoutesUiModel.value = RoutesUiModel(createListItems(), settingsChanged, resetScrollPosition)
    }

    /**
     * A null or empty query result gives a single RoutesEmptyItem. If a search filters out every
     * route, the list is empty instead.
     */
    private fun createListItems(): List<ListItem> {
        return mutableListOf<ListItem>().also { result ->
            (routes?.takeIf { it.isNotEmpty() })?.also { _ ->
                addRoutesItems(result)
            } ?: run {
                addRoutesEmptyItem(result)
            }
        }
    }

    private fun addRoutesItems(listItems: MutableList<ListItem>) {
        routes?.let {
            it.forEach { route ->
                if (isSearchActive) {
                    // Takes TempSearchText, make it lower case, splits it at spaces to get its terms
                    val searchTextTerms = tempSearchText.lowercase(Locale.ROOT).split(" ")
                    // A null or blank name never matches an active search. Every term must appear
                    // in the name, in any order. For example, "loop alp" matches "Alpine Loop".
                    // Repeated spaces produce empty terms, which match any name.
                    val routeName = route.name?.lowercase(Locale.ROOT)
                    if (!routeName.isNullOrBlank()
                        && searchTextTerms.isNotEmpty() && searchTextTerms.all { term ->
                            routeName.contains(term)
                        }
                    ) {
                        listItems += RouteItemWithMap(route)
                    }
                } else {
                    listItems += RouteItemWithMap(route)
                }
            }
        }
    }

    private fun addRoutesEmptyItem(listItems: MutableList<ListItem>) {
        listItems += RoutesEmptyItem()
    }

    /**
     * Mutates the Route objects held by the items and saves them in one batch update.
     */
    fun setDeletedFlag(items: List<RouteItem>, isDeleted: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val routesToUpdate = mutableListOf<Route>()
                items.forEach {
                    val route = it.route()
                    route.isDeleted = isDeleted
                    route.modificationDate = System.currentTimeMillis()
                    if (route.modificationDateDeviceSync != 0L) {
                        route.modificationDateDeviceSync = route.modificationDate
                    }
                    routesToUpdate.add(route)
                }
                repository.updateRoutes(routesToUpdate)

                viewModelScope.launch {
                    withContext(Dispatchers.Main) {
                        EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Passed as the tag to the foreign key check in addRoute.
         */
        const val TAG = "RoutesViewModel"
    }
}

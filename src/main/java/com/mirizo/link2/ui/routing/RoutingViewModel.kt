/*
 * Holds the state of a multi-point routing screen: an ordered list of search results used as
 * waypoints, the computed route with its points and junctions, and the chosen routing option, all
 * published through LiveData. A route reaches it either from a routing response, which is mapped
 * on the IO dispatcher, or from the database through loadRouteData, which waits for three sources
 * and then rebuilds the waypoint list from the stored user points. Every edit to the waypoint list
 * republishes the same list instance and sets refreshRouting so observers can request a new route.
 * In ROUTING mode index 0 is the fixed start point, so list indices and map annotation indices
 * differ by one. The save methods write the current route, its points and its junctions through
 * DataRepository and report the stored id on the main thread.
 */
package com.mirizo.link2.ui.routing

import android.app.Application
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mirizo.link2.Link2Application
import com.mirizo.link2.R
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.mapper.RoutingMapper
import com.mirizo.link2.backend.mapper.RoutingRoute
import com.mirizo.link2.backend.routing.GraphHopperPathPoint
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.backend.search.ISearchListener
import com.mirizo.link2.backend.search.SearchItem
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getRoutingOption
import com.mirizo.link2.db.entity.setRouting
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.routing.multiPoint.ExtendedSearchItem
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointListItem
import com.mirizo.link2.ui.routing.multiPoint.RoutingMultiPointSearchItem
import com.mirizo.link2.ui.routing.multiPoint.ViewType
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RoutingViewModel(
    private val dataRepository: DataRepository,
    application: Application
) : AndroidViewModel(application) {
    /**
     * Republishes lastSearchResults itself rather than a copy, so observers always receive the
     * same mutable list instance.
     */
    private val lastSearchResultsLiveData = MediatorLiveData<List<SearchItem>>()
    val lastSearchResults: MutableList<SearchItem> = ArrayList()
    /**
     * Stays null until a route has been built, and loadRouteData uses that to skip a second load.
     */
    private val routingUIModel = MediatorLiveData<RoutingUIModel>()

    private val settingsLiveData = MediatorLiveData<Settings>()
    /**
     * Cached copy of the last settings emitted by the repository, readable without observing.
     */
    var settings: Settings? = null
    /**
     * Decides whether index 0 is the fixed start point; index mapping, markers and list rows all
     * depend on it.
     */
    var mode: Mode
    /**
     * Remembered so the network observer can retry reverse geocoding with the same location once
     * connectivity returns.
     */
    private var startLocation: Point? = null
    private lateinit var routeJunctionsLiveData: LiveData<List<RouteJunction>>

    private val routingOptionLiveData = MediatorLiveData<RoutingOption>()

    private var route: Route? = null
    private var routeEntries: List<RoutePoint>? = null
    private var routeJunctions: List<RouteJunction>? = null
    private lateinit var routeLiveData: LiveData<Route?>
    private lateinit var routeEntriesLiveData: LiveData<List<RoutePoint>>


    /**
     * Ignores the emitted flag and queries NetworkInfo directly; it retries only while no search
     * result has ever been published.
     */
    private val networkStateChangedObserver =
        Observer<Boolean> { connected: Boolean ->
            if (NetworkInfo.isConnected() && lastSearchResultsLiveData.value == null
            ) {
            // Network is available now and we have no search result so start a new Reverse Geocoding
                resetSearchResults(startLocation)
            }
        }

    enum class Mode {
        ROUTING, EDIT_ROUTE, PLANNING, EDIT_TRACK
    }

    var editRouteId: Long? = null
    /**
     * Set to true after each waypoint edit to tell observers that the route must be recalculated.
     */
    val refreshRouting = MutableLiveData<Boolean>()

    init {
        mode = Mode.ROUTING
        settingsLiveData.addSource(dataRepository.loadSettings(),
            Observer { settings:Settings? ->
                this.settings = settings
                settingsLiveData.value = settings
            })
        // Uses observeForever because a ViewModel has no lifecycle owner, so onCleared must remove
        // this observer.
        NetworkInfo.state().observeForever(networkStateChangedObserver)
    }

    override fun onCleared() {
        super.onCleared()
        startLocation = null
        NetworkInfo.state().removeObserver(networkStateChangedObserver)
    }

    fun getSettings(): LiveData<Settings> = settingsLiveData

    fun getRoutingUIModel(): LiveData<RoutingUIModel> = routingUIModel

    /**
     * Maps the response off the main thread, stores route, points and junctions in the fields the
     * save methods read, then builds the UI model on Main, where LiveData values must be set.
     */
    fun loadRouteFromRoutingResponse(routing: GraphHopperResponse, routingOption: RoutingOption) {
        viewModelScope.launch {
             withContext(Dispatchers.IO) {
                val routingResult: RoutingRoute =
                    RoutingMapper.getRouteFromRoutingResult(routing, routingOption)
                route = routingResult.route
                routeEntries = routingResult.routePoints
                routeJunctions = routingResult.junctions
                 withContext(Dispatchers.Main) {
                    loadRouteUIModel()
                }
            }
        }
    }

    /**
     * Needs only the route and its points; junctions are not part of the UI model. Each point is
     * wrapped with a reference back to the new model, and makePoints runs only after the entries
     * are assigned.
     */
    private fun loadRouteUIModel() {
        val theRoute = route
        val theRouteEntries = routeEntries
        if (theRoute == null || theRouteEntries == null) {
            return
        }
        val newRoutingUIModel = RoutingUIModel(theRoute)
        val list = theRouteEntries.map {BaseRoutePointUIModel(newRoutingUIModel, it)}
        newRoutingUIModel.routeEntries = list.toMutableList()
        newRoutingUIModel.makePoints()
        routingUIModel.value = newRoutingUIModel
    }

    /**
     * Registers the same combining callback on all three repository sources, so it fires whichever
     * one emits, and combineResult does nothing until all three hold values.
     */
    fun loadRouteData(routeId: Long) {
        if (routingUIModel.value != null) {  // data already loaded
            return
        }
        editRouteId = routeId
        routeLiveData = dataRepository.loadRoute(routeId)
        routeEntriesLiveData= dataRepository.loadFilteredRoutePoint(routeId)
        routeJunctionsLiveData = dataRepository.loadRouteJunctions(routeId)
        routingUIModel.addSource(
            routeLiveData) {
                combineResult(routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)
        }
        routingUIModel.addSource(
            routeEntriesLiveData) {
                combineResult(routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)
        }
        routingUIModel.addSource(
            routeJunctionsLiveData) {
                combineResult(routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)
        }
    }

    /**
     * Runs on each emission; once route, points and junctions are all non-null it detaches the
     * three sources, so later database changes do not rebuild the screen, then turns the stored
     * user points into the waypoint list.
     */
    private fun combineResult(
        routeLiveData: LiveData<Route?>,
        routeEntriesLiveData: LiveData<List<RoutePoint>>,
        routeJunctionsLiveData: LiveData<List<RouteJunction>>
    ) {
        route = routeLiveData.value
        routeEntries = routeEntriesLiveData.value
        routeJunctions = routeJunctionsLiveData.value
        val theRoute = route
        val theEntries = routeEntries
        val theRouteJunctions = routeJunctions
        if (theRoute == null || theEntries == null || theRouteJunctions == null) {
            return
        }

        routingUIModel.removeSource(routeLiveData)
        routingUIModel.removeSource(routeEntriesLiveData)
        routingUIModel.removeSource(routeJunctionsLiveData)
        lastSearchResults.clear()
        var lastRoutingOption: RoutingOption? = null
        // Only user points become waypoints; a missing coordinate becomes 0.0, which
        // filteredSearchResults later drops. The routing option of the last user point wins.
        for (point in theEntries.filter { it.userPoint }) {
            lastRoutingOption = getRoutingOption(point)
            lastSearchResults.add(
                SearchItem(
                    point.id.toString(), "",
                    point.address?.name ?: "no name",
                    if (point.latitude == null) 0.0 else point.latitude!!,
                    if (point.longitude == null) 0.0 else point.longitude!!,
                    false, null, point.address, lastRoutingOption!!.optionString
                )
            )
        }
        if (lastRoutingOption != null) {
            setRoutingOption(lastRoutingOption)
        }
        lastSearchResultsLiveData.value = lastSearchResults
        loadRouteUIModel()
    }

    fun getLastSearchResults(): MutableLiveData<List<SearchItem>> = lastSearchResultsLiveData

    /**
     * Clears the waypoints and, in ROUTING mode with a known location and a connection, asks for
     * reverse geocoding of the start point. If offline it returns without publishing, so a
     * never-published list stays null and the network observer retries. With no location or in
     * another mode it publishes the empty list at once.
     */
    fun resetSearchResults(startLocation: Point?) {
        this.startLocation = startLocation
        lastSearchResults.clear()
        if (startLocation != null && mode == Mode.ROUTING) {
            if (!NetworkInfo.isConnected()) {
              return
            }
            // start reverse geocoding to set start point
            getApplication<Link2Application>().searchManager?.reverseGeocoding(startLocation, object : ISearchListener {
                // An empty response still publishes the list, so the network observer will not
                // retry after a reply with no items.
                override fun onResponse(items: List<SearchItem>) {
                    val first = items.firstOrNull()
                    if (first != null) {
                        lastSearchResults.add(first)
                    }
                    lastSearchResultsLiveData.value = lastSearchResults
                }

                // An error does not start a new request at once; the network observer starts one
                // on the next connectivity change while no result has been published.
                override fun onError(msg: String) {
                }
            })
            return
        }
        lastSearchResultsLiveData.value = lastSearchResults
    }

    /**
     * Appends after any existing waypoints, so in ROUTING mode the start point stays first.
     */
    fun addSearchResults(searchItems: List<SearchItem>) {
        lastSearchResults.addAll(searchItems)
        lastSearchResultsLiveData.value = lastSearchResults
        refreshRouting.value = true
    }

    fun addSearchResult(searchItem: SearchItem) {
        lastSearchResults.add(searchItem)
        lastSearchResultsLiveData.value = lastSearchResults
        refreshRouting.value = true
    }

    /**
     * position must be a valid index into lastSearchResults, otherwise removeAt throws.
     */
    fun removeSearchResult(position: Int) {
        lastSearchResults.removeAt(position)
        refreshRouting.value = true
        lastSearchResultsLiveData.value = lastSearchResults
    }

    fun replaceSearchResult(searchItem: SearchItem, position: Int) {
        lastSearchResults.removeAt(position)
        lastSearchResults.add(position, searchItem)
        lastSearchResultsLiveData.value = lastSearchResults
        refreshRouting.value = true
    }

    /**
     * Only an empty list triggers a reset, so an existing start point is never replaced by a newer
     * location.
     */
    fun refreshMyLocation(startLocation: Point) {
        if (lastSearchResults.isEmpty()){
            resetSearchResults(startLocation)
        }
    }

    /**
     * Returns false without moving anything when offline, because a reorder needs a new route. In
     * ROUTING mode a drop at 0 is moved to 1; for example from 2 to 0 removes the item at 2 and
     * inserts it at 1, below the start point.
     */
    fun reorderSearchResults(from: Int, to: Int): Boolean {
        var toNew = to
        if (!NetworkInfo.isConnected()) {
            Toast.makeText(
                getApplication(),
                getApplication<Application>().getString(R.string.connections_error_no_network),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        if (mode == Mode.ROUTING && toNew == 0) {
            toNew++ // keep start point at first position
        }
        val item = lastSearchResults.removeAt(from)
        lastSearchResults.add(toNew, item)
        lastSearchResultsLiveData.value = lastSearchResults
        refreshRouting.value = true
        return true
    }



    /**
     * Walks waypoints and search results together and copies each snapped coordinate, stored
     * longitude then latitude, onto its item. Items with a zero coordinate are skipped without
     * using up a waypoint. A waypoint equal to the one before it removes the current item instead.
     * Example: items A, B(0,0), C and waypoints w0, w1, w1 give A=w0, B skipped, C=w1, and the
     * loop ends at the duplicate because no items are left.
     */
    fun correctSearchResults(graphHopperResponse: GraphHopperResponse) {
        val routingPath = graphHopperResponse.paths[0]
        val waypointsResponse: GraphHopperPathPoint = routingPath.snapped_waypoints
        var searchResultIndex = 0
        var waypointIndex = 0
        while (searchResultIndex < lastSearchResults.size && waypointIndex < waypointsResponse.coordinates.size) {

            val searchItem = lastSearchResults[searchResultIndex]
            if (searchItem.latitude == 0.0 || searchItem.longitude == 0.0) {
                searchResultIndex++ // skip items with invalid lat/lon
                continue
            }
            val waypointsResponseItem: List<Double?> =
                waypointsResponse.coordinates.get(waypointIndex)
            if (waypointIndex != 0 && waypointsResponseItem == waypointsResponse.coordinates.get(waypointIndex-1)) {
                // skip waypoint with identical coordinates and remove the corresponding entry
                lastSearchResults.removeAt(searchResultIndex)
                waypointIndex++
                continue
            }
            searchItem.latitude = waypointsResponseItem[1]!!
            searchItem.longitude = waypointsResponseItem[0]!!
            searchResultIndex++
            waypointIndex++
        }
        lastSearchResultsLiveData.value = lastSearchResults
    }

    /**
     * In ROUTING mode the start point has no marker, so annotation 0 is list index 1, and
     * getAnnotationIdxForIdx undoes this shift.
     */
    fun getIdxForAnnotationIdx(annotationIdx: Int) =
        if (mode == Mode.ROUTING) annotationIdx + 1 else annotationIdx

    fun getAnnotationIdxForIdx(idx: Int) =
        if (mode == Mode.ROUTING) idx - 1 else idx

    /**
     * idx refers to targetLocations. With three targets, idx 2 is LAST and idx 1 is USER_POINT; a
     * single target is never LAST because the size must exceed one.
     */
    fun getAnnotationsStateForPoint(idx: Int): AnnotationState? {
        if (idx == 0 && mode == Mode.ROUTING) { // don't show a marker at the start point of a route
            return null
        }
        if (idx == targetLocations.size - 1  && targetLocations.size > 1)  {
            return AnnotationState(AnnotationStateEnum.LAST, idx)
        } else {
            return AnnotationState(AnnotationStateEnum.USER_POINT, idx)
        }
    }

    val targetLocations: List<Point> get() = filteredSearchResults
        .map { Point.fromLngLat(it.longitude, it.latitude) }

    /**
     * Coordinates of exactly 0.0 mark items without a usable location, such as stored points with
     * a missing latitude or longitude.
     */
    val filteredSearchResults: List<SearchItem> get() = lastSearchResults
        .filter { it.latitude != 0.0 && it.longitude != 0.0 }

    /**
     * In ROUTING mode the first row is the fixed start and cannot be deleted, and the other rows
     * can be deleted only when more than two located waypoints exist, so at least a start and one
     * target remain. The last-item flag counts the unfiltered list.
     */
    fun getListItem(searchItem: SearchItem, index: Int): RoutingMultiPointListItem {
        var viewType = ViewType.ITEM_SEARCH
        var hasTrash = true
        if (mode == Mode.ROUTING) {
            if (index == 0) {
                hasTrash = false
                viewType = ViewType.ITEM_FIX_START }
            else { hasTrash = filteredSearchResults.size > 2 }
        }
        return RoutingMultiPointSearchItem(
            ExtendedSearchItem(
                searchItem, index,
                index == lastSearchResults.size - 1 && lastSearchResults.size > 1, hasTrash
            ), viewType
        )
    }

    fun getRoutingOption(): LiveData<RoutingOption> = routingOptionLiveData

    fun setRoutingOption(option: RoutingOption) {
        routingOptionLiveData.value = option
    }

    /**
     * Resets the id and sets a fixed guid, so every call overwrites the same stored route. An
     * existing row has its points and junctions deleted before the update, and a missing row is
     * inserted to get a new id. Unlike saveNew and saveEditedRoute, it posts no sync event.
     */
    fun saveRoutingRoute(name: String?, completion: ((Long) -> Unit)) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val theRoute = route ?: return@withContext
                theRoute.id = 0
                theRoute.guid = "BDBD9F17-1327-4295-A3D5-4D65E84C9EF5"
                setRouting(theRoute, true)
                if (name != null) {
                    theRoute.name = name
                }
                val theSavedRoute = dataRepository.loadRouteSync(theRoute.guid)
                if (theSavedRoute != null) { // route exists - just update
                    theRoute.id = theSavedRoute.id
                     dataRepository.deleteRoutePoints(theRoute.id)
                    dataRepository.deleteRouteJunctions(theRoute.id)
                    dataRepository.updateRoute(theRoute)
                } else {
                     theRoute.id = dataRepository.insertRouteSync(theRoute)
                }
                saveRoutePoints(theRoute)
                saveRouteJunctions(theRoute)
                withContext(Dispatchers.Main) {
                    completion(theRoute.id)
                }
            }
        }
    }

    /**
     * A fresh random uppercase guid means each call inserts a new route row; the TRACKS sync event
     * is posted on Main before the completion runs.
     */
    fun saveNew(asRoute: Boolean, name: String?, completion: ((Long) -> Unit)) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val theRoute = route ?: return@withContext
                theRoute.guid = UUID.randomUUID().toString().uppercase(Locale.getDefault())
                setRouting(theRoute, false)
                theRoute.isFavored = false
                theRoute.name = if (name == null) "" else name
                theRoute.isRoute = asRoute
                theRoute.id = dataRepository.insertRouteSync(theRoute)
                saveRoutePoints(theRoute)
                saveRouteJunctions(theRoute)
                withContext(Dispatchers.Main) {
                    EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                    completion(theRoute.id)
                }
            }
        }
    }

    /**
     * Requires editRouteId from loadRouteData and an existing stored row. Only distance and
     * timestamps are copied from the computed route, so the stored name and other fields are kept.
     * The device-sync timestamp is updated only if it was already nonzero.
     */
    fun saveEditedRoute(completion: ((Long) -> Unit)) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val theRoute = route ?: return@withContext
                val theSavedRoute = dataRepository.loadRouteSync(editRouteId!!)!!
                theSavedRoute.distance = theRoute.distance
                theSavedRoute.modificationDate = System.currentTimeMillis()
                if (theSavedRoute.modificationDateDeviceSync != 0L) {
                    theSavedRoute.modificationDateDeviceSync = theSavedRoute.modificationDate
                }
                dataRepository.deleteRoutePoints(theSavedRoute.id)
                dataRepository.deleteRouteJunctions(theSavedRoute.id)
                dataRepository.updateRoute(theSavedRoute)
                saveRoutePoints(theSavedRoute)
                saveRouteJunctions(theSavedRoute)
                withContext(Dispatchers.Main) {
                    EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
                    completion(theSavedRoute.id)
                }
            }
        }
    }


    /**
     * Only the head of the located waypoint list is compared, by exact coordinate equality, so
     * addresses attach to route points in waypoint order. Resetting each id to 0 lets the database
     * assign new ids. The route is updated again after the altitude differences are calculated so
     * they are stored as well.
     */
    private suspend fun saveRoutePoints(theSavedRoute: Route) {

        val filteredSearchResults = this.filteredSearchResults.toMutableList()
        var routeEntries = routeEntries ?: emptyList()
        for (routeEntry in routeEntries) {
            //link addresses with user points
            if (routeEntry.latitude == filteredSearchResults.firstOrNull()?.latitude &&
                routeEntry.longitude == filteredSearchResults.firstOrNull()?.longitude
            ) {
                routeEntry.address = filteredSearchResults.removeAt(0).address
            }
            routeEntry.id = 0
            routeEntry.routeId = theSavedRoute.id
        }
        RouteMapper.calculateAltitudeDifferences(theSavedRoute, routeEntries)
        dataRepository.updateRoute(theSavedRoute)
        dataRepository.checkRouteConstraintForeignKey(
            TAG,
            theSavedRoute,
            routeEntries,
            ArrayList()
        )
        dataRepository.insertRoutePoints(routeEntries)
    }

    /**
     * Junctions are modified in place: their ids are cleared so they insert as new rows under the
     * saved route.
     */
    private fun saveRouteJunctions(theSavedRoute: Route) {
        val theJunctions =  routeJunctions ?: emptyList()
        for (junction in theJunctions) {
            junction.id = 0
            junction.routeId = theSavedRoute.id
        }
        dataRepository.insertRouteJunctions(theJunctions)
    }

    companion object {
        const val TAG = "RoutingViewModel"

        fun getPointAnnotationOptions(
            context: Context,
            point: Point,
            annotationState: AnnotationState
        ): PointAnnotationOptions {
            val pointAnnotationBitmap = getPointAnnotationBitmap(context, annotationState)
            val pointAnnotationOptions: PointAnnotationOptions = PointAnnotationOptions()
            pointAnnotationOptions.withIconImage(pointAnnotationBitmap)
            // A bottom anchor puts the lower edge of the icon on the coordinate instead of its
            // centre.
            pointAnnotationOptions.withIconAnchor(IconAnchor.BOTTOM)
            pointAnnotationOptions.withPoint(point)
            return pointAnnotationOptions
        }
    }


}

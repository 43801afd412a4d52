/*
 * Reverses a stored route or recorded track and offers the result for saving. It loads the
 * original and its filtered points, then stores a reversed temporary copy in the database. For a
 * planned route it re-routes the copy's user waypoints through the routing manager; for a track it
 * starts map matching on the copy. Either callback fills the processed fields and sets
 * processedRouteLiveData, which rebuilds the UI model. loadRouteData must run first, and the save
 * and delete methods act on the stored copy by its id and guid.
 */
package com.mirizo.link2.ui.reversetrack

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garmin.fit.CPortalId
import com.garmin.fit.CTypeRoutingType
import com.garmin.fit.TurnType
import com.mapbox.geojson.Point
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.mapmatching.MapMatchingWorkManager
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.mapper.RoutingMapper
import com.mirizo.link2.backend.routing.GraphHopperPoint
import com.mirizo.link2.backend.routing.GraphHopperResponse
import com.mirizo.link2.backend.routing.RoutingCallback
import com.mirizo.link2.backend.routing.RoutingOption
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.setRouting
import com.mirizo.link2.db.entity.setTemporary
import com.mirizo.link2.ui.mapmatching.MapMatchingViewModel
import java.io.File
import java.util.Calendar
import java.util.UUID
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves as both the map-matching listener and the routing callback, so whichever
 * path goOnWithReverse chose reports back here.
 */
class ReverseTrackViewModel(private val dataRepository: DataRepository, application: Application) : AndroidViewModel(application),
    MapMatchingWorkManager.IMapMatchingResultListener, RoutingCallback {

    // Route data
    private var originalRoute: Route? = null
    /**
     * Points as returned by loadFilteredRoutePoint; they are only read, because swapRoutePoints
     * works on copies.
     */
    private var originalRouteEntries: List<RoutePoint>? = null
    /**
     * Temporary reversed copy; its id comes from the IO insert in combineResult, and the save and
     * delete methods write through that id and guid.
     */
    private var revertedRoute: Route? = null
    private var revertedRouteEntries: List<RoutePoint>? = null

    /**
     * Set by doMapMatching, either from its argument or derived from distance and point count.
     */
    var gpsAccuracyLevel: Int = 0

    /**
     * Result of routing or map matching; null until one of the success callbacks has run.
     */
    private var processedRoute: Route? = null
    /**
     * Null until the original route has been loaded.
     */
    val originalIsRoute: Boolean? get() = originalRoute?.isRoute

    /**
     * Whether this is initialized also serves as the guard in loadRouteData against a second call.
     */
    private lateinit var routeLiveData: LiveData<Route?>
    private lateinit var routeEntriesLiveData: LiveData<List<RoutePoint>>

    // UI
    private val _processedUIModel = MediatorLiveData<ReverseTrackUIModel>()
    val processedUIModel: LiveData<ReverseTrackUIModel>
        get() = _processedUIModel
    /**
     * Replaced as a whole by each callback; the error paths reset it to empty, which
     * saveTrackWithRoutingInfos treats as nothing to save.
     */
    private var processedRouteEntries: MutableList<RoutePoint> = mutableListOf()
    private var processedRouteJunctions: MutableList<RouteJunction> = mutableListOf()
    /**
     * Any value set here, including null on error, reaches refreshUIModel through the mediator.
     */
    private val processedRouteLiveData = MutableLiveData<Route?>()

    /**
     * Becomes true after a routing or map-matching error and false after a success.
     */
    private val _processFailed = MutableLiveData<Boolean>()
    val processFailed: LiveData<Boolean>
        get() = _processFailed

    /**
     * Filled in reverseRoute and handed to RoutingMapper so the response is read with the same
     * option as the request.
     */
    private var lastRoutingOption: RoutingOption = RoutingOption.TOURING

    fun loadRouteData(routeId: Long) {
        // Once loading has started, a repeated call returns, so the sources are not added twice and
        // no extra copy is made.
        if (::routeLiveData.isInitialized) return

        // The two queries deliver independently, so nothing proceeds until combineResult sees
        // values from both.
        routeLiveData = dataRepository.loadRoute(routeId)
        routeEntriesLiveData = dataRepository.loadFilteredRoutePoint(routeId)

        // Either source's update re-runs combineResult, which acts only once both values are
        // non-null and then detaches both sources, so the reversed copy is built a single time.
        _processedUIModel.addSource(routeLiveData) { combineResult(routeLiveData, routeEntriesLiveData) { goOnWithReverse() } }
        _processedUIModel.addSource(routeEntriesLiveData) { combineResult(routeLiveData, routeEntriesLiveData) { goOnWithReverse() } }

        // This source stays attached until onCleared, so every later result refreshes the UI.
        _processedUIModel.addSource(processedRouteLiveData) { refreshUIModel() }
    }

    /**
     * Detaches all three sources; removing a source that combineResult already removed has no
     * effect in MediatorLiveData.
     */
    override fun onCleared() {
        _processedUIModel.removeSource(routeLiveData)
        _processedUIModel.removeSource(routeEntriesLiveData)
        _processedUIModel.removeSource(processedRouteLiveData)
        super.onCleared()
    }

    /**
     * Reads the current value of each source rather than the emitted one, so whichever source
     * arrives second completes the pair.
     */
    private fun combineResult(
        routeLiveData: LiveData<Route?>,
        routeEntriesLiveData: LiveData<List<RoutePoint>>,
        onReady: () -> Unit
    ) {
        originalRoute = routeLiveData.value
        originalRouteEntries = routeEntriesLiveData.value
        if (originalRoute != null && originalRouteEntries != null) {
            // remove sources once ready
            _processedUIModel.removeSource(routeLiveData)
            _processedUIModel.removeSource(routeEntriesLiveData)

            // The copy gets fresh metadata and reversed points, and its altitude differences are
            // recalculated for the new direction.
            revertedRoute = createTemporaryRouteFrom(originalRoute!!)
            revertedRouteEntries = swapRoutePoints(originalRouteEntries!!)
            RouteMapper.calculateAltitudeDifferences(revertedRoute!!, revertedRouteEntries!!)

            // save reverted route in DB with temporary flag
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                // The generated row id is written back so the points inserted next and all later
                // updates refer to the copy.
                revertedRoute?.id = dataRepository.insertRouteSync(revertedRoute!!)
                // Clearing the copied ids and pointing routeId at the new row gives the copy its
                // own point rows, apart from the original's.
                revertedRouteEntries?.forEach { it.id = 0; it.routeId = revertedRoute!!.id }
                dataRepository.insertRoutePointsSync(revertedRouteEntries!!)

                // onReady runs on the main thread only after both inserts have finished, so map
                // matching is started with an id whose rows already exist.
                withContext(Dispatchers.Main) {
                    onReady()
                }
            }

        }
    }

    /**
     * Planned routes are routed again between their waypoints; recorded tracks are map matched.
     */
    private fun goOnWithReverse() {
        if (revertedRoute == null || revertedRouteEntries == null) return
        if (originalRoute?.isRoute == true) {
            reverseRoute()
        } else {
            doMapMatching()
        }
    }

    /**
     * Builds a fresh model on each call from the reversed points and the current processed points.
     */
    private fun refreshUIModel() {
        if(revertedRoute == null || revertedRouteEntries == null) return

        val model = ReverseTrackUIModel(revertedRoute!!)
        model.originRouteEntries = revertedRouteEntries!!.toMutableList()
        model.matchedRouteEntries = processedRouteEntries.toMutableList()
        if (originalRoute?.isRoute == true) {
            // For routes, markers are user points except the last processed point and any at
            // latitude or longitude 0. With five processed points where indexes 0, 2 and 4 are
            // user points, index 4 is skipped and two markers remain.
            model.userPoints = processedRouteEntries.filterIndexed { index, it ->
                it.userPoint && index != processedRouteEntries.size-1 && (it.latitude?:0.0) != 0.0 && (it.longitude?:0.0) != 0.0
            }.map { Point.fromLngLat(it.longitude!!, it.latitude!!) }
        }
        model.makePoints()
        _processedUIModel.value = model
    }

    /**
     *  Creates a temporary copy of the given route's metadata with a new GUID.
     */
    private fun createTemporaryRouteFrom(originalRoute: Route): Route {
        val guid = UUID.randomUUID().toString().uppercase()
        val route = Route(guid = guid, creationTimestamp = Calendar.getInstance().timeInMillis, modificationDate = Calendar.getInstance().timeInMillis,
            isRoute = originalRoute.isRoute, rating = originalRoute.rating, distance = originalRoute.distance, name = originalRoute.name,
            description = originalRoute.description, portalId = CPortalId.SIGMA, suitableSports = originalRoute.suitableSports,
            categories = originalRoute.categories)
        setTemporary(route, true)
        route.version = 1
        return route
    }

    /**
     * Copies the points in reverse order and clears turn, street and exit data, since those
     * describe the forward direction.
     */
    private fun swapRoutePoints(routePoints: List<RoutePoint>): List<RoutePoint> {
        val swappedRoutePoints = mutableListOf<RoutePoint>()
        for (point in routePoints.reversed()) {
            val routePoint = point.copy()
            routePoint.direction = TurnType.INVALID
            routePoint.street = null
            routePoint.street2 = null
            routePoint.exitNumber = null
            swappedRoutePoints.add(routePoint)
        }
        // Each point's distance is the gap to its predecessor, so after reversal every value moves
        // one place up. Example: A,B,C with 0,5,3 reverse to C,B,A with 3,5,0; the shift gives
        // 0,3,5. Descending order reads each predecessor before it is overwritten.
        for (i in swappedRoutePoints.indices.reversed()) {
            if (i == 0) {
                swappedRoutePoints[i].distance = 0f
            } else {
                swappedRoutePoints[i].distance = swappedRoutePoints[i - 1].distance
            }
        }
        // Builds running totals from the shifted gaps; 0,3,5 becomes 0,3,8. A point with a null
        // distance keeps its copied total.
        for (i in swappedRoutePoints.indices) {
            val distance = swappedRoutePoints[i].distance
            if (distance != null) {
                if (i == 0) {
                    swappedRoutePoints[i].distanceAbsolute = 0f
                } else {
                    // Relies on the predecessor having a non-null total, either computed here or
                    // kept from the copy.
                    swappedRoutePoints[i].distanceAbsolute = swappedRoutePoints[i-1].distanceAbsolute!! + distance
                }
            }
        }
        return swappedRoutePoints
    }

    private fun reverseRoute() {
        // Without a connection the error path runs one second later on the main looper and sets
        // processFailed to true.
        if (!NetworkInfo.isConnected) {
            Handler(Looper.getMainLooper()).postDelayed({
                onMapMatchingError()
            }, 1000)
            return
        }
        if (revertedRoute == null || revertedRouteEntries == null) return

        // Only user-placed points with non-zero coordinates become waypoints; the router
        // recalculates the points between them.
        val waypoints = revertedRouteEntries!!.filter { it.userPoint && (it.latitude ?: 0.0) != 0.0 && (it.longitude ?: 0.0) != 0.0 }
        val points = mutableListOf<GraphHopperPoint>()
        for (waypoint in waypoints) {
            // Each iteration overwrites lastRoutingOption, so the last waypoint's type decides the
            // request. A missing type counts as cycling, and an unmapped one falls back to
            // touring.
            val routingType = waypoint.routingType ?: CTypeRoutingType.CYCLING
            lastRoutingOption =  RoutingOption.fromValue(routingType) ?: RoutingOption.TOURING
            points.add(GraphHopperPoint(waypoint.latitude!!, waypoint.longitude!!))
        }
        val routingManager = (getApplication<Application>() as Link2Application).routingManager
        // When routingManager is null, no request is sent and neither callback fires.
        routingManager?.getGraphHopperResponse(points, lastRoutingOption.optionString, this)

    }

    /**
     * Maps the response into a route, points and junctions under a new guid, carrying over the
     * original's name, description, sports and categories.
     */
    override fun onRoutingResponseReceived(result: GraphHopperResponse) {
        if(revertedRoute == null) return

        // create new route entries and junctions from routing result
        val routingResult = RoutingMapper.getRouteFromRoutingResult(result, lastRoutingOption)
        processedRoute = routingResult.route?.apply {
            this.guid = UUID.randomUUID().toString().uppercase()
            setRouting(this, false)
            // take name and description from original route
            this.name = originalRoute?.name
            this.description = originalRoute?.description
            this.suitableSports = originalRoute!!.suitableSports
            this.categories = originalRoute!!.categories
        }
        processedRouteJunctions = routingResult.junctions.toMutableList()
        processedRouteEntries = routingResult.routePoints.toMutableList()

        // filter reverted route entries for user selected point to add matching address to result
        val revertedRouteEntriesFiltered = revertedRouteEntries!!.filter { it.userPoint }.toMutableList()
        // Walks the processed points in order and compares exact coordinates with only the first
        // remaining user point. On a match, that user point's address is copied and the user point
        // is dropped. If the router does not return P2's exact coordinates, P3's address is never
        // copied either.
        processedRouteEntries.forEach { match ->
            if (match.latitude == revertedRouteEntriesFiltered.firstOrNull()?.latitude &&
                match.longitude == revertedRouteEntriesFiltered.firstOrNull()?.longitude) {
                val firstMatch = revertedRouteEntriesFiltered.removeAt(0)
                match.address = firstMatch.address
            }
        }

        RouteMapper.calculateAltitudeDifferences(processedRoute!!, processedRouteEntries)
        _processFailed.value = false
        // processFailed is set before this assignment, so observers see the flag before the
        // mediator rebuilds the UI model.
        processedRouteLiveData.value = processedRoute
    }

    override fun onRoutingError(msg: String) {
        processedRouteEntries = mutableListOf()
        processedRouteLiveData.value = null
        _processFailed.value = true
    }

    /**
     * Public so the UI can rerun matching with a chosen accuracy level.
     */
    fun doMapMatching(gpsAccuracy: Int? = null) {
        if (!NetworkInfo.isConnected) {
            Handler(Looper.getMainLooper()).postDelayed({
                onMapMatchingError()
            }, 1000)
            return
        }
        if (revertedRoute == null || revertedRouteEntries == null) return

        // Without an argument, the level is derived from the copy's distance, or 1 when that is
        // missing, and from its point count.
        gpsAccuracyLevel = gpsAccuracy ?: MapMatchingViewModel.getAccuracyLevel(revertedRoute?.distance ?: 1f, revertedRouteEntries!!.size)
        // Maps the level to a number of GPS points to average: 0 gives 5, 3 gives 30, and any
        // other value, such as 4 or -1, gives 40.
        val gpsAveragePoints = when (gpsAccuracyLevel) {
            0 -> 5
            1 -> 10
            2 -> 20
            3 -> 30
            else -> 40
        }
        val mapMatchingManager = MapMatchingWorkManager(this, getApplication())
        // Passes the id of the stored reversed copy that combineResult inserted.
        mapMatchingManager.startWorker(revertedRoute!!.id, gpsAveragePoints)
    }

    /**
     * Parses the returned FIT file into a new version-2 route with its points and junctions; the
     * third list passed to fromFit is discarded.
     */
    override fun onMapMatchingComplete(file: File) {
        if(revertedRoute == null) return
        val guid = UUID.randomUUID().toString().uppercase()

        processedRoute = Route(guid = guid, modificationDate = System.currentTimeMillis(), version = 2)
        processedRouteEntries = mutableListOf()
        processedRouteJunctions = mutableListOf()
        try {
            RouteMapper.fromFit(processedRoute!!, processedRouteEntries, mutableListOf(), processedRouteJunctions, file)
            RouteMapper.calculateAltitudeDifferences(processedRoute!!, processedRouteEntries)
            _processFailed.value = false
            processedRouteLiveData.value = processedRoute
        } catch (e: Exception) {
            // Any parse failure takes the same path as a worker error, and the file is deleted in
            // either case.
            onMapMatchingError()
        } finally {
            file.delete()
        }
    }

    override fun onMapMatchingError() {
        processedRouteEntries = mutableListOf()
        processedRouteLiveData.value = null
        _processFailed.value = true
    }

    /**
     * Does nothing unless a processed result with points exists.
     */
    fun saveTrackWithRoutingInfos(name: String, completion: (id: Long) -> Unit) {
        if (revertedRoute == null || revertedRouteEntries == null) return
        if (processedRoute == null || processedRouteEntries.isEmpty()) return

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {

            // update the processed route
            processedRoute?.name = name
            // Taking over the copy's id and guid makes updateRoute overwrite the temporary row
            // instead of adding a new one. The version is at least 2, and clearing the temporary
            // flag makes the route permanent.
            processedRoute?.id = revertedRoute!!.id
            processedRoute?.guid = revertedRoute!!.guid
            processedRoute?.version = max(processedRoute!!.version, 2)
            processedRoute?.let { setTemporary(it, false) }

            // delete old route entries and junctions, and route points from revertedRoute
            dataRepository.deleteRoutePoints(revertedRoute!!.id)
            dataRepository.deleteRouteJunctions(revertedRoute!!.id)
            dataRepository.updateRoute(processedRoute!!)
            processedRouteEntries.forEach { it.routeId = revertedRoute!!.id }
            processedRouteJunctions.forEach { it.routeId = revertedRoute!!.id }
            dataRepository.checkRouteConstraintForeignKey(TAG, processedRoute!!, processedRouteEntries, listOf())
            dataRepository.insertRoutePoints(processedRouteEntries)
            dataRepository.insertRouteJunctions(processedRouteJunctions)

            // completion and the sync event run on the main thread only after every write has
            // finished.
            withContext(Dispatchers.Main) {
                completion(processedRoute!!.id)
                com.mirizo.link2.backend.serviceHandler.EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            }

        }
    }

    /**
     * Keeps the reversed raw points already stored; it only renames the copy and clears its
     * temporary flag.
     */
    fun saveTrackWithoutRoutingInfos(name: String, completion: (id: Long) -> Unit) {
        if (revertedRoute == null || revertedRouteEntries == null) return

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {

            // update the new route
            revertedRoute!!.name = name
            setTemporary(revertedRoute!!, false)
            dataRepository.updateRoute(revertedRoute!!)
            withContext(Dispatchers.Main) {
                completion(revertedRoute!!.id)
                com.mirizo.link2.backend.serviceHandler.EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            }

        }

    }

    /**
     * Removes the copy by guid; the coroutine runs on its own IO scope, outside the view model's
     * lifecycle.
     */
    fun deleteTemporaryRoute() {
        if (revertedRoute == null) return
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            // delete temporary route from DB
            dataRepository.deleteRoute(revertedRoute!!.guid)

        }
    }

    companion object {
        const val TAG = "ReverseTrackViewModel"
    }
}

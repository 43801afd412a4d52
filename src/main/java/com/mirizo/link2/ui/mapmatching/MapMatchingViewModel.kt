/*
 * Loads a stored route and its filtered points, starts a map-matching worker once both are
 * present, and turns the worker's FIT file into a matched route that the UI can show beside the
 * original and then save. loadRouteData feeds both database LiveData sources into one
 * MediatorLiveData. The first time both hold values, combineResult detaches them and doMapMatching
 * starts the worker. The worker answers through onMapMatchingComplete or onMapMatchingError, which
 * publish to matchedRouteLiveData and matchingFailed, and the mediator then rebuilds the UI model.
 * The save and delete methods read the cached fields, so they return without effect until loading
 * has filled them.
 */
package com.mirizo.link2.ui.mapmatching

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.garmin.fit.CPortalId
import com.mirizo.link2.backend.NetworkInfo
import com.mirizo.link2.backend.mapmatching.MapMatchingWorkManager
import com.mirizo.link2.backend.mapper.RouteMapper
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.isTemporary
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapMatchingViewModel(private val dataRepository: DataRepository,
                           application: Application) : AndroidViewModel(application),
    MapMatchingWorkManager.IMapMatchingResultListener {

    /**
     * Copied from routeEntriesLiveData in combineResult; stays null until both the route and its
     * points have arrived.
     */
    private var routeEntries: List<RoutePoint>? = null
    private lateinit var routeEntriesLiveData: LiveData<List<RoutePoint>>
    /**
     * Replaced with a fresh list for each matching result and emptied on error;
     * saveTrackWithRoutingInfos will not save while it is empty.
     */
    private var matchedRouteEntries = mutableListOf<RoutePoint>()
    private var matchedRouteJunctions = mutableListOf<RouteJunction>()

    private var route: Route? = null
    private var matchedRoute: Route? = null
    private lateinit var routeLiveData: LiveData<Route?>
    private val matchedRouteLiveData = MutableLiveData<Route?>()
    private val matchingFailed = MutableLiveData<Boolean>()

    private val _mapMatchingUIModel = MediatorLiveData<MapMatchingUIModel>()
    val mapMatchingUIModel: LiveData<MapMatchingUIModel>
        get() {
            return _mapMatchingUIModel
        }

    val mapMatchingFailed: LiveData<Boolean>
        get() {
            return matchingFailed
        }

    /**
     * Holds the level used by the latest doMapMatching call: 0 or 4 when computed, or whatever
     * value the caller passed in.
     */
    var gpsAccuracyLevel: Int = 0

    fun loadRouteData(routeId: Long) {
        // Once loading has started or a model has been published, later calls keep the existing
        // state instead of reloading it.
        if (_mapMatchingUIModel.value != null || ::routeLiveData.isInitialized) {
            return
        }
        routeLiveData = dataRepository.loadRoute(routeId)
        routeEntriesLiveData = dataRepository.loadFilteredRoutePoint(routeId)
        // Both database sources run the same check, so matching starts on whichever value arrives
        // last.
        _mapMatchingUIModel.addSource(routeLiveData) {
            combineResult(routeLiveData, routeEntriesLiveData)?.let {
                doMapMatching()
            }
        }
        _mapMatchingUIModel.addSource(routeEntriesLiveData) {
            combineResult(routeLiveData, routeEntriesLiveData)?.let {
                doMapMatching()
            }
        }
        // Fires on every set, including the null set by onMapMatchingError, so the model is
        // rebuilt then with an empty matched list.
        _mapMatchingUIModel.addSource(matchedRouteLiveData) {
            refreshUIModel()
        }
    }

    override fun onCleared() {
        _mapMatchingUIModel.removeSource(routeLiveData)
        _mapMatchingUIModel.removeSource(routeEntriesLiveData)
        _mapMatchingUIModel.removeSource(matchedRouteLiveData)
        super.onCleared()
    }

    /**
     * Returns true or null, never false, so callers can use ?.let. Once both values are present it
     * removes the two sources, so later database emissions do not start matching again.
     */
    private fun combineResult(
        routeLiveData: LiveData<Route?>,
        routeEntriesLiveData: LiveData<List<RoutePoint>>
    ): Boolean? {
        route = routeLiveData.value
        routeEntries = routeEntriesLiveData.value
        if (route != null && routeEntries != null) {
            _mapMatchingUIModel.removeSource(routeLiveData)
            _mapMatchingUIModel.removeSource(routeEntriesLiveData)
            return true
        } else {
            return null
        }
    }

    /**
     * Publishes copies of both lists, so later reassignment of the fields does not change a model
     * already published; makePoints runs before the model is published.
     */
    private fun refreshUIModel() {
        route?.let { route ->
            routeEntries?.let { routeEntries ->
                val model = MapMatchingUIModel(route)
                model.originRouteEntries = routeEntries.toMutableList()
                model.matchedRouteEntries = matchedRouteEntries.toMutableList()
                model.makePoints()
                _mapMatchingUIModel.value = model
            }
        }
    }

    fun doMapMatching(accuracyLevel: Int? = null) {
        // When offline, nothing is sent to the worker; the error path runs on the main thread one
        // second later.
        if (!NetworkInfo.isConnected()) {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                onMapMatchingError()
            }, 1000)
            return
        }

        route?.let { route ->
            routeEntries?.let { routeEntries ->
                val accuracyLevel = accuracyLevel ?: getAccuracyLevel(route.distance ?: 1.0f, routeEntries.count())
                gpsAccuracyLevel = accuracyLevel
                // Maps the level to the accuracy value given to the worker, e.g. level 2 gives 20;
                // any level outside 0 to 3 gives 40.
                val accuracy = when (accuracyLevel) {
                    0 -> 5
                    1 -> 10
                    2 -> 20
                    3 -> 30
                    else -> 40
                }
                // The view model itself is passed as the result listener.
                MapMatchingWorkManager(this, getApplication()).startWorker(route.id, accuracy)
            }
        }
    }

    /**
     * Level of (in)accuracy:
     * - 0 excellent
     * - 1  good
     * - 2 average
     * - 3 not precise
     * - 4 useless
     */
    companion object {
        const val TAG = "MapMatchingViewModel"

        /**
         * Computes noOfEntries * 1000 / distance. For example, 300 entries over 10000 gives 30,
         * which is at most 60, so the level is 0; 300 over 2000 gives 150, so the level is 4. A
         * zero distance gives Infinity or NaN, and both fall through to 4.
         */
        fun getAccuracyLevel(distance: Float, noOfEntries: Int): Int {
            val noOfEntriesPerKilometer = noOfEntries * 1000.0f / distance
            return if (noOfEntriesPerKilometer <= 60) 0 else 4
        }
    }

    override fun onMapMatchingComplete(file: File) {
        if (route == null) {
            return
        }
        val guid: String = UUID.randomUUID().toString().uppercase()
        val now: Long = System.currentTimeMillis()

        // A new route with id 0, a fresh upper-case GUID and the current time; RouteMapper fills
        // in the rest from the FIT file.
        matchedRoute = Route(0L, guid, now, version = 2)
        matchedRouteEntries = mutableListOf()
        matchedRouteJunctions = mutableListOf()
        try {
            RouteMapper.fromFit(matchedRoute!!, matchedRouteEntries, mutableListOf(), matchedRouteJunctions, file)
            RouteMapper.calculateAltitudeDifferences(matchedRoute!!, matchedRouteEntries)
            // The failure flag is cleared before the route is published, so observers of the new
            // route see a consistent state.
            matchingFailed.value = false
            matchedRouteLiveData.value = matchedRoute
        }
        catch (e: Exception) {
            // Any exception while reading or computing routes to the same error path, which clears
            // the partly filled entries.
            onMapMatchingError()
        }
        finally {
            // The result file is deleted on both success and failure.
            file.delete()
        }
    }

    override fun onMapMatchingError() {
        matchedRouteEntries = mutableListOf()
        matchedRouteLiveData.value = null
        matchingFailed.value = true
    }

    fun saveTrackWithRoutingInfos(completion: (Long) -> Unit) {
        if (route == null || routeEntries == null || matchedRoute == null || matchedRouteEntries.isEmpty()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            matchedRoute?.name = route!!.name
            // For a SIGMA route, the matched route takes over the original's id, GUID and
            // favourite flag. It replaces the original in place once the old points and junctions
            // are deleted.
            if (route!!.portalId == CPortalId.SIGMA) {
                matchedRoute?.id = route!!.id
                matchedRoute?.guid = route!!.guid
                matchedRoute?.isFavored = route!!.isFavored
                matchedRoute?.version = 2
                matchedRoute?.isTemporary = false
                matchedRoute?.modificationDate = System.currentTimeMillis()
                // The device-sync date is only moved forward when the original already had a
                // nonzero one.
                if (route!!.modificationDateDeviceSync != 0L) {
                    matchedRoute?.modificationDateDeviceSync = matchedRoute!!.modificationDate
                }
                dataRepository.deleteRoutePoints(route!!.id)
                dataRepository.deleteRouteJunctions(route!!.id)
                dataRepository.updateRoute(matchedRoute!!)
                matchedRouteEntries.forEach {
                    it.routeId = route!!.id
                }
                matchedRouteJunctions.forEach {
                    it.routeId = route!!.id
                }
            }
            else {
                // For any other portal, the matched route is inserted as a new SIGMA route, and
                // the generated id is used for its points and junctions.
                matchedRoute?.version = 2
                matchedRoute?.portalId = CPortalId.SIGMA
                matchedRoute?.isTemporary = false
                matchedRoute?.id = dataRepository.insertRouteSync(matchedRoute!!)
                matchedRouteEntries.forEach {
                    it.routeId = matchedRoute!!.id
                }
                matchedRouteJunctions.forEach {
                    it.routeId = matchedRoute!!.id
                }
            }
            // Both branches reach this point with every point and junction pointing at the saved
            // route id; the foreign-key check runs before they are inserted.
            dataRepository.checkRouteConstraintForeignKey(TAG, matchedRoute!!, matchedRouteEntries, listOf())
            dataRepository.insertRoutePoints(matchedRouteEntries)
            dataRepository.insertRouteJunctions(matchedRouteJunctions)

            // The completion and the sync event both run on the main thread, after all database
            // writes.
            withContext(Dispatchers.Main) {
                completion(matchedRoute!!.id)
                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            }
        }
    }
    /**
     * Keeps the original route unmatched by clearing its temporary flag; does nothing unless the
     * route is temporary.
     */
    fun saveTrackWithoutRoutingInfos(completion: (Long) -> Unit) {
        if (route == null || routeEntries == null || !route!!.isTemporary) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            route!!.isTemporary = false
            dataRepository.updateRoute(route!!)

            withContext(Dispatchers.Main) {
                completion(route!!.id)
                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            }

        }
    }

    /**
     * Deletes by GUID, and only a route still marked temporary; it gives no completion callback.
     */
    fun deleteTemporaryRoute() {
        if (route == null || routeEntries == null || !route!!.isTemporary) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            dataRepository.deleteRoute(route!!.guid)
        }
    }
}

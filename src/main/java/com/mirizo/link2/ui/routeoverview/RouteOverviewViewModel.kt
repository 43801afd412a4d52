/*
 * Keeps one route's data for an overview screen and writes the user's edits to that route back to
 * the repository. Settings, the route, its filtered points and its junctions arrive as four
 * LiveData sources, and a MediatorLiveData merges them into one UI model with its list rows once
 * all four hold values. Each merge also caches those values in fields, so the edit methods act on
 * the latest route and points. Each edit changes the cached Route, stamps its modification dates,
 * stores it and posts an EventBus sync event. loadRouteData must run first, because the sources it
 * assigns are the only way the cached fields get filled.
 */
package com.mirizo.link2.ui.routeoverview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mapbox.geojson.Point
import com.mirizo.link2.Link2Application
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.cloud.SigmaCloudManager
import com.mirizo.link2.backend.portal.ExternalTracksRemoved
import com.mirizo.link2.backend.serviceHandler.DeviceSyncHandler
import com.mirizo.link2.backend.serviceHandler.EventBus
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.backend.serviceHandler.SyncDataChangedEvent
import com.mirizo.link2.backend.serviceHandler.SyncOption
import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.hasBecameInvalid
import com.mirizo.link2.db.entity.setRouting
import com.mirizo.link2.ui.base.BaseRoutePointUIModel
import com.mirizo.link2.ui.base.BaseRouteUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemChart
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemDescription
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemRating
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemSource
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemSuitableSports
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemTitle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil

class RouteOverviewViewModel(private val dataRepository: DataRepository, application: Application) : AndroidViewModel(application) {
    companion object {
        const val TAG = "RouteOverviewViewModel"
    }

    /**
     * Overwritten by combineResult on every emission from any source, so these always reflect the
     * latest database values rather than a snapshot.
     */
    var settings: Settings? = null
    var route: Route? = null
    var routeEntries: List<RoutePoint>? = null
    private var routeJunctions: List<RouteJunction>? = null

    private lateinit var routeLiveData: LiveData<Route?>
    private lateinit var routeEntriesLiveData: LiveData<List<RoutePoint>>
    private lateinit var routeJunctionsLiveData: LiveData<List<RouteJunction>>

    private lateinit var settingsLiveData: LiveData<Settings>
    /**
     * Emits only after all four sources in loadRouteData have delivered a value; until then
     * observers see nothing.
     */
    private val routeOverviewUIModelLiveData = MediatorLiveData<RouteOverviewUIModel>()
    private val numFavoredRoutesLiveData = MediatorLiveData<Int>()

    init {
        // The favourite count is independent of the loaded route, so it is wired up at
        // construction rather than in loadRouteData.
        numFavoredRoutesLiveData.addSource(dataRepository.loadNumFavoredRoutes()) { numFavoredRoutesLiveData.value = it }
    }

    val routeOverviewUIModel: LiveData<RouteOverviewUIModel>
        get() = routeOverviewUIModelLiveData

    fun loadRouteData(routeId: Long) {
        // Once a UI model has been emitted, later calls return without doing anything, even with a
        // different routeId.
        if (routeOverviewUIModelLiveData.value != null) return
        settingsLiveData = dataRepository.loadSettings()
        routeLiveData = dataRepository.loadRoute(routeId)
        routeEntriesLiveData = dataRepository.loadFilteredRoutePoint(routeId)
        routeJunctionsLiveData = dataRepository.loadRouteJunctions(routeId)

        // All four sources share one handler, so whichever emits last triggers the first full
        // model and any later change rebuilds it.
        routeOverviewUIModelLiveData.addSource(settingsLiveData) {
            combineResult(settingsLiveData, routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)?.let { refreshUIModel(it) }
        }
        routeOverviewUIModelLiveData.addSource(routeLiveData) {
            combineResult(settingsLiveData, routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)?.let { refreshUIModel(it) }
        }
        routeOverviewUIModelLiveData.addSource(routeEntriesLiveData) {
            combineResult(settingsLiveData, routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)?.let { refreshUIModel(it) }
        }
        routeOverviewUIModelLiveData.addSource(routeJunctionsLiveData) {
            combineResult(settingsLiveData, routeLiveData, routeEntriesLiveData, routeJunctionsLiveData)?.let { refreshUIModel(it) }
        }
    }

    override fun onCleared() {
        routeOverviewUIModelLiveData.removeSource(settingsLiveData)
        routeOverviewUIModelLiveData.removeSource(routeLiveData)
        routeOverviewUIModelLiveData.removeSource(routeEntriesLiveData)
        routeOverviewUIModelLiveData.removeSource(routeJunctionsLiveData)

        super.onCleared()
    }

    /**
     * Reads the current value of every source rather than the one that fired, and returns null
     * while any of them is still empty.
     */
    private fun combineResult(settingsLiveData: LiveData<Settings>, routeLiveData: LiveData<Route?>, routeEntriesLiveData: LiveData<List<RoutePoint>>, routeJunctionsLiveData: LiveData<List<RouteJunction>>): BaseRouteUIModel? {
        settings = settingsLiveData.value

        route = routeLiveData.value
        routeEntries = routeEntriesLiveData.value

        routeJunctions = routeJunctionsLiveData.value

        return if (settings == null || route == null || routeEntries == null || routeJunctions == null) null
        else {
            RouteOverviewUIModel(route!!).apply {
                this.routeEntries = this@RouteOverviewViewModel.routeEntries!!.map { BaseRoutePointUIModel(this, it) }.toMutableList()
                // For example, with five entries that have user points at indices 0, 2 and 4,
                // index 4 is dropped as the last entry, and a point whose latitude or longitude is
                // null or 0.0 is dropped too. Elvis binds tighter than !=, so a null coordinate
                // counts as 0.0.
                if (this@RouteOverviewViewModel.route?.isRoute == true) {
                    // user points except the last one and those without coordinates
                    userPoints = this@RouteOverviewViewModel.routeEntries?.filterIndexed { i: Int, routePoint: RoutePoint ->
                    routePoint.userPoint && i != (this@RouteOverviewViewModel.routeEntries?.size ?: 0) - 1 && routePoint.latitude ?: 0.0 != 0.0 && routePoint.longitude ?: 0.0 != 0.0 }
                        ?.map { Point.fromLngLat(it.longitude!!, it.latitude!!) }
                        ?.toMutableList()
                }
                makePoints()
            }
        }
    }

    private fun refreshUIModel(routeUIModel: BaseRouteUIModel) {
        // The rows are built before the model is published, so observers never see a model without
        // its list.
        val listItems = createListItems(routeUIModel)
        (routeUIModel as? RouteOverviewUIModel)?.let {
            it.listItems = listItems
            routeOverviewUIModelLiveData.value = it
        }
    }

    private fun createListItems(routeUIModel: BaseRouteUIModel): MutableList<RouteOverviewItem> {
        val listItems: MutableList<RouteOverviewItem> = mutableListOf()
        // Row order is fixed: title, altitude chart, then sports and rating, then description and
        // source, with the first four shown only when their condition holds.
        if (routeUIModel.hasAnyMapValue) {
            listItems.add(RouteOverviewListItemTitle(routeUIModel))
        }
        if (routeUIModel.hasAltitudeChartValues) {
            listItems.add(RouteOverviewListItemChart(routeUIModel, ValueMode.ALTITUDE))
        }

        // Reads the cached route field, not routeUIModel; combineResult set it just before this
        // runs. Sports and rating appear only when the source type resolves and reports that it
        // can be updated.
        RouteSourceType.resolveById(route?.portalId)?.let {
            if (it.canBeUpdated()) {
                listItems.add(RouteOverviewListItemSuitableSports(routeUIModel, route?.suitableSports))
                listItems.add(RouteOverviewListItemRating(routeUIModel))
            }
        }

        listItems.add(RouteOverviewListItemDescription(routeUIModel))
        listItems.add(RouteOverviewListItemSource(routeUIModel))

        return listItems
    }

    val numFavoredRoutes: LiveData<Int>
        get() = numFavoredRoutesLiveData

    fun deleteRoute() {
        // Marks the route as deleted and stores it like any other edit instead of removing the
        // row.
        route?.isDeleted = true
        refreshRoute()
    }

    fun onRouteNameChanged(newVal: String) {
        route?.name = newVal
        refreshRoute()
    }

    fun onRouteDescriptionChanged(newVal: String?) {
        route?.description = newVal
        refreshRoute()
    }

    fun onSuitableSportsChanged(sports: List<SportType>) {
        route?.suitableSports = sports.toMutableList()
        refreshRoute()
    }

    fun onSendToDevice() {
        route?.let {
            // A null result means no primary device, in which case no priority upload is set.
            val maxNumberOfTracks:Int? = ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfTracks

            // A device that holds only one track gets this route queued as its priority upload.
            if (maxNumberOfTracks != null && maxNumberOfTracks == 1) {
                DeviceSyncHandler.prioUploadTrackGuid = it.guid
            }
            it.isFavored = true
            it.modificationDate = System.currentTimeMillis()
            // A zero device-sync date is left at zero; otherwise it moves with the modification
            // date so the change is detected on sync.
            if (it.modificationDateDeviceSync != 0L) it.modificationDateDeviceSync = it.modificationDate
            dataRepository.updateRoute(it)
            EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
        }
    }

    /**
     * Changes the cached route in place, giving it the working-copy GUID and a new id, so later
     * edits in this view model act on the copy.
     */
    fun copyRouteForRouting(completion: ((routeGuid: String) -> Unit)? = null) {
        route?.let {
            // Routes that are not marked as routes, or that have no points, are not copied;
            // completion gets their own GUID at once.
            if (it.isRoute && routeEntries?.isNotEmpty() == true) {
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        it.id = 0L
                        // fixed GUID of the routing working copy
                        it.guid = "BDBD9F17-1327-4295-A3D5-4D65E84C9EF5"
                        it.setRouting(true)
                        // Reuses an existing working copy by clearing its old points and junctions
                        // and updating it; otherwise the route is inserted and gets the new row
                        // id.
                        dataRepository.loadRouteSync(it.guid)?.let { existingRoute ->
                            it.id = existingRoute.id
                            dataRepository.deleteRoutePoints(it.id)
                            dataRepository.deleteRouteJunctions(it.id)
                            dataRepository.updateRoute(it)
                        } ?: run {
                            it.id = dataRepository.insertRouteSync(it)
                        }
                        routeEntries?.forEach { point ->
                            point.id = 0L
                            point.routeId = it.id
                        }
                        routeJunctions?.forEach { junction ->
                            junction.id = 0L
                            junction.routeId = it.id
                        }
                        dataRepository.checkRouteConstraintForeignKey(TAG, it, routeEntries!!, mutableListOf())
                        dataRepository.insertRoutePoints(routeEntries!!)
                        dataRepository.insertRouteJunctions(routeJunctions!!)
                        // The callback is switched to the main thread because callers are likely
                        // to touch the UI.
                        withContext(Dispatchers.Main) { completion?.invoke(it.guid) }

                    }
                }
            } else {
                completion?.invoke(it.guid)
            }
        }
    }

    fun onIsFavoredChanged(isFavored: Boolean) {
        route?.let {
            it.isFavored = isFavored
            it.modificationDate = System.currentTimeMillis()
            if (it.modificationDateDeviceSync != 0L) it.modificationDateDeviceSync = it.modificationDate
            // If the change makes the route invalid, it is deleted on the IO thread instead of
            // updated, and removal is announced on the main thread.
            if (it.hasBecameInvalid(getApplication<Link2Application>())) {
                viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        dataRepository.deleteRoute(it.guid)
                        withContext(Dispatchers.Main) { EventBus.post(ExternalTracksRemoved()) }
                    }
                }
            } else {
                dataRepository.updateRoute(it)
            }

            // With no primary device this defaults to 1, so the cloud track event is posted; only
            // devices that hold more than one track get the general track sync event.
            val maxNumberOfTracks:Int = ForegroundServiceBleHandler.getPrimaryDevice()?.maxNumberOfTracks ?: 1
            if (maxNumberOfTracks > 1) {
                EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
            } else {
                EventBus.post(SigmaCloudManager.SyncTrackChangedEvent())
            }
        }
    }

    fun onRatingChanged(rating: Float) {
        // Rounds up to a whole rating, for example 3.2 becomes 4 and 4.0 stays 4.
        route?.rating = ceil(rating).toInt().toShort()
        refreshRoute()
    }

    /**
     * Shared by the simple edits: stamps the time, keeps a non-zero device-sync date in step,
     * stores the route and asks for a track sync.
     */
    private fun refreshRoute() {
        route?.let {
            it.modificationDate = System.currentTimeMillis()
            if (it.modificationDateDeviceSync != 0L) it.modificationDateDeviceSync = it.modificationDate
            dataRepository.updateRoute(it)
            EventBus.post(SyncDataChangedEvent(SyncOption.TRACKS))
        }
    }
}

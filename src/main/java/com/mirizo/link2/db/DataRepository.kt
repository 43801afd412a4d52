/*
 * Keeps one shared repository per process that sits between callers and the app database's DAOs,
 * so the rest of the app reads and writes every entity through one object. The constructor takes
 * each DAO once, builds a settings stream that never emits null, and builds a trips-to-synchronize
 * stream keyed on the last cloud sync date. Sharing cutoffs are held only in memory and are passed
 * into the sharing queries on each call. Statistics loaders pick a DAO overload by which of the
 * date range and sport filter are present. A bulk purge clears soft-deleted rows, and three debug
 * checks report parent and child key mismatches to Crashlytics as non-fatal exceptions.
 */
package com.mirizo.link2.db

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.garmin.fit.CPortalId
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.link2.db.dao.AccessoryDao
import com.mirizo.link2.db.dao.DeviceDao
import com.mirizo.link2.db.dao.DeviceSettingsDao
import com.mirizo.link2.db.dao.LapDao
import com.mirizo.link2.db.dao.RouteDao
import com.mirizo.link2.db.dao.RouteJunctionDao
import com.mirizo.link2.db.dao.RoutePoiDao
import com.mirizo.link2.db.dao.RoutePointDao
import com.mirizo.link2.db.dao.SettingsDao
import com.mirizo.link2.db.dao.SportprofileDao
import com.mirizo.link2.db.dao.TemplateDao
import com.mirizo.link2.db.dao.TotalsDao
import com.mirizo.link2.db.dao.TotalsEntryDao
import com.mirizo.link2.db.dao.TripDao
import com.mirizo.link2.db.dao.TripEntryDao
import com.mirizo.link2.db.dao.WorkoutDao
import com.mirizo.link2.db.dao.WorkoutStepDao
import com.mirizo.link2.db.entity.Accessory
import com.mirizo.link2.db.entity.Device
import com.mirizo.link2.db.entity.DeviceSettings
import com.mirizo.link2.db.entity.Lap
import com.mirizo.link2.db.entity.LiveTripEntry
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.RouteJunction
import com.mirizo.link2.db.entity.RoutePoi
import com.mirizo.link2.db.entity.RoutePoint
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Sportprofile
import com.mirizo.link2.db.entity.Template
import com.mirizo.link2.db.entity.Totals
import com.mirizo.link2.db.entity.TotalsEntry
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.ui.routes.filter.RoutesSortType
import com.mirizo.link2.ui.statistics.PersonalBests
import com.mirizo.link2.ui.statistics.StatisticTotals
import com.mirizo.link2.ui.statistics.TripItem
import com.mirizo.link2.ui.tripoverview.chartdetail.ChartDetailEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Queries and deletes run synchronously on the caller's thread, while inserts and
// updates are launched on an IO scope, except for the suspending *Sync variants.
class DataRepository private constructor(database: AppDatabase) {

    companion object {
        // singleton
        @Volatile
        private var repositoryInstance: DataRepository? = null
        /**
         * Double-checked locking: the volatile field is read without a lock first, and only a null
         * result takes the lock on the companion. The context is used only when the instance is
         * first built, so later calls get the same repository whatever context they pass.
         */
        fun getInstance(context: Context): DataRepository {
            return repositoryInstance ?: synchronized(this) {
                // Reads the field a second time inside the lock, so that when two threads both see
                // null only the first one builds a repository and the second returns that same
                // object.
                repositoryInstance?: DataRepository(AppDatabase.getInstance(context)).also{ repositoryInstance = it }
            }
        }
    }

    /**
     * Each DAO handle is taken from the database once in init and kept for the repository's
     * lifetime. The database itself is only a constructor parameter and is not stored as a
     * property.
     */
    private val settingsDao : SettingsDao
    private val deviceDao : DeviceDao
    private val accessoryDao : AccessoryDao
    private val tripDao : TripDao
    private val tripEntryDao : TripEntryDao
    private val deviceSettingsDao : DeviceSettingsDao
    private val sportprofileDao : SportprofileDao
    private val totalsDao : TotalsDao
    private val templateDao : TemplateDao
    private val totalsEntryDao : TotalsEntryDao
    private val routeDao : RouteDao
    private val routePointDao: RoutePointDao
    private val routePoiDao: RoutePoiDao
    private val routeJunctionDao: RouteJunctionDao
    private val lapDao : LapDao
    private val workoutDao : WorkoutDao
    private val workoutStepDao : WorkoutStepDao

    /**
     * Public, so callers can launch their own IO work on it. Updates launched here return before
     * the write finishes, so a synchronous load made right after, for example updateTrip then
     * loadTripSync, can still return the old row.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Forwards only non-null settings rows. Observers therefore see nothing until a settings row
     * exists, and after that they keep the last row they received.
     */
    private val observableSettings = MediatorLiveData<Settings>()

    /**
     * Has no initial value, so the switchMap built in init queries nothing until
     * updateLastCloudSyncDate runs. That setter uses LiveData.value, which has to be called on the
     * main thread.
     */
    private val lastCloudSyncDate = MutableLiveData<Long>()

    // Not stored in the database; set from outside through the update...ActiveDate setters
    private var autoSharingToHealthConnectActiveDate = 0L
    /**
     * Each of these stays 0 until its update...ActiveDate setter runs, and is read on every call
     * to the matching sharing loader below.
     */
    private var autoSharingToKomootActiveDate = 0L
    private var autoSharingToSamsungHealthActiveDate = 0L
    private var autoSharingToStravaActiveDate = 0L
    private var autoSharingToTrainingPeaksActiveDate = 0L

    private val observableTripsToSynchronize : LiveData<List<Trip>>

    /**
     * Runs after the property initializers above it, so observableSettings and lastCloudSyncDate
     * already exist when they are wired here. settingsDao must be assigned before loadSettings is
     * called on it.
     */
    init {
        settingsDao = database.settingsDao()
        deviceDao = database.deviceDao()
        accessoryDao = database.accessoryDao()
        tripDao = database.tripDao()
        tripEntryDao = database.tripEntryDao()
        deviceSettingsDao = database.deviceSettingsDao()
        sportprofileDao = database.sportprofileDao()
        totalsDao = database.totalsDao()
        templateDao = database.templateDao()
        totalsEntryDao = database.totalsEntryDao()
        routeDao = database.routeDao()
        routePointDao = database.routePointDao()
        routePoiDao = database.routePoiDao()
        routeJunctionDao = database.routeJunctionDao()
        lapDao = database.lapDao()
        workoutDao = database.workoutDao()
        workoutStepDao = database.workoutStepDao()

        // A MediatorLiveData only listens to its sources while it has an active observer itself,
        // so the DAO query stays idle until something observes loadSettings.
        observableSettings.addSource(
            settingsDao.loadSettings()
        ) {
            // The DAO stream can emit null, for example while the settings table is empty.
            // Skipping it keeps the last good value. postValue is used so the callback does not
            // depend on which thread delivers it.
            if (it != null) {
                observableSettings.postValue(it)
            }
        }

        // reloads the trips to synchronize whenever the last cloud sync date changes
        observableTripsToSynchronize = lastCloudSyncDate.switchMap { userSettings ->
            tripDao.loadTripsToSynchronizeLiveData(userSettings)
        }
    }

    // Setters for values kept in memory only
    fun updateLastCloudSyncDate(timestamp : Long) { lastCloudSyncDate.value = timestamp }

    /**
     * Each call replaces the stored cutoff outright. loadTripsToShare reads the Komoot, Strava and
     * TrainingPeaks values together each time it runs.
     */
    fun updateAutoSharingToKomootActiveDate(timestamp : Long) { autoSharingToKomootActiveDate = timestamp }
    fun updateAutoSharingToStravaActiveDate(timestamp : Long) { autoSharingToStravaActiveDate = timestamp }
    fun updateAutoSharingToTrainingPeaksActiveDate(timestamp : Long) { autoSharingToTrainingPeaksActiveDate = timestamp }
    fun updateAutoSharingToSamsungHealthActiveDate(timestamp : Long) { autoSharingToSamsungHealthActiveDate = timestamp }
    fun updateAutoSharingToHealthConnectActiveDate(timestamp : Long) { autoSharingToHealthConnectActiveDate = timestamp }


    /**
     * Suspends until the insert finishes. Unlike the accessory, sportprofile and route inserts, it
     * does not return the new row id.
     */
    suspend fun insertDeviceSync(device: Device) {  deviceDao.insert(device) }


    fun updateDevice(device: Device) {
        scope.launch { deviceDao.update(device) }
    }

    /**
     * Returns null when no device has this GUID. The LiveData variant below re-emits whenever that
     * row changes.
     */
    fun loadDevice(guid: String) : Device? = deviceDao.loadDeviceByGUID(guid)

    fun loadDeviceLiveData(guid: String) : LiveData<Device> = deviceDao.loadDeviceByGUIDLiveData(guid)

    /**
     * Returns a LiveData that is only queried while observed. The Boolean overload below answers
     * the same question synchronously on the caller's thread.
     */
    fun loadDevices(isDeleted: Boolean): LiveData<List<Device>> = deviceDao.loadDevices(isDeleted)

    fun loadDevicesSync(isDeleted: Boolean): List<Device> = deviceDao.loadDevicesSync(isDeleted)

    /**
     * Overloads are chosen by argument type: loadDevicesSync(true) filters by the deleted flag,
     * while loadDevicesSync(0L) takes a last sync date. The same pattern holds for the device
     * settings, sportprofile and totals loaders.
     */
    fun loadDevicesSync(lastSyncDate: Long): List<Device> = deviceDao.loadDevicesSync(lastSyncDate)


    /**
     * Returns the id that the DAO insert reports for the new row.
     */
    suspend fun insertAccessorySync(accessory: Accessory): Long = accessoryDao.insert(accessory)

    fun updateAccessory(accessory: Accessory) {
        scope.launch { accessoryDao.update(accessory) }
    }

    /**
     * Takes the last sync date as its cutoff and runs synchronously, for the cloud sync path.
     */
    fun loadAccessoriesCloudSync(lastSyncDate: Long): List<Accessory> = accessoryDao.loadAccessoriesCloudSync(lastSyncDate)

    /**
     * Looks up an accessory by its MAC address and returns null when none matches.
     */
    fun loadAccessoryByMacAddress(macAddress: String) : Accessory? = accessoryDao.loadAccessoryByMacAddress(macAddress)


    fun loadAccessorySync(guid: String) : Accessory? = accessoryDao.loadAccessorySync(guid)

    fun loadAccessory(guid: String) : LiveData<Accessory> = accessoryDao.loadAccessory(guid)

    fun loadAccessories(isDeleted: Boolean): LiveData<List<Accessory>> = accessoryDao.loadAccessories(isDeleted)

    fun loadAccessoriesSync(isDeleted: Boolean): List<Accessory> = accessoryDao.loadAccessoriesSync(isDeleted)


    /**
     * Always hands out the same mediator instance, so every caller shares one settings stream
     * instead of opening a new DAO query.
     */
    fun loadSettings(): LiveData<Settings> = observableSettings

    /**
     * Unlike loadSettings, this can return null, because the synchronous read is not filtered.
     */
    fun loadSettingsSync(): Settings? = settingsDao.loadCurrentSettings()

    fun updateSettings(settings: Settings) {
        scope.launch { settingsDao.update(settings) }
    }


    /**
     * Emits null when there are no settings for the device, so observers must handle that case.
     */
    fun loadDeviceSettings(deviceGUID: String): LiveData<DeviceSettings?> = deviceSettingsDao.loadDeviceSettings(deviceGUID)

    fun loadDeviceSettingsByGUID(guid: String): DeviceSettings? = deviceSettingsDao.loadDeviceSettingsByGUID(guid)

    /**
     * Returns every row for the device. The String overload of loadDeviceSettingsSync below keeps
     * only the first of these same rows, or null when the list is empty.
     */
    fun loadAllDeviceSettingsSync(deviceGUID: String) : List<DeviceSettings> = deviceSettingsDao.loadDeviceSettingsSync(deviceGUID)

    /**
     * Which row counts as first depends on the order the DAO query returns, so it is not chosen
     * here.
     */
    fun loadDeviceSettingsSync(deviceGUID: String) = deviceSettingsDao.loadDeviceSettingsSync(deviceGUID).firstOrNull()

    fun loadDeviceSettingsSync(lastSyncDate: Long): List<DeviceSettings> = deviceSettingsDao.loadDeviceSettingsSync(lastSyncDate)

    /**
     * Launched on the IO scope, so the method returns before the row is written.
     */
    fun updateDeviceSettings(settings: DeviceSettings) {
        scope.launch { deviceSettingsDao.update(settings) }
    }

    suspend fun insertDeviceSettingsSync(deviceSettings: DeviceSettings) { deviceSettingsDao.insert(deviceSettings) }


    /**
     * The String argument selects by device GUID. The Long overload selects by last sync date.
     */
    fun loadSportprofilesSync(deviceGUID: String): List<Sportprofile> = sportprofileDao.loadSportprofilesSync(deviceGUID)

    fun loadSportprofilesSync(lastSyncDate: Long): List<Sportprofile> = sportprofileDao.loadSportprofilesSync(lastSyncDate)

    fun loadSportprofiles(deviceGuid: String, isDeleted: Boolean): LiveData<List<Sportprofile>> = sportprofileDao.loadSportprofiles(deviceGuid, isDeleted)

    /**
     * Declared non-null, so a GUID with no matching sportprofile is not turned into a null here.
     */
    fun loadSportprofileSync(guid: String) : Sportprofile = sportprofileDao.loadSportprofileSyncByGUID(guid)

    fun loadSportprofile(guid: String) : LiveData<Sportprofile> = sportprofileDao.loadSportprofileByGUID(guid)

    fun updateSportprofile(sportprofile: Sportprofile) {
        scope.launch { sportprofileDao.update(sportprofile) }
    }

    /**
     * isDeleted defaults to false, so a call with no arguments loads only rows that are not
     * soft-deleted.
     */
    fun loadAllSportprofilesSync(isDeleted: Boolean = false): List<Sportprofile> = sportprofileDao.loadAllSportprofilesSync(isDeleted)

    /**
     * Returns the new row id. The template loaders below take a sportprofileId of the same Long
     * type.
     */
    suspend fun insertSportprofileSync(sportprofile: Sportprofile) : Long = sportprofileDao.insert(sportprofile)


    /**
     * Templates are keyed by the sportprofile's numeric id, not by its GUID.
     */
    fun loadTemplatesSync(sportprofileId: Long): List<Template> = templateDao.loadTemplatesSync(sportprofileId)

    fun loadTemplates(sportprofileId: Long): LiveData<List<Template>> = templateDao.loadTemplates(sportprofileId)

    /**
     * The extra pageActive flag is handed to a separate DAO query. The one-argument overload does
     * not filter on it.
     */
    fun loadTemplates(sportprofileId: Long, pageActive: Boolean): LiveData<List<Template>> = templateDao.loadTemplates(sportprofileId, pageActive)

    fun loadTemplateWithId(templateId: Long): LiveData<Template?> = templateDao.loadTemplateWithId(templateId)

    /**
     * Runs at once on the caller's thread, while insertTemplates only launches. So delete followed
     * by insert keeps that order, but insert followed by delete can let the delete run before the
     * new rows land.
     */
    fun deleteTemplates(sportprofileId: Long)  = templateDao.deleteTemplates(sportprofileId)

    fun insertTemplates(templates : List<Template>) {
        scope.launch { templateDao.insertAll(templates) }
    }

    fun updateTemplate(template: Template) {
        scope.launch { templateDao.update(template) }
    }

    /**
     * The whole list goes to the DAO in one updateAll call inside a single launched coroutine.
     */
    fun updateTemplates(templates: List<Template>) {
        scope.launch { templateDao.updateAll(templates) }
    }


    fun loadTotalsSync(lastSyncDate: Long): List<Totals> = totalsDao.loadTotalsSync(lastSyncDate)

    fun loadTotalsByGUID(guid: String) : Totals? = totalsDao.loadTotalsByGUID(guid)

    /**
     * Returns every totals row for the device. The String overload below keeps only the first, or
     * null when there is none.
     */
    fun loadAllTotalsSync(deviceGUID: String): List<Totals> = totalsDao.loadTotalsSync(deviceGUID)

    fun loadTotalsSync(deviceGUID: String) = totalsDao.loadTotalsSync(deviceGUID).firstOrNull()

    fun updateTotals(totals: Totals) {
        scope.launch { totalsDao.update(totals) }
    }

    /**
     * Entries are keyed by the numeric totals id returned from insertTotalsSync.
     */
    fun loadTotalsEntries(totalsId: Long): LiveData<List<TotalsEntry>> =
        totalsEntryDao.loadTotalsEntries(totalsId)

    fun loadTotalsEntriesSync(totalsId: Long): List<TotalsEntry> = totalsEntryDao.loadTotalsEntriesSync(totalsId)

    /**
     * Synchronous, so it completes before a following insertTotalsEntries is even launched.
     */
    fun deleteTotalsEntries(totalsId: Long)  = totalsEntryDao.deleteTotalsEntries(totalsId)

    fun updateTotalsEntry(totalsEntry: TotalsEntry) {
        scope.launch { totalsEntryDao.update(totalsEntry) }
    }

    /**
     * Returns the new row id, which the totals entry loaders and delete take as totalsId.
     */
    suspend fun insertTotalsSync(totals: Totals) : Long = totalsDao.insert(totals)

    fun insertTotalsEntries(totalsEntries: List<TotalsEntry>) {
        scope.launch { totalsEntryDao.insertAll(totalsEntries)
        }
    }


    // Routing ...

    fun loadRoutesDeviceSync(): List<Route> = routeDao.loadRoutesDeviceSync()

    /**
     * Returns the routes that the DAO selects for the given last sync date, for cloud upload.
     */
    fun loadRoutesCloudSync(lastSyncDate: Long): List<Route> = routeDao.loadRoutesCloudSync(lastSyncDate)

    fun loadRouteSync(guid: String) : Route? = routeDao.loadRouteSync(guid)

    /**
     * The Long overload looks a route up by row id and the String overload by GUID. Its return
     * type is whatever the DAO declares.
     */
    fun loadRouteSync(id: Long) = routeDao.loadRouteSync(id)

    fun loadRoute(guid: String) : LiveData<Route?> = routeDao.loadRoute(guid)

    fun loadRoute(id: Long) = routeDao.loadRoute(id)

    fun loadRoutes(isDeleted: Boolean): LiveData<List<Route>> = routeDao.loadRoutes(isDeleted)

    /**
     * Each portal id's value is converted to Short and packed into a ShortArray. For example, two
     * portals give a two-element array, and an empty list gives an empty array, whose meaning is
     * left to the DAO query.
     */
    fun loadFilteredAndSortedRoutes(sources: List<CPortalId>, sortType: RoutesSortType, ascending: Boolean): LiveData<List<Route>> =
        routeDao.loadFilteredAndSortedRoutes(sources.map { it.value.toShort() }.toShortArray(), sortType, ascending)

    /**
     * Re-emits the count whenever the route table changes, for as long as it is observed.
     */
    fun loadNumFavoredRoutes() : LiveData<Int> = routeDao.loadNumFavoredRoutes()

    fun deleteRoute(guid: String) = routeDao.deleteRoute(guid)

    /**
     * The portal is passed to the DAO as its raw value, without the Short conversion used for
     * filtering.
     */
    fun deleteUnfavoredRoutes(portalId: CPortalId) = routeDao.deleteUnfavoredRoutes(portalId.value)

    /**
     * Deletes synchronously on the caller's thread, passing the known GUID list and the portal's
     * raw value to the DAO.
     */
    fun deleteUnknownRoutes(knownGUIDS: List<String>, portalId: CPortalId) = routeDao.deleteUnknownRoutes(knownGUIDS, portalId.value)

    fun updateRoute(route: Route) {
        scope.launch { routeDao.update(route) }
    }

    /**
     * The whole list goes to the DAO as one updateAll inside a single launched coroutine.
     */
    fun updateRoutes(routes: List<Route>) {
        scope.launch { routeDao.updateAll(routes) }
    }

    /**
     * Source ids come back as Short, which matches the encoding loadFilteredAndSortedRoutes uses
     * for its filter.
     */
    fun loadSourceIds(): LiveData<List<Short>> = routeDao.loadSourceIds()

    /**
     * Returns the new row id. checkRouteConstraintForeignKey compares each point's and poi's
     * routeId with route.id.
     */
    suspend fun insertRouteSync(route: Route): Long = routeDao.insert(route)

    fun loadRoutePointsSync(routeId: Long): List<RoutePoint> = routePointDao.loadRoutePointsSync(routeId)

    /**
     * Returns the DAO's filtered subset of a route's points as LiveData. The full list comes from
     * loadRoutePointsSync.
     */
    fun loadFilteredRoutePoint(routeId: Long): LiveData<List<RoutePoint>> = routePointDao.loadFilteredRoutePoints(routeId)

    /**
     * Synchronous, so calling it before insertRoutePoints removes the old points before the new
     * insert is launched.
     */
    fun deleteRoutePoints(routeId: Long) = routePointDao.deleteRoutePoints(routeId)

    fun insertRoutePoints(routePoints: List<RoutePoint>) {
        scope.launch { routePointDao.insertAll(routePoints) }
    }

    /**
     * Suspends until the points are stored, so a caller can load them right after without racing
     * the write.
     */
    suspend fun insertRoutePointsSync(routePoints: List<RoutePoint>) { routePointDao.insertAll(routePoints) }

    /**
     * Suspends until the single point is updated.
     */
    suspend fun updateRoutePointSync(routePoint: RoutePoint) { routePointDao.update(routePoint) }

    fun loadRoutePoisSync(routeId: Long): List<RoutePoi> = routePoiDao.loadRoutePoisSync(routeId)

    /**
     * Deletes at once on the caller's thread, while insertRoutePois below only launches its write.
     */
    fun deleteRoutePois(routeId: Long) = routePoiDao.deleteRoutePois(routeId)

    fun insertRoutePois(routePois: List<RoutePoi>) {
        scope.launch { routePoiDao.insertAll(routePois) }
    }

    fun loadRouteJunctions(routeId: Long): LiveData<List<RouteJunction>> = routeJunctionDao.loadRouteJunctions(routeId)

    /**
     * Synchronous counterpart of loadRouteJunctions, for the same route id.
     */
    fun loadRouteJunctionsSync(routeId: Long): List<RouteJunction> = routeJunctionDao.loadRouteJunctionsSync(routeId)

    /**
     * Synchronous, so it finishes before a following insertRouteJunctions is launched.
     */
    fun deleteRouteJunctions(routeId: Long) = routeJunctionDao.deleteRouteJunctions(routeId)

    fun insertRouteJunctions(routeJunctions: List<RouteJunction>) {
        scope.launch { routeJunctionDao.insertAll(routeJunctions) }
    }


    // statistics

    fun loadSportIds(): LiveData<List<Short>> = tripDao.loadSportIds()
    /**
     * Selects trips by the deleted flag only. The overloads below add sport or TripsFilter
     * criteria.
     */
    fun loadTrips(isDeleted: Boolean): LiveData<List<Trip>> = tripDao.loadTrips(isDeleted)

    fun loadTrip(id: Long): LiveData<Trip> = tripDao.loadTrip(id)

    /**
     * Declared non-null, so an id with no matching trip is not turned into a null here.
     */
    fun loadTripSync(id: Long): Trip = tripDao.loadTripSync(id)

    fun loadTripSync(guid: String): Trip = tripDao.loadTripSync(guid)

    fun loadTripsSync(): List<Trip> = tripDao.loadTripsSync()

    fun loadMaxTripCount(): LiveData<Int> = tripDao.loadMaxTripCount()

    fun loadTripDeviceIds(): LiveData<List<Short>> = tripDao.loadTripDeviceIds()

    /**
     * Unlike the no-argument loadTripsSync, the Long overload goes to loadTripsToSync with the
     * last sync date as the cutoff.
     */
    fun loadTripsSync(lastSyncDate: Long): List<Trip> = tripDao.loadTripsToSync(lastSyncDate)

    /**
     * The sport list is copied into a ShortArray for the DAO. An empty list gives an empty array.
     */
    fun loadTrips(sportFilter: List<Short>, isDeleted: Boolean): LiveData<List<Trip>> = tripDao.loadTrips(sportFilter.toShortArray(), isDeleted)

    /**
     * isDeleted defaults to false. The filter object is passed through whole, so its nullable
     * bounds are interpreted by the DAO.
     */
    fun loadTrips(tripsFilter: TripsFilter, isDeleted: Boolean = false): LiveData<List<Trip>> = tripDao.loadTrips(tripsFilter, isDeleted)

    fun loadTripFilterValues(): LiveData<TripFilterValues> = tripDao.loadTripFilterValues()

    /**
     * The cutoffs are passed in the order Strava, Komoot, TrainingPeaks. Any setter that was never
     * called leaves its cutoff at 0.
     */
    fun loadTripsToShare(): List<Trip> = tripDao.loadTripsToShare(autoSharingToStravaActiveDate, autoSharingToKomootActiveDate, autoSharingToTrainingPeaksActiveDate)

    /**
     * Uses only the Samsung Health cutoff, which stays 0 until its setter runs.
     */
    fun loadTripsForSharingToSamsungHealth(): List<Trip> = tripDao.loadTripsForSamsungHealth(autoSharingToSamsungHealthActiveDate)

    /**
     * Uses only the Health Connect cutoff, which stays 0 until its setter runs.
     */
    fun loadTripsForSharingToHealthConnect(): List<Trip> = tripDao.loadTripsForHealthConnect(autoSharingToHealthConnectActiveDate)

    fun loadSportIdsForStatistics(): List<Short> = tripDao.loadSportIdsForStatistics()

    /**
     * The date range is used only when both ends are non-null. For example, from=1000, to=null and
     * sportFilter=[1] ignores the date and calls the sport-only query, while both dates and a null
     * filter call the range-only query.
     */
    fun loadTripsForChart(from: Long?, to: Long?, sportFilter: ShortArray?): LiveData<List<TripItem>>?  {
        return if((from != null) && (to != null)) {
            if(sportFilter != null) tripDao.loadTripsForChart(from, to, sportFilter)
            else                tripDao.loadTripsForChart(from, to)
        }
        else if(sportFilter != null) tripDao.loadTripsForChart(sportFilter)
        else                         tripDao.loadTripsForChart()
    }

    /**
     * Uses the same four-way choice as loadTripsForChart: a range with only one end set is
     * dropped, and a null filter means all sports.
     */
    fun loadStatisticTotals(from: Long?, to: Long?, sportFilter: ShortArray?) : StatisticTotals?  {
        return if((from != null) && (to != null)) {
            if(sportFilter != null) tripDao.loadStatisticTotals(from, to, sportFilter)
            else                tripDao.loadStatisticTotals(from, to)
        }
        else if(sportFilter != null) tripDao.loadStatisticTotals(sportFilter)
        else                         tripDao.loadStatisticTotals()
    }

    /**
     * Uses the same choice of overload as loadStatisticTotals, so the totals and personal bests
     * for one screen come from matching filters.
     */
    fun loadPersonalBests(from: Long?, to: Long?, sportFilter: ShortArray?) : List<PersonalBests>?  {
        return if((from != null) && (to != null)) {
            if(sportFilter != null) tripDao.loadPersonalBests(from, to, sportFilter)
            else                tripDao.loadPersonalBests(from, to)
        }
        else if(sportFilter != null) tripDao.loadPersonalBests(sportFilter)
        else                         tripDao.loadPersonalBests()
    }

    /**
     * Returns every trip of the sport whose distance matches the DAO's test against maxDistance.
     * The single-trip helpers below keep the first.
     */
    fun loadTripsWithMaxDistance(sportId: Short, maxDistance: Float): List<Trip> = tripDao.loadTripsWithMaxDistance(sportId, maxDistance)

    fun loadTripsWithMaxTrainingTime(sportId: Short, maxTrainingTime: Int): List<Trip> = tripDao.loadTripsWithMaxTrainingTime(sportId, maxTrainingTime)

    fun loadTripsWithMaxAltiUp(sportId: Short, maxAltiUp: Int): List<Trip> = tripDao.loadTripsWithMaxAltiUp(sportId, maxAltiUp)

    fun loadTripsWithFastestSpeed(sportId: Short, fastestSpeed: Float): List<Trip> = tripDao.loadTripsWithFastestSpeed(sportId, fastestSpeed)

    // The first trip holding a personal best, or null when none matches.
    fun loadTripWithMaxDistance(sportId: Short, maxDistance: Float): Trip? = loadTripsWithMaxDistance(sportId, maxDistance).firstOrNull()

    fun loadTripWithMaxTrainingTime(sportId: Short, maxTrainingTime: Int): Trip? = loadTripsWithMaxTrainingTime(sportId, maxTrainingTime).firstOrNull()

    fun loadTripWithMaxAltiUp(sportId: Short, maxAltiUp: Int): Trip? = loadTripsWithMaxAltiUp(sportId, maxAltiUp).firstOrNull()

    fun loadTripWithFastestSpeed(sportId: Short, fastestSpeed: Float): Trip? = loadTripsWithFastestSpeed(sportId, fastestSpeed).firstOrNull()

    /**
     * Returns the new trip id. Trip entries and laps must carry it as tripId for
     * checkTripConstraintForeignKey to report no mismatch.
     */
    suspend fun insertTripSync(trip: Trip) : Long  = tripDao.insert(trip)

    /**
     * Returns before the write. Use updateTripSync when the caller must read the updated row next.
     */
    fun updateTrip(trip: Trip) { scope.launch { tripDao.update(trip) } }

    suspend fun updateTripSync(trip: Trip) { tripDao.update(trip) }

    fun updateTrips(trips: List<Trip>) {
        scope.launch { tripDao.updateAll(trips) }
    }


    /**
     * Launched and not awaited. Entries inserted this way right after insertTripSync depend on the
     * trip row already existing.
     */
    fun insertTripEntries(tripEntries: List<TripEntry>) {
        scope.launch { tripEntryDao.insertAll(tripEntries) }
    }

    /**
     * Suspends until every entry is stored.
     */
    suspend fun insertTripEntriesSync(tripEntries: List<TripEntry>) { tripEntryDao.insertAll(tripEntries) }

    fun updateTripEntries(tripEntries: List<TripEntry>) {
        scope.launch { tripEntryDao.updateAll(tripEntries) }
    }

    /**
     * Runs at once on the caller's thread. Placing it before insertTripEntries keeps old entries
     * from mixing with new ones.
     */
    fun deleteTripEntries(tripId: Long) = tripEntryDao.deleteTripEntries(tripId)

    fun loadTripEntriesSync(tripId: Long): List<TripEntry> = tripEntryDao.loadTripEntriesSync(tripId)

    /**
     * Returns null when the trip has no entries.
     */
    fun loadLastTripEntrySync(tripId: Long): TripEntry? = tripEntryDao.loadLastTripEntrySync(tripId)

    fun loadFilteredTripEntries(tripId: Long): LiveData<List<TripEntry>> = tripEntryDao.loadFilteredTripEntries(tripId)

    /**
     * Returns the rows in the chart detail shape, not as full TripEntry objects.
     */
    fun loadChartDetailTripEntries(tripId: Long): LiveData<List<ChartDetailEntry>> = tripEntryDao.loadChartDetailTripEntries(tripId)

    /**
     * Returns the DAO's filtered live-trip shape of a trip's entries, as LiveData.
     */
    fun loadFilteredLiveTripEntries(tripId: Long): LiveData<List<LiveTripEntry>> = tripEntryDao.loadFilteredLiveTripEntries(tripId)

    /**
     * A separate synchronous query of the trip's entries, used for the track.
     */
    fun loadTripEntriesForTrackSync(tripId: Long): List<TripEntry> = tripEntryDao.loadTripEntriesForTrackSync(tripId)


    // Relation Laps

    fun deleteTripLaps(tripId: Long) = lapDao.deleteTripLaps(tripId)

    /**
     * Returns the trip's laps as LiveData for screens. loadTripLapsSync reads the same relation
     * synchronously.
     */
    fun loadTripLapsForUI(tripId: Long): LiveData<List<Lap>> = lapDao.loadTripLapsForUI(tripId)

    fun loadTripLapsSync(tripId: Long): List<Lap> = lapDao.loadTripLapsSync(tripId)

    /**
     * Launched on the IO scope. deleteTripLaps runs synchronously, so delete and then insert keeps
     * that order.
     */
    fun insertTripLaps(laps: List<Lap>) {
        scope.launch { lapDao.insertAll(laps) }
    }

    fun loadLap(lapId: Long): LiveData<Lap?> = lapDao.loadLap(lapId)


    // Workouts

    fun loadWorkouts(isDeleted: Boolean): LiveData<List<Workout>> = workoutDao.loadWorkouts(isDeleted)

    /**
     * Takes the last sync date as its cutoff for the cloud sync path.
     */
    fun loadWorkoutsCloudSync(lastSyncDate: Long): List<Workout> = workoutDao.loadWorkoutsCloudSync(lastSyncDate)

    /**
     * Declared non-null, so a GUID with no matching workout is not turned into a null here.
     */
    fun loadWorkoutSync(guid: String) : Workout = workoutDao.loadWorkoutSync(guid)

    fun loadWorkout(id: Long): LiveData<Workout> = workoutDao.loadWorkout(id)

    fun updateWorkout(workout: Workout) {
        scope.launch { workoutDao.update(workout) }
    }

    fun updateWorkouts(workouts: List<Workout>) {
        scope.launch { workoutDao.updateAll(workouts) }
    }

    /**
     * Returns the new id. checkWorkoutConstraintForeignKey compares each step's workoutId with
     * workout.id.
     */
    suspend fun insertWorkoutSync(workout: Workout): Long = workoutDao.insert(workout)

    /**
     * Launched on the IO scope and not awaited. insertWorkoutStepsSync suspends until the steps
     * are stored.
     */
    fun insertWorkoutSteps(workoutSteps: List<WorkoutStep>) {
        scope.launch { workoutStepDao.insertAll(workoutSteps) }
    }

    suspend fun insertWorkoutStepsSync(workoutSteps: List<WorkoutStep>) { workoutStepDao.insertAll(workoutSteps) }

    fun loadFilteredWorkoutSteps(workoutId: Long): LiveData<List<WorkoutStep>> = workoutStepDao.loadFilteredWorkoutSteps(workoutId)

    /**
     * Synchronous, so it completes before a following insertWorkoutSteps is launched.
     */
    fun deleteWorkoutSteps(workoutId: Long) = workoutStepDao.deleteWorkoutSteps(workoutId)

    /**
     * Returns the list that the DAO prepares for transfer to devices.
     */
    fun loadWorkoutsDeviceSync(): List<Workout> = workoutDao.loadWorkoutsDeviceSync()

    fun loadWorkoutStepsSync(workoutId: Long): List<WorkoutStep> = workoutStepDao.loadWorkoutStepsSync(workoutId)

    /**
     * One coroutine runs the seven purges in the order written. If one throws, the ones after it
     * do not run, and the caller is not told, because the job is not returned.
     */
    fun deleteIsDeletedData() {
        scope.launch {
            // The Crashlytics log line is attached to the next crash report as context. It is not
            // sent on its own.
            FirebaseCrashlytics.getInstance().log("DataRepository: DeleteIsDeleted")
            deviceDao.deleteIsDeleted()
            deviceSettingsDao.deleteIsDeleted()
            sportprofileDao.deleteIsDeleted()
            totalsDao.deleteIsDeleted()
            workoutDao.deleteIsDeleted()
            routeDao.deleteIsDeleted()
            tripDao.deleteIsDeleted()
        }
    }


    /**
     * Each maximum is nullable. The DAO can report null, for example when there are no trips to
     * take a maximum from.
     */
    data class TripFilterValues(val maxDistance: Float?, val maxDuration: Int?, val maxAltitude: Int?)    // distance | Duration | Height
    /**
     * Bounds are kept as Float. The getters below only produce a range when both ends of it are
     * set.
     */
    data class TripsFilter(
        val deviceTypes: List<Short>,
        val sportTypes: List<Short>,
        val lowerDistance: Float?,
        val upperDistance: Float?,
        val lowerDuration: Float?,
        val upperDuration: Float?,
        val lowerAltitudeUp: Float?,
        val upperAltitudeUp: Float?)
    {
        /**
         * For example, lowerDistance=5f with upperDistance=null gives null, so that filter is
         * treated as absent, not as open-ended.
         */
        val distanceValues : Pair<Float, Float>? get() {
            return if((lowerDistance != null) && upperDistance != null) Pair(lowerDistance, upperDistance) else null
        }
        /**
         * toInt truncates toward zero, so bounds of 10.9f and 59.9f become the pair 10 to 59.
         */
        val durationValues : Pair<Int, Int>? get() {
            return if((lowerDuration != null) && upperDuration != null) Pair(lowerDuration.toInt(), upperDuration.toInt()) else null
        }
        /**
         * Truncates the same way as durationValues, giving whole-number altitude bounds.
         */
        val altitudeValues : Pair<Int, Int>? get() {
            return if((lowerAltitudeUp != null) && upperAltitudeUp != null) Pair(lowerAltitudeUp.toInt(), upperAltitudeUp.toInt()) else null
        }
    }


    // debugging

    fun checkTripConstraintForeignKey(tag: String, trip: Trip, tripEntries: List<TripEntry>, laps: List<Lap>) {
        // any on an empty list is false, so a trip with no entries and no laps is flagged only
        // when its id is 0.
        val entryError = tripEntries.any{it.tripId != trip.id}
        val lapError = laps.any{it.tripId != trip.id}
        // Reports a non-fatal exception and returns normally. Nothing is thrown to the caller, and
        // the lists are not changed.
        if ((entryError) || (lapError) || (trip.id == 0L)) {
            // For a trip with id 0 and correct children, the text reads "trip.id is 0, entries
            // with wrong key: false, laps with wrong key: false".
            var errorText = if (trip.id == 0L) "trip.id is 0, " else ""
            errorText += "entries with wrong key: $entryError, "
            errorText += "laps with wrong key: $lapError"
            FirebaseCrashlytics.getInstance().recordException(Exception("$tag > SQLITE_CONSTRAINT_FOREIGNKEY: $errorText"))
        }
    }

    /**
     * Follows the same rules as the trip check, with routeId on points and pois. Empty lists are
     * flagged only when route.id is 0.
     */
    fun checkRouteConstraintForeignKey(tag: String, route: Route, routePoints: List<RoutePoint>, routePois: List<RoutePoi>) {
        val pointError = routePoints.any{it.routeId != route.id}
        val poiError = routePois.any{it.routeId != route.id}
        if ((pointError) || (poiError) || (route.id == 0L)) {
            var errorText = if (route.id == 0L) "route.id is 0, " else ""
            errorText += "points with wrong key: $pointError, "
            errorText += "pois with wrong key: $poiError"
            FirebaseCrashlytics.getInstance().recordException(Exception("$tag > SQLITE_CONSTRAINT_FOREIGNKEY: $errorText"))
        }
    }

    /**
     * Has one child list only, so the message has two parts: the zero-id note, if any, and the
     * step mismatch flag.
     */
    fun checkWorkoutConstraintForeignKey(tag: String, workout: Workout, workoutSteps: List<WorkoutStep>) {
        val workoutError = workoutSteps.any{it.workoutId != workout.id}
        if ((workoutError) || (workout.id == 0L)) {
            var errorText = if (workout.id == 0L) "workout.id is 0, " else ""
            errorText += "workoutSteps with wrong key: $workoutError"
            FirebaseCrashlytics.getInstance().recordException(Exception("$tag > SQLITE_CONSTRAINT_FOREIGNKEY: $errorText"))
        }
    }
}

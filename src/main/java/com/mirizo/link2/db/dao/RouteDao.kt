/*
 * Room data access for routes. Writes suspend and purges block. Besides fixed queries,
 * loadFilteredAndSortedRoutes builds SQL at runtime and runs it through the @RawQuery loadRoutes,
 * whose LiveData re-emits when the route table changes. Cloud sync reads by modification time and
 * portal, and cleanup deletes by guid set or favourite flag.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Update
import androidx.sqlite.db.SimpleSQLiteQuery
import com.garmin.fit.CPortalId
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.routes.filter.RoutesSortType

@Dao
interface RouteDao {

    /**
     * ABORT throws on a key clash instead of replacing, and the returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(route: Route) : Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(routes: List<Route>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(route: Route)

    @Query("DELETE FROM route WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("DELETE FROM route WHERE guid = :guid")
    fun deleteRoute(guid: String)

    @Query("SELECT * FROM route WHERE isDeleted = :isDeleted ORDER BY creationTimestamp DESC")
    fun loadRoutes(isDeleted: Boolean): LiveData<List<Route>>

    @Query("SELECT * FROM route WHERE isDeleted = 0 ORDER BY creationTimestamp DESC")
    fun loadRoutesDeviceSync(): List<Route>

    /**
     * observedEntities ties this raw query to the route table, so its LiveData refreshes after
     * route writes; without it the result would never update.
     */
    @RawQuery(observedEntities = [Route::class])
    fun loadRoutes(query: SimpleSQLiteQuery): LiveData<List<Route>>

    /**
     * Joins the source ids straight into the SQL text and adds one ORDER BY clause per sort type.
     * Every sort except DATE breaks ties by newest creationTimestamp. For example, sources [1, 3]
     * with DISTANCE ascending gives "... portalId in (1, 3) ... ORDER BY distance ASC,
     * creationTimestamp DESC".
     */
    fun loadFilteredAndSortedRoutes(sources: ShortArray, sortType: RoutesSortType, ascending: Boolean): LiveData<List<Route>> {
        var queryString = "SELECT * FROM route WHERE isDeleted = 0"

        // filter source
        queryString += " AND portalId in (" + sources.joinToString() + ")"
        // Excludes two webPortalId values but keeps rows where it is null; the explicit null check
        // is needed because in SQL a != comparison with null is not true.
        queryString += " AND ((webPortalId != 'ROUTING' AND webPortalId != 'TEMPORARY') OR webPortalId is null)"

        // Apply sorting based on type and direction
        queryString += when (sortType) {
            // UPPER makes the name order ignore letter case.
            RoutesSortType.NAME -> if (ascending) {
                " ORDER BY UPPER(name) ASC, creationTimestamp DESC"
            } else {
                " ORDER BY UPPER(name) DESC, creationTimestamp DESC"
            }

            RoutesSortType.DATE -> if (ascending) {
                " ORDER BY creationTimestamp ASC"
            } else {
                " ORDER BY creationTimestamp DESC"
            }

            RoutesSortType.DISTANCE -> if (ascending) {
                " ORDER BY distance ASC, creationTimestamp DESC"
            } else {
                " ORDER BY distance DESC, creationTimestamp DESC"
            }

            RoutesSortType.ALTITUDE_UP -> if (ascending) {
                " ORDER BY altitudeDifferencesUphill ASC, creationTimestamp DESC"
            } else {
                " ORDER BY altitudeDifferencesUphill DESC, creationTimestamp DESC"
            }

            RoutesSortType.IS_FAVORED -> if (ascending) {
                " ORDER BY isFavored DESC, creationTimestamp DESC"
            } else {
                " ORDER BY isFavored ASC, creationTimestamp DESC"
            }
        }

        // Passes the built SQL with no bind arguments to the @RawQuery overload.
        return loadRoutes(SimpleSQLiteQuery(queryString))
    }

    @Query("SELECT * FROM route WHERE id = :id")
    fun loadRoute(id: Long): LiveData<Route?>

    @Query("SELECT * FROM route WHERE guid = :guid")
    fun loadRoute(guid: String): LiveData<Route?>

    @Query("SELECT * FROM route WHERE id = :id")
    fun loadRouteSync(id: Long): Route?

    @Query("SELECT * FROM route WHERE guid = :guid")
    fun loadRouteSync(guid: String): Route?

    @Query("SELECT * FROM route WHERE lastModifiedTimestamp > :lastSyncDate AND portalId = :portalId ORDER BY lastModifiedTimestamp ASC")
    fun loadRoutesCloudSync(lastSyncDate: Long, portalId: Short = CPortalId.SIGMA.value): List<Route>

    /**
     * Distinct portal ids of non-deleted routes, which callers can use to offer source choices.
     */
    @Query("SELECT DISTINCT portalId FROM route WHERE isDeleted = 0")
    fun loadSourceIds(): LiveData<List<Short>>

    // delete all locally imported routes, that are no longer in the cloud database
    @Query("DELETE FROM route WHERE guid NOT IN (:knownGUIDS) AND portalId = :portalId")
    fun deleteUnknownRoutes(knownGUIDS: List<String>, portalId: Short)

    /**
     * Counts favoured rows whether or not they are flagged deleted.
     */
    @Query("SELECT COUNT(*) FROM route WHERE isFavored = 1")
    fun loadNumFavoredRoutes(): LiveData<Int>

    // delete routes which are not favored
    @Query("DELETE FROM route WHERE isFavored=0 AND portalId=:portalId")
    fun deleteUnfavoredRoutes(portalId: Short)
}

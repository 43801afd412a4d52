/*
 * Room data access for route points keyed by routeId. Inserts are strict, reads come as a blocking
 * list or as LiveData sorted by touchedProfilePoint, and bulk deletion works per route.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.RoutePoint

@Dao
interface RoutePointDao {

    /**
     * ABORT throws on a duplicate key, unlike the REPLACE inserts in RoutePoiDao.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(routePoint: RoutePoint)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(routePoints: List<RoutePoint>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(routePoint: RoutePoint)

    @Delete
    fun delete(routePoint: RoutePoint)

    /**
     * Unordered, unlike loadFilteredRoutePoints, so callers needing sequence must sort themselves.
     */
    @Query("SELECT * FROM RoutePoint WHERE routeId = :routeId")
    fun loadRoutePointsSync(routeId: Long): List<RoutePoint>

    @Query("SELECT * FROM RoutePoint WHERE routeId = :routeId ORDER BY touchedProfilePoint ASC")
    fun loadFilteredRoutePoints(routeId: Long): LiveData<List<RoutePoint>>

    @Query("DELETE FROM RoutePoint WHERE routeId = :routeId")
    fun deleteRoutePoints(routeId: Long)
}

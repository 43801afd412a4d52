/*
 * Room data access for points of interest attached to a route by routeId, with replace-on-conflict
 * inserts, per-route reads and per-route deletion.
 */
package com.mirizo.link2.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.RoutePoi

@Dao
interface RoutePoiDao {

    /**
     * REPLACE overwrites a row that has the same key, so inserting the same point again does not
     * fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(routePoint: RoutePoi)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(routePoints: List<RoutePoi>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(routePoint: RoutePoi)

    @Delete
    fun delete(routePoint: RoutePoi)

    /**
     * There is no ORDER BY, so the row order is whatever SQLite returns.
     */
    @Query("SELECT * FROM RoutePoi WHERE routeId = :routeId")
    fun loadRoutePoisSync(routeId: Long): List<RoutePoi>

    @Query("DELETE FROM RoutePoi WHERE routeId = :routeId")
    fun deleteRoutePois(routeId: Long)
}

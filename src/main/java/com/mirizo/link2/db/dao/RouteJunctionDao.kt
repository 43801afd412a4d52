/*
 * Room data access for junction rows attached to a route by routeId. They are inserted strictly,
 * updated or deleted one at a time, read per route, and cleared per route.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.RouteJunction

@Dao
interface RouteJunctionDao {

    /**
     * ABORT makes a duplicate key throw; insertAll behaves the same way for the whole list.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(routeJunction: RouteJunction)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(routeJunctions: List<RouteJunction>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(routeJunction: RouteJunction)

    @Delete
    fun delete(routeJunction: RouteJunction)

    @Query("SELECT * FROM RouteJunction WHERE routeId = :routeId")
    fun loadRouteJunctionsSync(routeId: Long): List<RouteJunction>

    @Query("SELECT * FROM RouteJunction WHERE routeId = :routeId")
    fun loadRouteJunctions(routeId: Long): LiveData<List<RouteJunction>>

    /**
     * Blocking bulk delete of every junction of one route.
     */
    @Query("DELETE FROM RouteJunction WHERE routeId = :routeId")
    fun deleteRouteJunctions(routeId: Long)
}

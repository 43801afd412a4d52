/*
 * Room access to the workouts table. Writes are suspend calls, LiveData reads re-emit to observers
 * whenever the table changes, and the plain blocking reads are meant for sync code running off the
 * main thread. Rows are soft-deleted through isDeleted, which most readers filter, and
 * deleteIsDeleted later purges the flagged rows.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.garmin.fit.CPortalId
import com.mirizo.link2.db.entity.Workout

@Dao
interface WorkoutDao {

    /**
     * REPLACE drops a row with a clashing key and inserts the new one, returning its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(workout: Workout): Long

    @Update
    suspend fun update(workout: Workout)

    @Update
    suspend fun updateAll(workouts: List<Workout>)

    @Query("SELECT * FROM workouts WHERE guid=:guid")
    fun loadWorkoutSync(guid: String): Workout

    @Query("SELECT * FROM workouts WHERE id=:id")
    fun loadWorkout(id: Long): LiveData<Workout>

    @Query("DELETE FROM workouts WHERE isDeleted")
    fun deleteIsDeleted()

    /**
     * Workouts without a startTime fall back to insertTime, so all rows sort newest first.
     */
    @Query("SELECT * FROM workouts WHERE isDeleted=:isDeleted ORDER BY CASE WHEN startTime IS NOT NULL THEN startTime ELSE insertTime END DESC")
    fun loadWorkouts(isDeleted: Boolean): LiveData<List<Workout>>

    @Query("SELECT count(*) FROM workouts WHERE profileLink IN (:prefsList) AND isDeleted = 0")
    fun loadNumFavoredWorkouts(prefsList: List<String>): LiveData<Int>

    @Query("SELECT * FROM workouts WHERE isDeleted = 0")
    fun loadWorkoutsDeviceSync(): List<Workout>

    /**
     * portalId defaults to the SIGMA value from the FIT library's CPortalId.
     */
    @Query("SELECT * FROM workouts WHERE insertTime < :lastSyncDate AND portalId LIKE :portalId")
    fun loadWorkoutsCloudSync(lastSyncDate: Long, portalId: Short = CPortalId.SIGMA.value): List<Workout>
}

/*
 * Room data access for laps, which belong to a trip through tripId. Writes suspend, while reads
 * return laps in startTime order, either observable or blocking.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Lap

@Dao
interface LapDao {

    /**
     * REPLACE drops any row with the same key and inserts this one; the Long is the resulting row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(lap: Lap) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(laps: List<Lap>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(laps: List<Lap>)

    /**
     * Blocking, unlike the writes, and removes every lap of the trip with no isDeleted check.
     */
    @Query("DELETE FROM Lap WHERE tripId = :tripId")
    fun deleteTripLaps(tripId: Long)

    @Query("SELECT * FROM Lap WHERE tripId = :tripId ORDER BY startTime ASC")
    fun loadTripLapsForUI(tripId: Long): LiveData<List<Lap>>

    @Query("SELECT * FROM Lap WHERE tripId = :tripId ORDER BY startTime ASC")
    fun loadTripLapsSync(tripId: Long): List<Lap>

    @Query("SELECT * FROM Lap WHERE id = :lapId")
    fun loadLap(lapId: Long): LiveData<Lap?>
}

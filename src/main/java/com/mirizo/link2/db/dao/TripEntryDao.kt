/*
 * Room data access for the time series of samples recorded for a trip. Entries are inserted
 * strictly and read in timestamp order, either complete or limited to samples with position,
 * elevation, distance and a non-negative speed. Some reads project into the lighter
 * ChartDetailEntry and LiveTripEntry types.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.LiveTripEntry
import com.mirizo.link2.db.entity.TripEntry
import com.mirizo.link2.ui.tripoverview.chartdetail.ChartDetailEntry

@Dao
interface TripEntryDao {

    /**
     * ABORT throws on a duplicate key; the Long is the new row id. insertAll also aborts.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(tripEntry: TripEntry) : Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(tripEntries: List<TripEntry>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(tripEntries: List<TripEntry>)

    /**
     * Blocking delete of all samples of one trip.
     */
    @Query("DELETE FROM tripentry WHERE tripId = :tripId")
    fun deleteTripEntries(tripId: Long)

    /**
     * All samples in time order, with no filtering.
     */
    @Query("SELECT * FROM tripentry WHERE tripId = :tripId  ORDER BY timestamp ASC")
    fun loadTripEntriesSync(tripId: Long): List<TripEntry>

    // only entries with position, elevation and distance
    @Query("SELECT * FROM tripentry WHERE tripId = :tripId AND latitude IS NOT NULL AND longitude IS NOT NULL AND elevation IS NOT NULL AND distance IS NOT NULL AND speed >= 0 ORDER BY timestamp ASC")
    fun loadTripEntriesForTrackSync(tripId: Long): List<TripEntry>

    /**
     * Sorting by timestamp descending with LIMIT 1 gives the latest sample, or null when the trip
     * has none.
     */
    @Query("SELECT * FROM tripentry WHERE tripId = :tripId ORDER BY timestamp DESC LIMIT 1")
    fun loadLastTripEntrySync(tripId: Long): TripEntry?

    @Query("SELECT timestamp, latitude, longitude, elevation, heartrate, speed, power, cadence, distance FROM tripentry WHERE tripId = :tripId  ORDER BY timestamp ASC")
    fun loadChartDetailTripEntries(tripId: Long): LiveData<List<ChartDetailEntry>>

    /**
     * Same filter as loadTripEntriesForTrackSync, exposed as LiveData for observers.
     */
    @Query("SELECT * FROM tripentry WHERE tripId = :tripId AND latitude IS NOT NULL AND longitude IS NOT NULL AND elevation IS NOT NULL AND distance IS NOT NULL AND speed >= 0 ORDER BY timestamp ASC")
    fun loadFilteredTripEntries(tripId: Long): LiveData<List<TripEntry>>

    /**
     * Same filter, but selects only the listed columns, including elevationInterpolated, which
     * LiveTripEntry maps.
     */
    @Query("SELECT timestamp, latitude, longitude, elevation, elevationInterpolated, heartrate, speed, power, cadence, distance FROM tripentry WHERE tripId = :tripId AND latitude IS NOT NULL AND longitude IS NOT NULL AND elevation IS NOT NULL AND distance IS NOT NULL AND speed >= 0 ORDER BY timestamp ASC")
    fun loadFilteredLiveTripEntries(tripId: Long): LiveData<List<LiveTripEntry>>
}

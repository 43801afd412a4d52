/*
 * Room data access for totals rows keyed by deviceGUID, with a guid lookup and a sync query by
 * modification time.
 */
package com.mirizo.link2.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Totals

@Dao
interface TotalsDao {

    /**
     * ABORT throws on a key clash; the Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(totals: Totals) : Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(totals: Totals)

    @Query("DELETE FROM totals WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("SELECT * FROM totals WHERE deviceGUID = :deviceGUID")
    fun loadTotalsSync(deviceGUID: String): List<Totals>

    @Query("SELECT * FROM totals WHERE guid = :guid")
    fun loadTotalsByGUID(guid: String): Totals?

    @Query("SELECT * FROM totals WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate ORDER BY lastModifiedTimestamp ASC")
    fun loadTotalsSync(lastSyncDate: Long): List<Totals>
}

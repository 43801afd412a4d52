/*
 * Room data access for the monthly entries of a totals row, linked by totalsId, with per-parent
 * reads and bulk deletion.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.TotalsEntry

@Dao
interface TotalsEntryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(totalsEntry: TotalsEntry)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(totalsEntries: List<TotalsEntry>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(totalsEntry: TotalsEntry)

    @Delete
    fun delete(totalsEntry: TotalsEntry)

    /**
     * Blocking delete of every entry under one totals row.
     */
    @Query("DELETE FROM TotalsEntry WHERE totalsId = :totalsId")
    fun deleteTotalsEntries(totalsId: Long)

    /**
     * Newest first: sorted by year, then by month within each year.
     */
    @Query("SELECT * FROM TotalsEntry WHERE totalsId = :totalsId ORDER BY year DESC, month DESC")
    fun loadTotalsEntriesSync(totalsId: Long): List<TotalsEntry>

    /**
     * Sorted by month only, so entries from different years with the same month sit next to each
     * other.
     */
    @Query("SELECT * from TotalsEntry where totalsId = :totalsId order by month desc")
    fun loadTotalsEntries(totalsId: Long): LiveData<List<TotalsEntry>>
}

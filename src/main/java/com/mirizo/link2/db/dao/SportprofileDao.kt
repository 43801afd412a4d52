/*
 * Room data access for sport profiles grouped by deviceGUID and ordered by orderNumber. Writes
 * suspend, reads are observable or blocking, flagged rows are purged separately, and a timestamp
 * query serves cloud sync.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Sportprofile

@Dao
interface SportprofileDao {

    /**
     * The returned Long is the row id written; REPLACE overwrites any row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(sportprofile: Sportprofile) : Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(sportprofile: Sportprofile)

    @Query("DELETE FROM sportprofile WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("SELECT * FROM sportprofile WHERE deviceGUID = :deviceGUID AND isDeleted = :isDeleted ORDER BY orderNumber ASC")
    fun loadSportprofiles(deviceGUID: String, isDeleted: Boolean): LiveData<List<Sportprofile>>

    /**
     * Unlike loadSportprofiles, this read has no isDeleted filter, so flagged profiles are
     * included.
     */
    @Query("SELECT * FROM sportprofile WHERE deviceGUID = :deviceGUID ORDER BY orderNumber ASC")
    fun loadSportprofilesSync(deviceGUID: String): List<Sportprofile>

    @Query("SELECT * FROM sportprofile WHERE guid = :guid")
    fun loadSportprofileByGUID(guid: String): LiveData<Sportprofile>

    /**
     * Declared non-null although the query can match no row; callers should pass a guid known to
     * exist.
     */
    @Query("SELECT * FROM sportprofile WHERE guid = :guid")
    fun loadSportprofileSyncByGUID(guid: String): Sportprofile

    /**
     * Overload picked by the Long: rows changed after lastSyncDate with a non-empty guid, oldest
     * first.
     */
    @Query("SELECT * FROM sportprofile WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate ORDER BY lastModifiedTimestamp ASC")
    fun loadSportprofilesSync(lastSyncDate: Long): List<Sportprofile>

    /**
     * Spans all devices and keeps only the given deletion state.
     */
    @Query("SELECT * FROM sportprofile WHERE isDeleted = :isDeleted ORDER BY orderNumber ASC")
    fun loadAllSportprofilesSync(isDeleted: Boolean): List<Sportprofile>
}

/*
 * Room data access for the accessory table. Writes are suspend calls, and reads come either as
 * observable LiveData or as blocking calls that must run off the main thread. Setting isDeleted
 * hides a row from the filtered lists, and deleteIsDeleted later purges it; the cloud query hands
 * back changed rows.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Accessory

@Dao
interface AccessoryDao {

    /**
     * ABORT makes a clashing key throw rather than overwrite the row, and the returned Long is the
     * new row id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(accessory: Accessory) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(accessories: List<Accessory>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(accessory: Accessory)

    @Query("DELETE FROM accessory WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("SELECT * FROM accessory WHERE isDeleted = :isDeleted ORDER BY name ASC")
    fun loadAccessories(isDeleted: Boolean): LiveData<List<Accessory>>

    @Query("SELECT * FROM accessory WHERE guid = :guid")
    fun loadAccessory(guid: String): LiveData<Accessory>

    @Query("SELECT * FROM accessory WHERE guid = :guid")
    fun loadAccessorySync(guid: String): Accessory?

    @Query("SELECT * FROM accessory WHERE macAddress = :macAddress LIMIT 1")
    fun loadAccessoryByMacAddress(macAddress: String): Accessory?

    @Query("SELECT * FROM accessory WHERE isDeleted = :isDeleted ORDER BY name ASC")
    fun loadAccessoriesSync(isDeleted: Boolean): List<Accessory>

    /**
     * Takes only rows modified strictly after lastSyncDate, skips rows whose guid is empty, and
     * returns them oldest change first.
     */
    @Query("SELECT * FROM accessory WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate ORDER BY lastModifiedTimestamp ASC")
    fun loadAccessoriesCloudSync(lastSyncDate: Long): List<Accessory>
}

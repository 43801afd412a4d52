/*
 * Room data access for the device table. Writes are suspend calls, and reads return LiveData for
 * observers or plain values for blocking callers. Rows are flagged through isDeleted and purged
 * separately, and a timestamp query feeds cloud sync.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Device

@Dao
interface DeviceDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: Device)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(devices: List<Device>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(device: Device)

    /**
     * Blocking purge of flagged rows; it must not run on the main thread.
     */
    @Query("DELETE FROM device WHERE isDeleted = 1")
    fun deleteIsDeleted()

    @Query("SELECT * FROM device WHERE isDeleted = :isDeleted ORDER BY name ASC")
    fun loadDevices(isDeleted: Boolean): LiveData<List<Device>>

    @Query("SELECT * FROM device WHERE isDeleted = :isDeleted ORDER BY name ASC")
    fun loadDevicesSync(isDeleted: Boolean): List<Device>

    @Query("SELECT * FROM device WHERE guid = :guid")
    fun loadDeviceByGUID(guid: String): Device?

    @Query("SELECT * FROM device WHERE guid = :guid")
    fun loadDeviceByGUIDLiveData(guid: String): LiveData<Device>

    /**
     * Overloads the isDeleted variant by argument type: a Long selects rows changed after
     * lastSyncDate with a non-empty guid, oldest first.
     */
    @Query("SELECT * FROM device WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate ORDER BY lastModifiedTimestamp ASC")
    fun loadDevicesSync(lastSyncDate: Long): List<Device>
}

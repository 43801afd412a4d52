/*
 * Room data access for per-device settings rows, keyed by deviceGUID for the app and by guid for
 * sync. Writes suspend, reads are LiveData or blocking, and flagged rows are purged by
 * deleteIsDeleted.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.DeviceSettings

@Dao
interface DeviceSettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(deviceSettings: DeviceSettings)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(deviceSettings: DeviceSettings)

    @Query("DELETE FROM devicesettings WHERE isDeleted = 1")
    fun deleteIsDeleted()

    /**
     * Runs the same query as the list variant, but returned as one nullable row, so observers get
     * the first match or null.
     */
    @Query("SELECT * FROM devicesettings WHERE deviceGUID = :deviceGUID")
    fun loadDeviceSettings(deviceGUID: String): LiveData<DeviceSettings?>

    @Query("SELECT * FROM devicesettings WHERE deviceGUID = :deviceGUID")
    fun loadDeviceSettingsSync(deviceGUID: String): List<DeviceSettings>

    @Query("SELECT * FROM devicesettings WHERE guid = :guid")
    fun loadDeviceSettingsByGUID(guid: String): DeviceSettings?

    @Query("SELECT * FROM devicesettings WHERE guid <> '' AND lastModifiedTimestamp > :lastSyncDate ORDER BY lastModifiedTimestamp ASC")
    fun loadDeviceSettingsSync(lastSyncDate: Long): List<DeviceSettings>
}

/*
 * Room data access for the settings table, read without any filter, either observed or blocking.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Settings

@Dao
interface SettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(settings: Settings)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(settings: Settings)

    /**
     * No WHERE clause: as a single nullable row it yields the first row in the table, or null when
     * the table is empty.
     */
    @Query("SELECT * FROM settings")
    fun loadSettings(): LiveData<Settings?>

    @Query("SELECT * FROM settings")
    fun loadCurrentSettings(): Settings?
}

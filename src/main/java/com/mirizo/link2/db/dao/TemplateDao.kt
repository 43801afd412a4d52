/*
 * Room data access for templates that belong to a sport profile through sportprofileId. Single and
 * bulk writes suspend, while deletes and the blocking list read run off the main thread. The
 * observable reads sort either by orderNumber or, for the active-page view, by pageOrder.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.Template

@Dao
interface TemplateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(template: Template)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(templates: List<Template>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(template: Template)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(templates: List<Template>)

    @Delete
    fun delete(template: Template)

    /**
     * Removes every template of the profile in one blocking statement.
     */
    @Query("DELETE FROM template WHERE sportprofileId = :sportprofileId")
    fun deleteTemplates(sportprofileId: Long)

    @Query("SELECT * FROM Template WHERE sportprofileId = :sportprofileId ORDER BY orderNumber ASC")
    fun loadTemplates(sportprofileId: Long): LiveData<List<Template>>

    /**
     * Filters on pageActive and sorts by pageOrder rather than orderNumber, so the two
     * loadTemplates overloads can list the same rows in different orders.
     */
    @Query("SELECT * FROM Template WHERE sportprofileId = :sportprofileId AND pageActive = :pageActive ORDER BY pageOrder ASC")
    fun loadTemplates(sportprofileId: Long, pageActive: Boolean): LiveData<List<Template>>

    @Query("SELECT * FROM Template WHERE sportprofileId = :sportprofileId ORDER BY orderNumber ASC")
    fun loadTemplatesSync(sportprofileId: Long): List<Template>

    /**
     * Observes one template by row id and emits null when no row has that id.
     */
    @Query("SELECT * FROM Template WHERE id = :id")
    fun loadTemplateWithId(id: Long): LiveData<Template?>
}

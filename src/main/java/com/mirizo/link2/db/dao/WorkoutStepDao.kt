/*
 * Room access to workout steps, which point to workouts through workoutId and parentWorkoutId.
 * Inserts replace clashing rows, so insertAll can rewrite a whole list of steps.
 */
package com.mirizo.link2.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.mirizo.link2.db.entity.WorkoutStep

@Dao
interface WorkoutStepDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(workoutStep: WorkoutStep)

    @Update
    suspend fun update(workoutStep: WorkoutStep)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(workoutSteps: List<WorkoutStep>)


    @Delete
    fun delete(workoutStep: WorkoutStep)

    /**
     * Removes every step of one workout, including soft-deleted ones.
     */
    @Query("DELETE FROM workout_steps WHERE workoutId=:workoutId")
    fun deleteWorkoutSteps(workoutId: Long)

    /**
     * `index` is quoted because INDEX is an SQL keyword; this read keeps soft-deleted steps.
     */
    @Query("SELECT * FROM workout_steps WHERE workoutId=:workoutId ORDER BY `index`")
    fun loadWorkoutStepsSync(workoutId: Long): List<WorkoutStep>

    /**
     * Matches on parentWorkoutId rather than workoutId and hides soft-deleted steps.
     */
    @Query("SELECT * FROM workout_steps WHERE parentWorkoutId=:workoutId AND isDeleted = 0 ORDER BY `index`")
    fun loadFilteredWorkoutSteps(workoutId: Long): LiveData<List<WorkoutStep>>

}

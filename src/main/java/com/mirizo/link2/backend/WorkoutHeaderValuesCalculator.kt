/*
 * Estimates a workout's total duration from its steps and writes it into the workout. The callback
 * is invoked synchronously after the estimate, and the time taken is logged.
 */
package com.mirizo.link2.backend

import android.util.Log
import com.garmin.fit.WktStepDuration
import com.mirizo.core.unit.getKmh
import com.mirizo.core.unit.getMps
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.db.entity.isIntervalInfo

class WorkoutHeaderValuesCalculator {

    fun calculate(workout: Workout, workoutSteps: List<WorkoutStep>, callback: () -> Unit) {
        val calculateTimesAndDistance = System.currentTimeMillis()
        calculateDuration(workout, workoutSteps)
        val duration = System.currentTimeMillis() - calculateTimesAndDistance
        Log.d(TAG, "Duration: $duration")
        callback()
    }

    private fun calculateDuration(workout: Workout, workoutSteps: List<WorkoutStep>) {
        var totalDuration = 0

        // Plain steps add their own duration. An interval info step adds the repeated block once
        // more for each extra pass, because the first pass was already counted through the plain
        // steps.
        workoutSteps.forEach { step ->
            if (!step.isIntervalInfo()) {
                totalDuration += getDuration(step)
                Log.d(TAG, "duration (step) = ${getDuration(step)}, total: $totalDuration")
            } else {
                // A null repeat count is treated as 2, giving one extra pass; for example,
                // repeatSteps 3 runs the loop for 2 and 3, adding the block twice.
                val iterations = step.repeatSteps ?: 2L
                if (iterations > 1L)  {
                    // durationStep is used as the start index and messageIndex as the exclusive
                    // end, so the interval info step itself is not added again.
                    val intervalTotalSteps = workoutSteps.subList(step.durationStep!!.toInt(), step.messageIndex)
                    for (numberOfIterations in 2..iterations) {
                        intervalTotalSteps.forEach {
                            totalDuration += getDuration(it)
                            Log.d(TAG, "duration (step) = ${getDuration(it)}, total: $totalDuration")
                        }
                    }
                }
            }
        }

        workout.duration = totalDuration.toLong()
    }

    private fun getDuration(workoutStep: WorkoutStep): Int {
        return when(workoutStep.durationType) {
            WktStepDuration.TIME -> workoutStep.durationTime ?: 0
            WktStepDuration.DISTANCE -> {
                // calculate time-equivalent of distance using fixed 20kmh as target speed
                ((workoutStep.durationDistance?.toDouble() ?: 0.0) / getMps(getKmh(20.0f)).amount * 100).toInt()
            }
            else -> 30000
        }
    }

    companion object {
        private const val TAG = "WorkoutHeaderValuesCalculator"
    }
}

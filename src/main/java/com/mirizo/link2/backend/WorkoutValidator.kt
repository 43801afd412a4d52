/*
 * Runs an optional header value calculation for a workout, then passes the steps to the callback
 * once that calculation has finished.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep

class WorkoutValidator {

    private var headerValuesCalculated = false

    private val calculateWorkoutHeaderValues = WorkoutHeaderValuesCalculator()

    fun validate(
        workout: Workout,
        workoutSteps: List<WorkoutStep>,
        calculateHeaderValues: Boolean,
        callback: (List<WorkoutStep>) -> Unit
    ) {
        // The flag starts true when no calculation is requested. Otherwise it turns true only in
        // the calculator's callback, and onValidateComplete checks it before passing on the steps.
        headerValuesCalculated = !calculateHeaderValues

        if (calculateHeaderValues) {
            calculateWorkoutHeaderValues.calculate(workout, workoutSteps) {
                headerValuesCalculated = true
                onValidateComplete(workoutSteps, callback)
            }
        } else {
            onValidateComplete(workoutSteps, callback)
        }
    }

    private fun onValidateComplete(workoutSteps: List<WorkoutStep>, callback: (List<WorkoutStep>) -> Unit) {
        if (headerValuesCalculated)  {
            callback(workoutSteps)
        }
    }
}

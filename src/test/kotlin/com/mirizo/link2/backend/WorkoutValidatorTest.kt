/*
 * Checks that WorkoutValidator.validate hands the caller's own step list back through its
 * callback, and that it sets the workout's total duration only when asked to calculate. The
 * calculating case mixes timed steps, a repeat step that reruns earlier steps, and an open step.
 */
package com.mirizo.link2.backend

import android.app.Application
import com.garmin.fit.WktStepDuration
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkoutValidatorTest {

    private fun workout() = Workout(guid = "w", modificationDate = 0L)

    /**
     * Builds a timed step with the given message index and its duration in milliseconds.
     */
    private fun time(index: Int, ms: Int) =
        WorkoutStep(workoutId = 1, messageIndex = index, durationType = WktStepDuration.TIME, durationTime = ms)

    @Test
    fun durationCountsRepeatedBlocksAndDefaults() {
        val workout = workout()
        val steps = listOf(
            time(0, 60_000),
            time(1, 30_000),
            // repeat steps 0..1 three times in all: two more passes
            WorkoutStep(workoutId = 1, messageIndex = 2, durationType = WktStepDuration.REPEAT_UNTIL_STEPS_CMPLT,
                durationStep = 0, repeatSteps = 3),
            // an open step counts 30 s
            WorkoutStep(workoutId = 1, messageIndex = 3, durationType = WktStepDuration.OPEN)
        )
        var result: List<WorkoutStep>? = null
        // The assertions read result right after this call, so they depend on the callback having
        // run before validate returns.
        WorkoutValidator().validate(workout, steps, true) { result = it }

        assertSame(steps, result)
        // Steps 0 and 1 give 90_000 ms, the repeat adds 2 × 90_000 = 180_000 and the open step
        // 30_000, so the total is 300_000 ms.
        assertEquals(90_000L + 2 * 90_000L + 30_000L, workout.duration)
    }

    @Test
    fun withoutCalculationTheStepsPassUnchanged() {
        val workout = workout()
        val steps = listOf(time(0, 60_000))
        var result: List<WorkoutStep>? = null
        WorkoutValidator().validate(workout, steps, false) { result = it }
        assertSame(steps, result)
        // With calculation off the duration stays null rather than being set to zero.
        assertNull(workout.duration)
    }
}

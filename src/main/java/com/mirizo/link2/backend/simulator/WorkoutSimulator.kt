/*
 * Fills the database with randomly generated sample workouts, each with one warm-up step, one or
 * two random main-part entries and one cool-down step. populateDatabase works on an IO coroutine:
 * it inserts a bare workout first to obtain its row id, builds steps that carry that id, and
 * passes them through WorkoutValidator. The validator's callback stores the steps and then updates
 * the workout. The step builders share one running messageIndex counter, so indices are contiguous
 * from 0. Each repeat step's durationStep points back to the first step of the block it closes.
 */
package com.mirizo.link2.backend.simulator

import android.content.Context
import android.util.Log
import com.garmin.fit.CPortalId
import com.garmin.fit.Intensity
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepTarget
import com.mirizo.link2.backend.SportType
import com.mirizo.link2.backend.WorkoutValidator
import com.mirizo.link2.db.AppDatabase
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.db.entity.WorkoutStep
import java.util.Calendar
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WorkoutSimulator(
    var context: Context
) {

    companion object {
        const val TAG = "TrackSimulator"
        /**
         * Number of workouts created per populateDatabase call.
         */
        const val simulateWorkoutsCount = 2

        @Volatile
        private var INSTANCE: WorkoutSimulator? = null

        /**
         * Double-checked locking, so only the first caller's context is kept and contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): WorkoutSimulator =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: WorkoutSimulator(context).also { INSTANCE = it }
            }
    }

    private val scope = CoroutineScope(Dispatchers.IO)

    fun populateDatabase() {
        scope.launch {
            repeat(simulateWorkoutsCount) {
                val workout = createExampleWorkout()
                // The insert must happen before building the steps, because each step copies
                // workout.id as its workoutId.
                workout.id = AppDatabase.getInstance(context).workoutDao().insert(workout)
                val workoutSteps = createExampleWorkoutSteps(workout)
                // The list handed to the callback, not workoutSteps, is what gets stored; inside
                // the launched coroutine the steps are inserted before the workout is updated.
                WorkoutValidator().validate(workout, workoutSteps, true) { steps ->
                    scope.launch {
                        AppDatabase.getInstance(context).workoutStepDao().insertAll(steps)
                        AppDatabase.getInstance(context).workoutDao().update(workout)
                    }
                }
            }
            // This log line does not wait for the coroutines launched from the validator callback,
            // so inserts may still be pending when it prints.
            Log.d(TAG, "Simulated workouts: $simulateWorkoutsCount")
        }
    }

    private fun createExampleWorkout(): Workout {
        val titleList = arrayListOf("Quäl dich", "Locker angehen", "Power Training")
        val workout = com.mirizo.link2.db.entity.Workout(
            creationTimestamp = Calendar.getInstance().timeInMillis,
            guid = UUID.randomUUID().toString().uppercase(),
            modificationDate = Calendar.getInstance().timeInMillis,
            portalId = CPortalId.SIGMA,
            sportId = getRandomSportId(),
            name = titleList[Random.nextInt(0, titleList.size)]
        )
        return workout
    }

    /**
     * nextInt's upper bound is exclusive, so any index from 0 to size-1 can be picked; an empty
     * type list falls back to id 1.
     */
    private fun getRandomSportId(): Short {
        val sportList = SportType.types()
        // Get the random Sport
        val randomIndex = sportList.size
        return if (randomIndex > 0) {
            sportList[Random.nextInt(0, randomIndex)].id
        } else {
            1
        }
    }

    private fun getRandomDurationType(): WktStepDuration {
        val durationTypeList = listOf(
            WktStepDuration.DISTANCE,
            WktStepDuration.TIME,
            WktStepDuration.HR_GREATER_THAN,
            WktStepDuration.HR_LESS_THAN,
            WktStepDuration.CALORIES,
            WktStepDuration.POWER_LESS_THAN,
            WktStepDuration.POWER_GREATER_THAN,
            WktStepDuration.OPEN
        )
        // Each of the eight listed duration types is equally likely, since the bound equals the
        // list size.
        return durationTypeList[Random.nextInt(0, durationTypeList.size)]
    }
    private fun getRandomRepeatDurationType(): WktStepDuration {
        val durationTypeList = listOf(
            WktStepDuration.REPEAT_UNTIL_STEPS_CMPLT,
            WktStepDuration.REPEAT_UNTIL_DISTANCE,
            WktStepDuration.REPEAT_UNTIL_TIME
        )
        return durationTypeList[Random.nextInt(0, durationTypeList.size)]
    }

    private fun getRandomTargetType(): WktStepTarget {
        val targetTypeList = listOf(
            WktStepTarget.SPEED,
            WktStepTarget.HEART_RATE,
            WktStepTarget.OPEN,
            WktStepTarget.CADENCE,
            WktStepTarget.POWER
        )
        return targetTypeList[Random.nextInt(0, targetTypeList.size)]
    }

    /**
     * workoutId and messageIndex are left at 0 here; createExampleWorkoutSteps overwrites both
     * after the call.
     */
    private fun getRandomWorkoutStep(): WorkoutStep {
        val item = WorkoutStep(
            workoutId = 0,
            messageIndex = 0,
            stepName = "Active",
            durationType = getRandomDurationType(),
            targetType = getRandomTargetType(),
            intensity = Intensity.ACTIVE
        )

        // Set duration values into the step
        when(item.durationType) {
            WktStepDuration.DISTANCE -> {item.durationDistance = Random.nextFloat() * 10000 }
            // nextInt(5,30) yields 5 to 29, so durationTime ranges from 30000 to 174000; for
            // example, 10 gives 60000.
            WktStepDuration.TIME -> {item.durationTime = Random.nextInt(5,30)*6000 }
            // The upper bound is exclusive, so the value falls in 220 to 339; the same range is
            // used for HR_LESS_THAN.
            WktStepDuration.HR_GREATER_THAN -> { item.durationHr = Random.nextLong(220L, 340L) }
            WktStepDuration.HR_LESS_THAN -> { item.durationHr = Random.nextLong(220L, 340L) }
            WktStepDuration.CALORIES -> { item.durationCalories = Random.nextLong(200L, 1000L) }
            WktStepDuration.POWER_LESS_THAN -> { item.durationPower = Random.nextLong(1000L, 3000L) }
            WktStepDuration.POWER_GREATER_THAN -> { item.durationPower = Random.nextLong(1000L, 3000L) }
            else -> { item.durationValue = 0 }
        }

        // Set target values into the step
        when(item.targetType) {
            WktStepTarget.SPEED -> {
                item.targetSpeedZone = 0
                // speedA lies in [0, 10/3.6) and speedB in [0, 50/3.6); taking min and max below
                // guarantees low ≤ high whichever is larger.
                val speedA = Random.nextFloat() * 10/3.6F
                val speedB = Random.nextFloat() * 50/3.6F
                item.customTargetSpeedLow = min(speedA, speedB)
                item.customTargetSpeedHigh = max(speedA, speedB)
                              }
            WktStepTarget.HEART_RATE -> { item.targetHrZone = 0
                // The low range 220–259 and the high range 260–339 do not overlap, so low is
                // always below high. Cadence (30–59 vs 60–119) and power (1000–1999 vs 2000–2999)
                // follow the same pattern.
                item.customTargetHrLow = Random.nextLong(220,260)
                item.customTargetHrHigh = Random.nextLong(260,340)}
            WktStepTarget.CADENCE -> {  item.targetCadenceZone = 0
                item.customTargetCadenceLow = Random.nextLong(30,60)
                item.customTargetCadenceHigh = Random.nextLong(60,120)
            }
            WktStepTarget.POWER ->   {  item.targetPowerZone = 0
                item.customTargetPowerLow = Random.nextLong(1000,2000)
                item.customTargetPowerHigh = Random.nextLong(2000,3000) }
            else -> item.targetValue = 0
        }

        return item
    }

    /**
     * Returns steps in messageIndex order, with between 3 entries (warm-up, one plain step,
     * cool-down) and 8 entries (warm-up, two repeat blocks of two steps plus their repeat steps,
     * cool-down).
     */
    private fun createExampleWorkoutSteps(workout: Workout): List<WorkoutStep> {
        val list: MutableList<WorkoutStep> = ArrayList()
        var messageIndex = 0

        // Always one warm up step
        val warmUpDurationType = if (Random.nextBoolean())  WktStepDuration.DISTANCE else WktStepDuration.TIME
        // The warm-up takes messageIndex 0, and exactly one of durationDistance or durationTime is
        // set, matching the chosen duration type.
        list.add(
            WorkoutStep(
                workoutId = workout.id,
                messageIndex = messageIndex++,
                stepName = "Warm up",
                durationType = warmUpDurationType,
                durationDistance = if (warmUpDurationType == WktStepDuration.DISTANCE) 1000f else null,
                durationTime = if (warmUpDurationType == WktStepDuration.TIME) 30000 else null,
                targetType = WktStepTarget.HEART_RATE,
                targetHrZone = 0L,
                customTargetHrLow = 200L,
                customTargetHrHigh = 220L,
                intensity = Intensity.WARMUP,
                notes = "Ruhig angehen"
            )
        )

        // Random main part steps
        val mainPartSize = Random.nextInt(1,3)
        // mainPartSize comes from nextInt(1,3), so the loop runs once or twice.
        for (idx in 0 until mainPartSize) {
            if (Random.nextBoolean()) {
                val item = getRandomWorkoutStep()
                item.messageIndex = messageIndex++
                item.workoutId = workout.id
                list.add(item)
            } else {
                // Repeat step
                val repeatSize = Random.nextInt(1,3)
                // The index of the block's first step is captured before the loop advances the
                // counter, so the repeat step can refer back to it.
                val repeatMessageIndex = messageIndex.toLong()
                for (idx2 in 0 until repeatSize) {
                    val item = getRandomWorkoutStep()
                    item.messageIndex = messageIndex++
                    item.workoutId = workout.id
                    list.add(item)
                }
                // The repeat step follows its block. For example, warm-up 0 and a block at 1 and 2
                // give a repeat step at 3 with durationStep 1.
                val item = WorkoutStep(workoutId = workout.id, messageIndex = messageIndex++, durationType = getRandomRepeatDurationType(), durationStep = repeatMessageIndex)
                when(item.durationType) {
                    // Repeat parameters are fixed rather than random. REPEAT_UNTIL_TIME uses
                    // 6*60000 = 360000.
                    WktStepDuration.REPEAT_UNTIL_STEPS_CMPLT -> { item.repeatSteps = 3 }
                    WktStepDuration.REPEAT_UNTIL_DISTANCE -> {item.repeatDistance = (10000).toFloat() }
                    WktStepDuration.REPEAT_UNTIL_TIME -> {item.repeatTime = 6*60000 }
                    else -> { }
                }
                list.add(item)
            }
        }

        // Always one cool down step
        list.add(
            WorkoutStep(
                workoutId = workout.id,
                messageIndex = messageIndex++, stepName = "Cool down", durationType = WktStepDuration.OPEN,
                intensity = Intensity.COOLDOWN,
                notes = "Runter kommen"
            )
        )
        // The cool-down always receives the last index, one past the final main-part step.
        return list
    }

}

/*
 * Builds the HTML-formatted text description of a workout for the overview and groups its steps
 * into phases. makeCustomSteps, an override of the base model, turns the flat step list into
 * WorkoutPhaseUIModel entries. Each entry is either a lone step or an interval step with the steps
 * it repeats. getDescription walks those phases and renders each step's duration and target
 * through getWorkoutStepDescription, returning an empty string until phases is filled. Units
 * follow the held Settings. Heart rate and power values are shown as a percentage or an absolute
 * value depending on an offset in the stored number, and text pieces come from string resources
 * via the held Context.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.content.Context
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.link2.R
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.base.BaseWorkoutStepUIModel
import com.mirizo.link2.ui.base.BaseWorkoutUIModel
import com.mirizo.link2.ui.settings.devices.workouts.WorkoutGraphicEntry
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.utils.Formatter

fun WorkoutPhaseUIModel.isSimple(): Boolean {
    // A phase is simple when its head step is not interval info, meaning it stands alone and has
    // no child steps.
    return !phase.isIntervalInfo
}

class WorkoutOverviewUIModel(

    var context: Context,

    var settings: Settings,

    workout: Workout

) : BaseWorkoutUIModel(workout) {

    /**
     * The list the overview adapter diffs against in swapData.
     */
    var listItems: List<WorkoutOverviewItem> = mutableListOf()
    /**
     * Filled by makeCustomSteps in ascending messageIndex order.
     */
    var phases:List<WorkoutPhaseUIModel> = emptyList()
    var graphicEntries:List<WorkoutGraphicEntry> = emptyList()

    /**
     * Numbers phases in order from 1 and joins them into one HTML string. A simple phase becomes a
     * bold heading with its step name, followed by its step text on the next line. An interval
     * phase puts the repeat text itself in the bold heading and then appends each child step's
     * name and text.
     */
    fun getDescription(): String {
        var stepCount = 0
        var stepDescription = ""
        for (phase in phases) {
            val stepPhase = getWorkoutStepDescription(phase.phase)
            if (stepPhase != "") {
                stepCount++
                if (stepCount > 1) {
                    // Separates phases, so no break precedes the first one.
                    stepDescription += "<br>"
                }

                val stepPhaseString = context.getString(R.string.workout_description_step_phase)

                // Example: a simple third phase named Warmup gives "<b>{label} 3: Warmup</b><br>"
                // followed by its duration and target text; a null name leaves the name part
                // empty.
                if (phase.isSimple()) {
                    stepDescription += "<b>" + stepPhaseString + " " + stepCount + ": " + (phase.phase.stepName ?: "") +
                            "</b>" +
                            "<br>" + stepPhase

                    // Simple phases have no children, so the interval rendering below is skipped.
                    continue
                }

                stepDescription += "<b>" + stepPhaseString + " " + stepCount + ": " + stepPhase + "</b>"

                // Children arrive in workout order because makeCustomSteps reversed them back.
                // Each child's text ends in "<br>", which separates it from the next child's name.
                for (step in phase.steps) {
                    stepDescription += (step.stepName ?: "")
                    var stepStepDescription = getWorkoutStepDescription(step)
                    stepDescription += ": " + stepStepDescription
                }
            }
        }
        return stepDescription
    }

    /**
     * Returns "<duration> <target><br>" for one step: duration text chosen by durationType, a
     * space, target text chosen by targetType, then a line break. The result is therefore never
     * empty even when both parts are.
     */
    private fun getWorkoutStepDescription(workoutStep: BaseWorkoutStepUIModel): String {
        var description = ""
        description += when(workoutStep.durationType) {
            // durationTime is divided by 100 before formatting, and a null value falls back to
            // 100, which becomes 1. Example: 360000 is passed on as 3600.
            WktStepDuration.TIME -> {
                // example H:MM:SS
                Formatter.formatRideTime((workoutStep.durationTime?.toLong() ?: 100) / 100, RideTimeFormat.H_MM_SS) +
                        " " + context.getString(R.string.unit_h)
            }

            WktStepDuration.DISTANCE -> {
                // The stored distance is treated as meters, and null counts as 0.
                getDistanceString(workoutStep.durationDistance ?: 0f)
            }

            WktStepDuration.CALORIES -> {
                workoutStep.durationCalories.toString() + " " + context.getString(R.string.unit_kcal)
            }

            WktStepDuration.HR_GREATER_THAN -> {
                // Heart-rate values go through getPercentOrAbsolutHr, and the HR cases below read
                // them the same way.
                context.getString(R.string.workout_description_greater_than) + " " +
                        getPercentOrAbsolutHr(
                            workoutStep.durationHr,
                            context.getString(R.string.unit_bpm),
                            "% hr max"
                        )
            }

            WktStepDuration.HR_LESS_THAN -> {
                context.getString(R.string.workout_description_less_than) + " " +
                        getPercentOrAbsolutHr(
                            workoutStep.durationHr,
                            context.getString(R.string.unit_bpm),
                            "% hr max"
                        )
            }

            WktStepDuration.POWER_GREATER_THAN -> {
                // Power values go through getPercentOrAbsolutPower, whose cutoff is 1000 rather
                // than 100.
                context.getString(R.string.workout_description_greater_than) + " " +
                        getPercentOrAbsolutPower(
                            workoutStep.durationPower,
                            context.getString(R.string.unit_watt),
                            "% ftp"
                        )
            }

            WktStepDuration.POWER_LESS_THAN -> {
                context.getString(R.string.workout_description_less_than) + " " +
                        getPercentOrAbsolutPower(
                            workoutStep.durationPower,
                            context.getString(R.string.unit_watt),
                            "% ftp"
                        )
            }

            WktStepDuration.OPEN -> {
                context.getString(R.string.workout_description_target_open)
            }

            WktStepDuration.REPEAT_UNTIL_TIME -> {
                // Uses the same divide-by-100 scaling and null fallback as TIME, but drops the
                // seconds.
                context.getString(R.string.workout_description_repeat_until) + " " +
                        Formatter.formatRideTime((workoutStep.repeatTime?.toLong() ?: 100) / 100, RideTimeFormat.H_MM) +
                        " " + context.getString(R.string.unit_h)
            }

            WktStepDuration.REPEAT_UNTIL_DISTANCE -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        getDistanceString(workoutStep.repeatDistance ?: 0f)

            }

            WktStepDuration.REPEAT_UNTIL_CALORIES -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        workoutStep.repeatCalories +
                        " " + context.getString(R.string.unit_kcal)
            }

            WktStepDuration.REPEAT_UNTIL_HR_GREATER_THAN -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        context.getString(R.string.workout_description_heart_rate) + " " +
                        context.getString(R.string.workout_description_greater_than) + " " +
                        getPercentOrAbsolutHr(
                            workoutStep.repeatHr,
                            context.getString(R.string.unit_bpm),
                            "% hr max"
                        )
            }

            WktStepDuration.REPEAT_UNTIL_HR_LESS_THAN -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        context.getString(R.string.workout_description_heart_rate) + " " +
                        context.getString(R.string.workout_description_less_than) + " " +
                        getPercentOrAbsolutHr(
                            workoutStep.repeatHr,
                            context.getString(R.string.unit_bpm),
                            "% hr max"
                        )
            }

            WktStepDuration.REPEAT_UNTIL_POWER_GREATER_THAN -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        context.getString(R.string.workout_description_power) + " " +
                        context.getString(R.string.workout_description_greater_than) + " " +
                        getPercentOrAbsolutPower(
                            workoutStep.repeatPower,
                            context.getString(R.string.unit_watt),
                            "% ftp"
                        )
            }

            WktStepDuration.REPEAT_UNTIL_POWER_LESS_THAN -> {
                context.getString(R.string.workout_description_repeat_until) + " " +
                        context.getString(R.string.workout_description_power) + " " +
                        context.getString(R.string.workout_description_less_than) + " " +
                        getPercentOrAbsolutPower(
                            workoutStep.repeatPower,
                            context.getString(R.string.unit_watt),
                            "% ftp"
                        )
            }

            WktStepDuration.REPEAT_UNTIL_STEPS_CMPLT -> {
                // A repeat count of null or 0 produces no text for this step.
                if ((workoutStep.repeatSteps ?: 0L) >= 1L) {
                    // A count of exactly 1 uses the once string. Counts of 2 or more fill the
                    // ##count placeholder, so 4 writes 4 into the repeat text.
                    if ((workoutStep.repeatSteps ?: 1L) == 1L) {
                         context.getString(R.string.workout_description_repeat_once)
                    } else    {
                        context.getString(R.string.workout_description_repeat_x_times)
                            .replace("##count", workoutStep.repeatSteps.toString())
                    }
                } else {
                    ""
                }
            }

            else -> {
                // TODO add missing strings
                "durationType " + workoutStep.durationType
            }
        }

        // Added even when the target text comes out empty.
        description += " "

        description += when (workoutStep.targetType) {
            WktStepTarget.SPEED -> {
                // A non-zero zone number takes precedence and prints as the zone. A null or 0 zone
                // falls to the custom low to high range, where a null bound is shown as 0.
                if ((workoutStep.targetSpeedZone ?: 0L) != 0L) {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            context.getString(R.string.workout_description_target_zone_speed) + " " +
                            workoutStep.targetSpeedZone
                } else {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            Formatter.formatSpeed(settings.speedUnit, workoutStep.customTargetSpeedLow ?: 0f) + " - " +
                            Formatter.formatSpeed(settings.speedUnit, workoutStep.customTargetSpeedHigh ?: 0f) + " " + UnitMapper.translate(
                        settings.speedUnit
                    )
                }
            }

            WktStepTarget.CADENCE -> {
                if ((workoutStep.targetCadenceZone ?: 0L) != 0L) {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            context.getString(R.string.workout_description_target_zone_cadence) + " " +
                            workoutStep.targetCadenceZone
                } else {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            workoutStep.customTargetCadenceLow + " - " + workoutStep.customTargetCadenceHigh +
                            " " + context.getString(R.string.unit_rpm)
                }
            }

            WktStepTarget.HEART_RATE -> {
                if ((workoutStep.targetHrZone ?: 0L) != 0L) {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            context.getString(R.string.workout_description_target_zone_hr) + " " +
                            workoutStep.targetHrZone
                } else {
                    // The low bound is decoded with empty units so the unit appears once, after
                    // the high bound. Example: low 150 and high 165 render as 50 and 65 followed
                    // by the bpm unit.
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            getPercentOrAbsolutHr(workoutStep.customTargetHrLow, "", "") + " - " +
                            getPercentOrAbsolutHr(
                                workoutStep.customTargetHrHigh,
                                context.getString(R.string.unit_bpm),
                                "% hr max"
                            )
                }
            }

            WktStepTarget.POWER -> {
                if ((workoutStep.targetPowerZone ?: 0L) != 0L) {
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            context.getString(R.string.workout_description_target_zone_power) + " " +
                            workoutStep.targetPowerZone
                } else {
                    // Same layout as heart rate with the 1000 offset. Example: 1200 and 1250
                    // render as 200 and 250 followed by the watt unit.
                    context.getString(R.string.workout_description_target_zone_at) + " " +
                            getPercentOrAbsolutPower(workoutStep.customTargetPowerLow, "", "") + " - " +
                            getPercentOrAbsolutPower(
                                workoutStep.customTargetPowerHigh,
                                context.getString(R.string.unit_watt),
                                "% ftp"
                            )
                }
            }

            WktStepTarget.OPEN -> {
                context.getString(R.string.workout_description_target_open)
            }

            else -> {
                // TODO add missing strings
                if (workoutStep.targetType != null) {
                    "target " + workoutStep.targetType
                } else {
                    ""
                }
            }
        }

        // getDescription depends on this trailing break to separate lines.
        description += "<br>"

        return description
    }

    /**
     * Values from 0 to 100 are read as percent of max heart rate. Larger values are bpm offset by
     * 100, so 85 gives "85 % hr max" and 245 gives 145 in bpm. A null value is compared as 0 and
     * so takes the percent branch.
     */
    private fun getPercentOrAbsolutHr(
        fitValue: Long?,
        absoluteUnit: String,
        percentUnit: String
    ): String {
        return if ((fitValue ?: 0L) <= 100L) {
            fitValue.toString() + " " + percentUnit
        } else {
            ((fitValue ?: 0L) - 100L).toString() + " " + absoluteUnit
        }
    }

    /**
     * Values from 0 to 1000 are read as percent of FTP. Larger values are watts offset by 1000, so
     * 95 gives "95 % ftp" and 1250 gives 250 in watts.
     */
    private fun getPercentOrAbsolutPower(
        fitValue: Long?,
        absoluteUnit: String,
        percentUnit: String
    ): String {
        return if ((fitValue ?: 0L) <= 1000L) {
            fitValue.toString() + " " + percentUnit
        } else {
            ((fitValue ?: 0L) - 1000L).toString() + " " + absoluteUnit
        }
    }

    private fun getDistanceString(distanceValue: Float): String {
        // Converts meters to kilometers or miles and passes 2 as the precision; 2500 becomes 2.5
        // kilometers before formatting. Any other distance unit yields an empty string.
        return if (settings.distanceUnit == LengthUnit.Factory.KILOMETER) {
            Formatter.format(distanceValue.meters.kilometers.amount, 2) +
                    " " + UnitMapper.translate(settings.distanceUnit)
        } else if (settings.distanceUnit == LengthUnit.Factory.MILE) {
            Formatter.format(distanceValue.meters.miles.amount, 2) +
                    " " + UnitMapper.translate(settings.distanceUnit)
        } else {
            ""
        }
    }

    /**
     * Steps are walked in descending messageIndex order, so an interval step comes before the
     * steps it repeats. Its durationStep holds the messageIndex of the first repeated step, and
     * the difference gives how many steps follow it in this list. Example: indices 0 to 5, where 5
     * is an interval with durationStep 2, walk as [5,4,3,2,1,0]. Step 5 takes 4, 3 and 2, leaving
     * phases 5{4,3,2}, 1 and 0, which end as 0, 1, 5{2,3,4} after the final reversal.
     */
    override fun makeCustomSteps(workoutSteps: List<BaseWorkoutStepUIModel>) {

        // map intervals to phases

        val simpleSteps = workoutSteps.sortedBy { it.messageIndex }.reversed()
        // Position in the descending list, not a messageIndex.
        var currentSimpleStep = 0
        val phases = mutableListOf<WorkoutPhaseUIModel>()

        while (currentSimpleStep < simpleSteps.size) {
            val uiModel = simpleSteps[currentSimpleStep]

            if (!uiModel.isIntervalInfo) {
                phases.add(WorkoutPhaseUIModel(uiModel, emptyList()))
            } else {
                // durationStep!! throws if an interval step lacks it. The repeated steps must
                // directly follow it in the descending list, or the range below reads past the
                // end.
                val stepCount = (uiModel.messageIndex - uiModel.durationStep!!).toInt()
                val stepForPhase = mutableListOf<BaseWorkoutStepUIModel>()

                (currentSimpleStep + 1..currentSimpleStep + stepCount).forEach {
                    stepForPhase.add(simpleSteps[it])
                }
                // the steps consumed by this interval are skipped
                currentSimpleStep += stepCount
                phases.add(WorkoutPhaseUIModel(uiModel, stepForPhase))
            }
            // Steps past the interval step itself, or past the single simple step.
            currentSimpleStep++
        }

        // Reversing restores ascending messageIndex order for the phases and, through the
        // reassignment below, for each phase's children.
        this.phases = phases.reversed().map {
            if (it.steps.isNotEmpty()) {
                it.steps = it.steps.reversed()
            }
            it
        }
    }

}

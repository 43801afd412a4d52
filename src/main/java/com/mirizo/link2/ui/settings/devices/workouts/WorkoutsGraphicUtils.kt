/*
 * Turns workout steps into x/y points for a workout graph. getGraphicEntries walks the steps in
 * order and maps each plain step through getXValue, which gives a width in seconds (estimated when
 * the step is not time based), and through getYValue, which gives a height of about 0 to 1 from
 * the custom target and the intensity. A repeat step adds copies of the block it repeats, and a
 * recursive call on the earlier steps finds where that block starts in the output. Nothing is
 * stored between calls, and all members live in the companion object.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import com.garmin.fit.Intensity
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepTarget
import com.mirizo.core.unit.kmh
import com.mirizo.core.unit.mps
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.db.entity.isIntervalInfo
import com.mirizo.link2.utils.GpxUtils

class WorkoutsGraphicUtils {

    companion object {
        /**
         * Returns the x axis position for a workout step based
         * on the durationTime (for workout ui graphic view).
         *
         * The unit for the x axis is seconds.
         */
        private fun getXValue(workoutStep: WorkoutStep): Int {
            // Any duration type other than TIME and DISTANCE gets a fixed width of 300 seconds, so
            // the step still takes up space on the graph.
            return when (workoutStep.durationType) {
                // durationTime is in hundredths of a second. For example, 60000 gives 600. A null
                // duration gives 0.
                WktStepDuration.TIME -> {
                    (workoutStep.durationTime ?: 0) / 100
                }
                // The distance is divided by the speed value from 20f.kmh.mps.amount, so a longer
                // distance gives a wider step, and toInt cuts off the fraction.
                WktStepDuration.DISTANCE -> {
                    // Assume average speed of 20 km/h if converting to time
                    ((workoutStep.durationDistance ?: 0).toDouble() / 20f.kmh.mps.amount).toInt()
                }
                else -> 300
            }
        }

        /**
         * Returns the y axis position for a workout step based
         * on the target type and the intensity (for workout ui graphic view).
         *
         * The y axis unit is not defined.
         */
        private fun getYValue(workoutStep: WorkoutStep): Double {

            // Scale of the y axis per target type (capped at 1.0):
            // speed: km/h / 50
            // heart rate: 0 ... 100 as percent / 100, above as (BPM - 100) / 200
            // cadence: RPM / 250
            // power: 0 ... 1000 as FTP percent / 100 * 250 / 500, above as (W - 1000) / 500
            val maxSpeed = 50
            val maxHr = 200
            val maxCadence = 250
            val maxPower = 500

            // Only a custom target counts, marked by a zone of 0; a null or non-zero zone gives
            // null here. The high bound feeds the start value and the low bound feeds the end
            // value.
            val avgSpeedStart = when (workoutStep.targetType) {
                WktStepTarget.SPEED -> {
                    if (workoutStep.targetSpeedZone != null && workoutStep.targetSpeedZone == 0L) {
                        // The speed is multiplied by 3.6 and divided by 50, so 10 gives 36 / 50 =
                        // 0.72.
                        GpxUtils.min(1.0, workoutStep.customTargetSpeedHigh?.times(3.6)?.div(maxSpeed))
                    } else {
                        null
                    }
                }
                else -> null
            }
            val avgSpeedEnd = when (workoutStep.targetType) {
                WktStepTarget.SPEED -> {
                    if (workoutStep.targetSpeedZone != null && workoutStep.targetSpeedZone == 0L) {
                        GpxUtils.min(1.0, workoutStep.customTargetSpeedLow?.times(3.6)?.div(maxSpeed))
                    } else {
                        null
                    }
                }
                else -> null
            }

            val avgHrStart = when (workoutStep.targetType) {
                WktStepTarget.HEART_RATE -> {
                    if (workoutStep.targetHrZone != null && workoutStep.targetHrZone == 0L) {
                        val hrHigh = workoutStep.customTargetHrHigh
                        if (hrHigh != null) {
                        // Values up to 100 are read as a percent, so 80 gives 0.8, and larger
                        // values are shifted by 100 and divided by 200, so 250 gives 0.75.
                        if (hrHigh <= 100) {
                                    hrHigh / 100.0
                        } else {
                                    GpxUtils.min(1.0, (hrHigh - 100) / maxHr.toDouble())
                                }
                            } else null
                        } else {
                            null
                        }
                    }
                else -> null
            }
            val avgHrEnd = when (workoutStep.targetType) {
                WktStepTarget.HEART_RATE -> {
                    if (workoutStep.targetHrZone != null && workoutStep.targetHrZone == 0L) {
                        val hrLow = workoutStep.customTargetHrLow
                        if (hrLow != null) {
                        if (hrLow <= 100) {
                                    hrLow / 100.0
                        } else {
                                    GpxUtils.min(1.0, (hrLow - 100) / maxHr.toDouble())
                                }
                            } else null
                        } else {
                            null
                        }
                    }
                else -> null
            }

            // A custom cadence is divided by 250, so 90 gives 0.36.
            val avgCadenceStart = when (workoutStep.targetType) {
                WktStepTarget.CADENCE -> {
                    if (workoutStep.targetCadenceZone != null && workoutStep.targetCadenceZone == 0L) {
                        GpxUtils.min(1.0, workoutStep.customTargetCadenceHigh?.toDouble()?.div(maxCadence))
                    } else {
                        null
                    }
                }
                else -> null
            }
            val avgCadenceEnd = when (workoutStep.targetType) {
                WktStepTarget.CADENCE -> {
                    if (workoutStep.targetCadenceZone != null && workoutStep.targetCadenceZone == 0L) {
                        GpxUtils.min(1.0, workoutStep.customTargetCadenceLow?.toDouble()?.div(maxCadence))
                    } else {
                        null
                    }
                }
                else -> null
            }

            val avgPowerStart = when (workoutStep.targetType) {
                WktStepTarget.POWER -> {
                    if (workoutStep.targetPowerZone != null && workoutStep.targetPowerZone == 0L) {
                        val powerHigh = workoutStep.customTargetPowerHigh
                        if (powerHigh != null) {
                        // Values up to 1000 are read as a percent and scaled by 250 / 500, so 100
                        // gives 0.5 and 200 gives 1.0; above that, 1250 gives (1250 - 1000) / 500
                        // = 0.5.
                        if (powerHigh <= 1000) {
                                GpxUtils.min(1.0, powerHigh / 100.0 * 250 / maxPower)
                        } else {
                                GpxUtils.min(1.0, (powerHigh - 1000) / maxPower.toDouble())
                                }
                            } else null
                        } else {
                            null
                        }
                    }
                else -> null
            }
            val avgPowerEnd = when (workoutStep.targetType) {
                WktStepTarget.POWER -> {
                    if (workoutStep.targetPowerZone != null && workoutStep.targetPowerZone == 0L) {
                        val powerLow = workoutStep.customTargetPowerLow
                        if (powerLow != null) {
                        if (powerLow <= 1000) {
                                GpxUtils.min(1.0, powerLow / 100.0 * 250 / maxPower)
                        } else {
                                GpxUtils.min(1.0, (powerLow - 1000) / maxPower.toDouble())
                                }
                            } else null
                        } else {
                            null
                        }
                    }
                else -> null
            }

            // only the value of the step's target type is set
            val avgStart = listOfNotNull(avgSpeedStart, avgHrStart, avgCadenceStart, avgPowerStart).maxOrNull()
            val avgEnd = listOfNotNull(avgSpeedEnd, avgHrEnd, avgCadenceEnd, avgPowerEnd).maxOrNull()

            // An active step is drawn at its high bound, or at 0.8 without one; any other step
            // sits at the midpoint of both bounds, so a heart rate of 80 and 60 gives 0.7, or at
            // 0.3 when either bound is missing.
            return when (workoutStep.intensity) {
                Intensity.ACTIVE -> avgStart ?: 0.8
                else -> {
                    if (avgStart != null && avgEnd != null) {
                        (avgStart + avgEnd) * 0.5
                    } else {
                        0.3
                    }
                }
            }
        }

        /**
         * Returns coordinates for workout ui graphic view.
         */
        fun getGraphicEntries(steps: List<WorkoutStep>): List<WorkoutGraphicEntry> {
            // Entries are appended in step order, so an entry's index in result matches its place
            // on the graph.
            val result = mutableListOf<WorkoutGraphicEntry>()
            for (step in steps) {
                if (step.isIntervalInfo().not()) {
                    result.add(
                        WorkoutGraphicEntry(
                            xValue = getXValue(step),
                            yValue = getYValue(step)
                        )
                    )
                } else {
                    // A null repeat count is treated as 2, and a count of 1 or less adds nothing.
                    val repeatSteps = step.repeatSteps ?: 2
                    if (repeatSteps > 1) {
                        // the repeated steps were already added once, so add the remaining repetitions
                        val blockStart = getGraphicEntries(steps.subList(0, step.durationStep!!.toInt())).size
                        // The block is copied with toList, because a subList view of result would
                        // be invalidated by the addAll below.
                        val blockEntries = result.subList(blockStart, result.size).toList()
                        for (repeat in 2..repeatSteps) {
                            result.addAll(blockEntries)
                        }
                    }
                }
            }

            return result
        }
    }

}

/*
 * Builds a UI-side copy of one stored WorkoutStep, tied to the BaseWorkoutUIModel that owns it. At
 * construction, every field of the step is read into a mutable property of the same name.
 * Reassigning these properties later leaves the step entity unchanged.
 */
package com.mirizo.link2.ui.base

import com.garmin.fit.Intensity
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepTarget
import com.mirizo.link2.db.entity.WorkoutStep
import com.mirizo.link2.db.entity.isIntervalInfo

/**
 * Both the parent workout model and the source step stay reachable, so a caller can go back to the
 * entity after editing the copy.
 */
class BaseWorkoutStepUIModel(
	val workout: BaseWorkoutUIModel,
	val step: WorkoutStep
) {
	
	/**
	 * Only messageIndex and durationType are non-null. The remaining properties keep the
	 * nullability of the matching entity fields, so an unset step value stays null here.
	 */
	var messageIndex: Int
	var stepName: String?
	var durationType: WktStepDuration
	var durationValue: Long?
	var durationTime: Int?
	var durationDistance: Float?
	var durationHr: Long?
	var durationCalories: Long?
	var durationStep: Long?
	var durationPower: Long?
	var durationReps: Long?
	var targetType: WktStepTarget?
	var targetValue: Long?
	var customTargetValueHigh: Long?
	var customTargetValueLow: Long?
	var targetSpeedZone: Long?
	var targetHrZone: Long?
	var targetCadenceZone: Long?
	var targetPowerZone: Long?
	var customTargetSpeedHigh: Float?
	var customTargetHrHigh: Long?
	var customTargetCadenceHigh: Long?
	var customTargetPowerHigh: Long?
	var customTargetSpeedLow: Float?
	var customTargetHrLow: Long?
	var customTargetCadenceLow: Long?
	var customTargetPowerLow: Long?
	var repeatSteps: Long?
	var repeatTime: Int?
	var repeatDistance: Float?
	var repeatCalories: Long?
	var repeatHr: Long?
	var repeatPower: Long?
	var intensity: Intensity?
	var notes: String?
	var isIntervalInfo: Boolean
	
	/**
	 * None of the properties has an initializer, so Kotlin requires each one to be assigned in
	 * this block. Any property added above needs a matching line here, or the class will not
	 * compile.
	 */
	init {
		messageIndex = step.messageIndex
		stepName = step.stepName
		durationType = step.durationType
		durationValue = step.durationValue
		durationTime = step.durationTime
		durationDistance = step.durationDistance
		durationHr = step.durationHr
		durationCalories = step.durationCalories
		durationStep = step.durationStep
		durationPower = step.durationPower
		durationReps = step.durationReps
		targetType = step.targetType
		targetValue = step.targetValue
		customTargetValueHigh = step.customTargetValueHigh
		customTargetValueLow = step.customTargetValueLow
		targetSpeedZone = step.targetSpeedZone
		targetHrZone = step.targetHrZone
		targetCadenceZone = step.targetCadenceZone
		targetPowerZone = step.targetPowerZone
		customTargetSpeedHigh = step.customTargetSpeedHigh
		customTargetHrHigh = step.customTargetHrHigh
		customTargetCadenceHigh = step.customTargetCadenceHigh
		customTargetPowerHigh = step.customTargetPowerHigh
		customTargetSpeedLow = step.customTargetSpeedLow
		customTargetHrLow = step.customTargetHrLow
		customTargetCadenceLow = step.customTargetCadenceLow
		customTargetPowerLow = step.customTargetPowerLow
		repeatSteps = step.repeatSteps
		repeatTime = step.repeatTime
		repeatDistance = step.repeatDistance
		repeatCalories = step.repeatCalories
		repeatHr = step.repeatHr
		repeatPower = step.repeatPower
		intensity = step.intensity
		notes = step.notes
		// The flag is computed once from the step, so later edits to the copied fields do not
		// update it.
		isIntervalInfo = step.isIntervalInfo()
	}
}

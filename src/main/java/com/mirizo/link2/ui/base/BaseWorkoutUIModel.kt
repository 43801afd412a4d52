package com.mirizo.link2.ui.base

import com.mirizo.link2.db.entity.Workout

abstract class BaseWorkoutUIModel(
	val workout: Workout,
) {
	//Special variables for the build process:
	var workoutSteps : MutableList<BaseWorkoutStepUIModel> = ArrayList()
	
	var name : String = ""
		set(value) {
			workout.name = value
			field = value
		}

	var totalDuration : Long?
	var hasAnyChartValues : Boolean = false
	
	/**
	 * The initializer above skips the setter, but the name assignment below goes through it, so a
	 * null workout name is also stored as an empty string.
	 */
	init {
		totalDuration = this.workout.duration
		
		//a stored total duration means there are values for the chart:
		if (totalDuration != null)
			hasAnyChartValues = true
		
		//use the name from the workout:
		name = workout.name ?: ""
	}
	
	open fun makeSteps() {
		makeCustomSteps(workoutSteps)
		
	}
	
	abstract fun makeCustomSteps(workoutSteps: List<BaseWorkoutStepUIModel>)
}

package com.mirizo.link2.ui.settings.devices.workouts.overview

import com.mirizo.link2.ui.base.BaseWorkoutStepUIModel

/**
 * Holds one phase step and the list of steps paired with it.
 */
data class WorkoutPhaseUIModel (val phase: BaseWorkoutStepUIModel, var steps:List<BaseWorkoutStepUIModel>)

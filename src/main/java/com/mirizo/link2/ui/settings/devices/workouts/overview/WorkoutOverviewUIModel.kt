package com.mirizo.link2.ui.settings.devices.workouts.overview

/**
 * A phase is simple exactly when it is not interval info.
 */
fun WorkoutPhaseUIModel.isSimple(): Boolean {
    return !phase.isIntervalInfo()
}

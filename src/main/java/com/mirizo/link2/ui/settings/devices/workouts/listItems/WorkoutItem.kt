package com.mirizo.link2.ui.settings.devices.workouts.listItems

import com.garmin.fit.CPortalId
import com.mirizo.link2.db.entity.Workout

/**
 * Mutable copy of workout fields, with workout() returning the source entity.
 */
interface WorkoutItem {
    fun workout(): Workout
    var portalId: CPortalId?
    var workoutId: Long
    var workoutGUID: String?
    var isFavored: Boolean
    var creationTimestamp: Long?
    var duration: Long?
    var name: String?
}

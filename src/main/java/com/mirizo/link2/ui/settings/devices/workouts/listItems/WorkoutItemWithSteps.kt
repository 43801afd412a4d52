package com.mirizo.link2.ui.settings.devices.workouts.listItems

import com.garmin.fit.CPortalId
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.db.entity.Workout
import java.util.Objects

/**
 * A workout row whose steps are loaded when it is bound. Whether it is favoured is read from the
 * prefs of the given device.
 */
class WorkoutItemWithSteps(prefs: Prefs, deviceGUID: String?, val workout: Workout) : ListItem, WorkoutItem {

    override var portalId: CPortalId? = null
    override var workoutId: Long = 0
    override var workoutGUID: String? = null
    override var isFavored: Boolean = false
    override var creationTimestamp: Long? = null
    override var duration: Long? = null
    override var name: String? = null

    /**
     * Fields are copied once here, so later reassignments on the workout do not show up.
     */
    init {
        portalId = workout.portalId
        workoutId = workout.id
        workoutGUID = workout.guid
        isFavored = prefs.getIsFavoredWorkout(deviceGUID, workout.guid)
        creationTimestamp = workout.creationTimestamp
        duration = workout.duration
        name = workout.name
    }

    /**
     * Shifted so that workout id 0 cannot clash with the empty item's id.
     */
    override val id: Long
        get() = workoutId + WORKOUT_ITEM_ID_OFFSET

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) {
            return false
        }
        return id == (other as WorkoutItemWithSteps).id
    }

    override fun hashCode() = Objects.hash(workout.modificationDate)

    override fun workout() = workout
}

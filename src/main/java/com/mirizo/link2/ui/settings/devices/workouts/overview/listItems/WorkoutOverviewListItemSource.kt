package com.mirizo.link2.ui.settings.devices.workouts.overview.listItems

import com.mirizo.link2.ui.base.BaseWorkoutUIModel
import java.util.Objects

class WorkoutOverviewListItemSource(var workoutUIModel: BaseWorkoutUIModel) : WorkoutOverviewItem {

    /**
     * Example: workout id 40 gives this row id 42; the summary row is 40 and the description row
     * is 41.
     */
    override fun getId(): Long {
        // workout id offset by the view type, so each row of a workout gets its own id
        return workoutUIModel.workout.id + getViewType()
    }

    override fun getViewType(): Int {
        return ViewType.SOURCE.viewType.toInt()
    }


    /**
     * Equal only for the same class and the same id.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        if ((other as WorkoutOverviewListItemSource).getId() != this.getId()) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash uses only the id, so it stays consistent with equals.
        return Objects.hash(getId().toInt())
    }
}

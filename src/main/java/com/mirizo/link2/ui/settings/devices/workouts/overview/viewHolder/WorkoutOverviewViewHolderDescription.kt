/*
 * Shows a workout's description in an overview row. Each bind replaces the stored UI model with
 * the one carried by the item, so the workout getter follows the last bound row. The description
 * is then rendered through UITagHandler's HTML conversion, and the text field is made visible.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder

import android.content.Context
import android.view.View
import com.mirizo.link2.backend.UITagHandler
import com.mirizo.link2.databinding.ItemWorkoutOverviewDescriptionBinding
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewUIModel
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewViewModel
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemDescription

class WorkoutOverviewViewHolderDescription(
    view: View,
    var binding: ItemWorkoutOverviewDescriptionBinding,
    var context: Context,
    var viewModel: WorkoutOverviewViewModel,
    var workoutUIModel: WorkoutOverviewUIModel,
    var listener: WorkoutOverviewDescriptionListener
) : WorkoutOverviewViewHolder(view) {

    val workout: Workout
        get() {
            return workoutUIModel.workout
        }

    override fun updateUI(item: WorkoutOverviewItem) {
        // Both casts throw ClassCastException unless the item is a description row whose model is
        // a WorkoutOverviewUIModel.
        this.workoutUIModel = (item as WorkoutOverviewListItemDescription).workoutUIModel as WorkoutOverviewUIModel

        binding.workoutPhasesDescription.setText(UITagHandler.getHtmlFromText(workoutUIModel.getDescription()))
        binding.workoutPhasesDescription.visibility = View.VISIBLE
    }

    interface WorkoutOverviewDescriptionListener {
        fun onDescriptionChanged(newVal: String)
    }

    companion object {
        const val TAG = "WorkoutOverviewDescription"
    }
}

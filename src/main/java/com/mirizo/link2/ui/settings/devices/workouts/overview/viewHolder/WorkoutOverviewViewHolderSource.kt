/*
 * Shows where a workout came from, as an icon and a label. Each bind swaps in the item's UI model,
 * so the workout getter follows the last bound row. It then resolves the source type from that
 * workout's portal id.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.databinding.ItemWorkoutOverviewSourceBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewUIModel
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemSource

class WorkoutOverviewViewHolderSource(
    view: View,
    var binding: ItemWorkoutOverviewSourceBinding,
    var context: Context,
    var settings: Settings,
    var workoutUIModel: WorkoutOverviewUIModel,
    var recyclerView: RecyclerView
) : WorkoutOverviewViewHolder(view) {

    val workout: Workout
        get() {
            return workoutUIModel.workout
        }

    override fun updateUI(item: WorkoutOverviewItem) {
        // Throws ClassCastException unless the item is a source row holding a
        // WorkoutOverviewUIModel.
        this.workoutUIModel = (item as WorkoutOverviewListItemSource).workoutUIModel as WorkoutOverviewUIModel

        val type = WorkoutSourceType.resolveById(workout.portalId)
        // If no source type matches the portal id, the icon and text are not set, so a recycled
        // row keeps the previous workout's values.
        type?.let {
            binding.sourceImageView.setImageResource(type.iconId())
            binding.sourceTextView.text = context.getString(type.stringId())
        }
    }
    companion object {
        const val TAG = "WorkoutOverviewViewHolderSource"
    }
}

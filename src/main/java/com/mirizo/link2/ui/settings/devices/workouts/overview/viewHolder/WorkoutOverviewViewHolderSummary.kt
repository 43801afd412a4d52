/*
 * Binds a summary list row to the workout held by the item's UI model, filling the header (title,
 * date, favourite toggle) and a two-value footer (phase count and duration). Each call to updateUI
 * first swaps in the item's UI model, so the workout getter and both click listeners read the
 * model from the latest bind. User actions are not handled here but passed to the owner through
 * WorkoutOverviewViewHolderSummaryListener. Favourite state is read from Prefs using the primary
 * device's serial number and the workout guid.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.Prefs
import com.mirizo.link2.backend.WorkoutSourceType
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler
import com.mirizo.link2.databinding.ItemWorkoutOverviewSummaryBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Workout
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.settings.devices.workouts.overview.WorkoutOverviewUIModel
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewListItemSummary
import com.mirizo.link2.ui.utils.Formatter

/**
 * The constructor's workoutUIModel is only a starting value; updateUI replaces it with each bound
 * item's model.
 */
class WorkoutOverviewViewHolderSummary(view: View, var binding: ItemWorkoutOverviewSummaryBinding, var context: Context,
                                                var settings: Settings, var workoutUIModel: WorkoutOverviewUIModel,
                                                var recyclerView: RecyclerView, var listener: WorkoutOverviewViewHolderSummaryListener
): WorkoutOverviewViewHolder(view) {

    /**
     * The owner implements this; the holder only reports title clicks on updatable workouts and
     * new favourite states, and persists neither.
     */
    interface WorkoutOverviewViewHolderSummaryListener{
        fun onWorkoutNameClicked()
        fun onFavoredChanged(isFavored: Boolean)
    }

    companion object{
        const val TAG = "WorkoutOverviewViewHolderSummary"
    }

    /**
     * Re-read on every access, so after updateUI it always returns the workout of the currently
     * bound model.
     */
    val workout: Workout
        get() = workoutUIModel.workout

    override fun updateUI(item: WorkoutOverviewItem) {
        // Throws ClassCastException if any other WorkoutOverviewItem subtype is passed.
        val item = item as WorkoutOverviewListItemSummary

        // Must run before the lines below, which read workout and phases through this field.
        workoutUIModel = item.workoutUIModel as WorkoutOverviewUIModel

        binding.header.workoutTitle.text = workout.name
        binding.header.workoutTitle.setOnSingleClickListener {
            // Resolved at click time, so it checks the workout bound at that moment; a null source
            // type counts as not editable and shows the toast.
            val sourceType = WorkoutSourceType.resolveById(workout.portalId)
            if(sourceType?.canBeUpdated() == true) {
                listener.onWorkoutNameClicked()
            } else {
                Toast.makeText(context, R.string.workout_not_editable, Toast.LENGTH_LONG).show()
            }
        }

        binding.header.workoutDate.text = workout.creationTimestamp?.let{ Formatter.formatDateTime(it, settings) }
        // The serial number may be null when no primary device is connected; the lookup still runs
        // with it.
        binding.header.favoriteIcon.isSelected = Prefs(context).getIsFavoredWorkout(
            ForegroundServiceBleHandler.primaryDevice?.serialNumber, workout.guid
        )
        // A workout with no phases cannot be favoured; the disabled icon still shows the stored
        // selection.
        if(workoutUIModel.phases.isNotEmpty()) {
            binding.header.favoriteIcon.isEnabled = true
            binding.header.favoriteIcon.setOnSingleClickListener {
                // The selection is flipped first, so the listener gets the new state, e.g. an
                // unselected icon reports true.
                binding.header.favoriteIcon.isSelected = !binding.header.favoriteIcon.isSelected
                listener.onFavoredChanged(binding.header.favoriteIcon.isSelected)
            }
        }
        else {
            binding.header.favoriteIcon.isEnabled = false
        }

        // phases:
        binding.footer.value1.value.text = workoutUIModel.phases.size.toString()
        // Cleared because a phase count has no unit, and a recycled view may hold another one.
        binding.footer.value1.valueUnit.text = ""
        binding.footer.value1.valueTitle.text = context.resources.getString(R.string.workout_phase_count_title)
        binding.footer.value1.mainValueIcon.setImageResource(R.drawable.ic_workout_phases)

        // duration:
        binding.footer.value2.value.text = item.workoutUIModel.workout.duration?.let{ Formatter.formatRideTime(it / 100, RideTimeFormat.H_MM_SS) }
        // In the line above, a null duration leaves the number empty while unit and title are
        // still set; otherwise it is divided by 100 before formatting, e.g. 360000 becomes 3600.
        binding.footer.value2.valueUnit.text = context.resources.getString(R.string.unit_h)
        binding.footer.value2.valueTitle.text = context.resources.getString(R.string.workout_duration_title)
        binding.footer.value2.mainValueIcon.setImageResource(R.drawable.ic_main_value_trainingtime)
    }
}

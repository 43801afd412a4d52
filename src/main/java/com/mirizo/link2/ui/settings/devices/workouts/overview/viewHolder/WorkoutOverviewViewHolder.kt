/*
 * Base RecyclerView holder for workout overview rows; bind passes each item straight to the
 * subclass's updateUI, which fills in the row's views.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem

abstract class WorkoutOverviewViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

    fun bind(item: WorkoutOverviewItem) {
        updateUI(item)
    }

    abstract fun updateUI(item: WorkoutOverviewItem)
}

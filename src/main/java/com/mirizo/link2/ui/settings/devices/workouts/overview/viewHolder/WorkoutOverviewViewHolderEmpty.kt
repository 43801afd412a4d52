/*
 * Holder for rows with nothing to show; binding it leaves its view untouched.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder

import android.view.View
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem

class WorkoutOverviewViewHolderEmpty (view: View) : WorkoutOverviewViewHolder(view) {

    override fun updateUI(item: WorkoutOverviewItem) {

    }
}

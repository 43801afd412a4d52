/*
 * Shows the list items of a WorkoutOverviewUIModel in a RecyclerView and picks a view holder per
 * item from its view type. swapData replaces the item list and lets DiffUtil notify only the rows
 * that changed. Rows are matched by getId and compared with equals. Summary, description and
 * source holders are built from the view model's current UI model and settings. If the UI model is
 * not available or the type is unknown, a placeholder holder is returned. The RecyclerView
 * captured on attach is handed to the summary and source holders.
 */
package com.mirizo.link2.ui.settings.devices.workouts.overview

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemWorkoutOverviewDescriptionBinding
import com.mirizo.link2.databinding.ItemWorkoutOverviewSourceBinding
import com.mirizo.link2.databinding.ItemWorkoutOverviewSummaryBinding
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.ViewType
import com.mirizo.link2.ui.settings.devices.workouts.overview.listItems.WorkoutOverviewItem
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolder
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderDescription
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderEmpty
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderSource
import com.mirizo.link2.ui.settings.devices.workouts.overview.viewHolder.WorkoutOverviewViewHolderSummary

class WorkoutOverviewAdapter(
    private val context: Context,
    private val workoutOverviewViewModel: WorkoutOverviewViewModel,
    private val viewHolderSummaryListener: WorkoutOverviewViewHolderSummary.WorkoutOverviewViewHolderSummaryListener,
    private val viewHolderDescriptionListener: WorkoutOverviewViewHolderDescription.WorkoutOverviewDescriptionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; reading it before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts empty, so getItemCount is 0 until the first swapData.
     */
    private var data = emptyList<WorkoutOverviewItem>().toMutableList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder compares this value against ViewType ordinals, so items must report
        // an ordinal for their holder to be chosen.
        return data[position].getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The UI model current at creation time is passed into each holder; when the view model
        // has none yet, every type falls to the placeholder.
        workoutOverviewViewModel.getWorkoutOverviewUIModel().value?.let { workoutOverviewUIModel ->
            return when (viewType) {
                ViewType.SUMMARY.ordinal -> {
                    val binding = ItemWorkoutOverviewSummaryBinding.inflate(LayoutInflater.from(context), parent, false)
                    // settings!! throws NullPointerException if the view model holds no settings
                    // when a summary or source row is created.
                    WorkoutOverviewViewHolderSummary(binding.root, binding, context, workoutOverviewViewModel.settings!!, workoutOverviewUIModel, recyclerView, viewHolderSummaryListener)
                }
                ViewType.DESCRIPTION.ordinal -> {
                    val binding = ItemWorkoutOverviewDescriptionBinding.inflate(LayoutInflater.from(context), parent, false)
                    WorkoutOverviewViewHolderDescription(binding.root, binding, context, workoutOverviewViewModel, workoutOverviewUIModel, viewHolderDescriptionListener)
                }
                ViewType.SOURCE.ordinal -> {
                    val binding = ItemWorkoutOverviewSourceBinding.inflate(LayoutInflater.from(context), parent, false)
                    WorkoutOverviewViewHolderSource(binding.root, binding, context, workoutOverviewViewModel.settings!!, workoutOverviewUIModel, recyclerView)
                }
                else -> {
                    // Unknown types still need a holder, so they get a placeholder inflated from
                    // item_route_empty.
                    Log.d(TAG, "unknown valueMode $viewType")
                    getEmptyViewHolder(parent)
                }
            }
        } ?: run {
            Log.d(TAG, "workoutOverviewUIModel is null")
            return getEmptyViewHolder(parent)
        }
    }

    private fun getEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.item_route_empty, viewGroup, false)
        return WorkoutOverviewViewHolderEmpty(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders implementing WorkoutOverviewViewHolder are bound; any other holder stays as
        // inflated.
        if (holder is WorkoutOverviewViewHolder) {
            holder.bind(data[position])
        }
    }

    fun swapData(uiModel: WorkoutOverviewUIModel) {
        // The diff is computed against the old list before data is replaced and dispatched after,
        // so the positions reported match the new data. Example: old ids [1,2,3] and new ids [1,3]
        // give one removal at position 1, plus a change for each kept item that is no longer
        // equal.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(this.data, uiModel.listItems))
        this.data = uiModel.listItems.toMutableList()
        diffResult.dispatchUpdatesTo(this)
    }

    private class DiffCallback(private val oldListItems: List<WorkoutOverviewItem>, private val newListItems: List<WorkoutOverviewItem>) : DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items with equal ids count as the same row, so DiffUtil then asks areContentsTheSame
            // instead of removing and inserting them.
            return (oldListItems[oldItemPosition].getId() == newListItems[newItemPosition].getId())
        }

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Relies on the items' equals; kept rows that compare unequal are reported as changed
            // and rebound.
            return (oldListItems[oldItemPosition] == newListItems[newItemPosition])
        }
    }

    companion object {
        const val TAG = "WorkoutOverviewAdapter"
    }
}

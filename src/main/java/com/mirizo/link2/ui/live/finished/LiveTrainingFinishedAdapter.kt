/*
 * Shows a finished trip as a RecyclerView list of a map row and an altitude chart row, one row per
 * LiveTrainingFinishedItem. swapData diffs the current list against a UI model's listItems, stores
 * a copy and dispatches the changes. The adapter then asks each item for its view type, builds the
 * matching holder from the view model's current UI model and settings, and binds the item at that
 * position. The attached RecyclerView is kept because the chart holder and swapData both use it,
 * so the adapter must be attached before either runs.
 */
package com.mirizo.link2.ui.live.finished

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTripFinishedMapBinding
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem
import com.mirizo.link2.ui.live.finished.listItems.ViewType
import com.mirizo.link2.ui.live.finished.viewHolder.LiveTrainingFinishedViewHolder
import com.mirizo.link2.ui.live.finished.viewHolder.LiveTrainingFinishedViewHolderChartAltitude
import com.mirizo.link2.ui.live.finished.viewHolder.LiveTrainingFinishedViewHolderEmpty
import com.mirizo.link2.ui.live.finished.viewHolder.LiveTrainingFinishedViewHolderMap

class LiveTrainingFinishedAdapter(
        private val context: Context,
        private val tripOverviewViewModel: LiveTrainingFinishedViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TAG = "TripsAdapter"
    }

    /**
     * Set in onAttachedToRecyclerView; since it is lateinit, reading it before attachment throws.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts empty, so getItemCount returns 0 until swapData supplies items.
     */
    private var data: List<LiveTrainingFinishedItem> = ArrayList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the item's ViewType.viewType value, which onCreateViewHolder compares against
        // ordinal; the two agree because each viewType value equals its ordinal.
        return data[position].getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read each time a holder is created; while the UI model is still null, every row gets an
        // empty placeholder holder.
        val tripOverviewUIModel = tripOverviewViewModel.tripOverviewUIModel.value
        tripOverviewUIModel?.let {
            val itemView: RecyclerView.ViewHolder = when (viewType) {
                ViewType.MAP.ordinal -> {
                    val binding = ItemLiveTripFinishedMapBinding.inflate(LayoutInflater.from(context), parent, false)
                    // settings must be non-null at this point, otherwise the !! throws.
                    LiveTrainingFinishedViewHolderMap(binding.root, binding, context, tripOverviewViewModel.settings!!, tripOverviewUIModel)
                }
                ViewType.LINE_CHART_ALTITUDE.ordinal -> {
                    val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                    LiveTrainingFinishedViewHolderChartAltitude(binding.root, binding, context, tripOverviewViewModel.settings!!, tripOverviewUIModel, recyclerView)
                }
                else -> {
                    Log.d(TAG, "unknown valueMode $viewType")
                    // Any view type outside MAP and LINE_CHART_ALTITUDE falls back to the empty
                    // placeholder layout.
                    getEmptyViewHolder(parent)
                }
            }
            return itemView
        }
        Log.d(TAG, "tripOverviewUIModel is null")
        return getEmptyViewHolder(parent)
    }

    private fun getEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val viewEmpty: View = LayoutInflater.from(context).inflate(R.layout.item_trip_overview_empty_view_holder, viewGroup, false)
        return LiveTrainingFinishedViewHolderEmpty(viewEmpty)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not a LiveTrainingFinishedViewHolder are left unbound.
        when (holder) {
            is LiveTrainingFinishedViewHolder -> holder.bind(data[position])
        }
    }

    fun swapData(uiModel: LiveTrainingFinishedUIModel) {
        // The diff has to be computed against the old data before that data is replaced.
        val diffCallback = DiffCallback(data, uiModel.listItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // Assigned before dispatch so the adapter's callbacks read the new list; toMutableList
        // stores a copy rather than the caller's list.
        data = uiModel.listItems.toMutableList()
        diffResult.dispatchUpdatesTo(this)
        // Makes decoration offsets recompute after rows are inserted, moved or removed.
        recyclerView.invalidateItemDecorations()
    }

    private class DiffCallback(private val oldListItems: List<LiveTrainingFinishedItem>, private val newListItems: List<LiveTrainingFinishedItem>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldListItems.size
        }
        override fun getNewListSize(): Int {
            return newListItems.size
        }
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Ids are the trip id plus the view type, so trip 10 gives map 10 and chart 11.
            return oldListItems[oldItemPosition].getId() == newListItems[newItemPosition].getId()
        }
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses the items' equals, which for map and chart items also compares ids, so an item
            // of the same class and id counts as unchanged.
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }
    }
}

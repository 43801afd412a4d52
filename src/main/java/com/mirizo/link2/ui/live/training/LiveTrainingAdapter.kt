/*
 * Renders the live training screen as a list of typed items. getItemViewType reads each item's
 * viewType, onCreateViewHolder maps it to a values, altitude chart or route info holder, and
 * onBindViewHolder hands the item to that holder. swapData replaces the list and dispatches a
 * DiffUtil result, so only the rows that differ are updated. The attached RecyclerView is kept
 * while attached and passed on to the chart and route info holders. Building a real holder depends
 * on the view model already holding a UI model and settings.
 */
package com.mirizo.link2.ui.live.training

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTripChartBinding
import com.mirizo.link2.databinding.ItemLiveTripRouteInfoBinding
import com.mirizo.link2.databinding.ItemLiveTripValuesBinding
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.ViewType
import com.mirizo.link2.ui.live.training.viewHolder.LiveTrainingViewHolder
import com.mirizo.link2.ui.live.training.viewHolder.LiveTrainingViewHolderChartAltitude
import com.mirizo.link2.ui.live.training.viewHolder.LiveTrainingViewHolderEmpty
import com.mirizo.link2.ui.live.training.viewHolder.LiveTrainingViewHolderRouteInfo
import com.mirizo.link2.ui.live.training.viewHolder.LiveTrainingViewHolderValues

class LiveTrainingAdapter(
    private val context: Context,
    private val liveTrainingViewModel: LiveTrainingViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only swapData replaces this list; getItemCount, getItemViewType and onBindViewHolder all
     * read it.
     */
    private var data: MutableList<LiveTrainingItem> = mutableListOf()
    /**
     * Set on attach and cleared on detach, so it is null while the adapter is not attached.
     * Holders created at such a time receive null.
     */
    private var recyclerView: RecyclerView? = null

    companion object {
        const val TAG = "LiveTrainingAdapter"
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun getItemViewType(position: Int): Int = data[position].viewType

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        // If the view model has no UI model yet, no branch runs and the empty fallback holder is
        // returned, whatever the view type.
        liveTrainingViewModel.getLiveTripUIModel().value?.let {
            when (viewType) {
                ViewType.VALUES.id -> {
                    val binding =
                        ItemLiveTripValuesBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    // settings is asserted non-null in all three branches, so creating any real
                    // holder throws if it is still null.
                    viewHolder = LiveTrainingViewHolderValues(
                        binding.root,
                        binding,
                        context,
                        liveTrainingViewModel.settings!!
                    )
                }

                ViewType.LINE_CHART_ALTITUDE.id -> {
                    val binding =
                        ItemLiveTripChartBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    viewHolder = LiveTrainingViewHolderChartAltitude(
                        binding.root,
                        binding, context, liveTrainingViewModel.settings!!, recyclerView
                    )
                }

                ViewType.ROUTE_INFO.id -> {
                    val binding =
                        ItemLiveTripRouteInfoBinding.inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    viewHolder = LiveTrainingViewHolderRouteInfo(
                        binding.root,
                        binding, context, liveTrainingViewModel.settings!!, recyclerView
                    )
                    }

                else -> {
                    // An unrecognised view type id also ends in the empty fallback holder.
                    Log.d(TAG, "unknown valueMode $viewType")
                }
            }
        } ?: run {
            Log.d(TAG, "LiveTrainingUIModel is null")
        }
        // The return type is non-null, so every path ends in a holder: either the one built above
        // or an empty placeholder.
        return viewHolder ?: getEmptyViewHolder(parent)
    }

    private fun getEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_trip_overview_empty_view_holder, viewGroup, false)
        return LiveTrainingViewHolderEmpty(view)
    }

    override fun getItemCount() = data.count()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not a LiveTrainingViewHolder are left unbound.
        if (holder is LiveTrainingViewHolder) {
            holder.bind(data[position])
        }
    }

    /**
     * The diff is computed against the old data before it is replaced. The data is swapped before
     * dispatching, because the dispatched notify calls make RecyclerView rebind rows from data.
     * For example, old [A, B] and new [A, C, B] dispatch one insertion at position 1.
     * invalidateItemDecorations then has the decorations laid out again for the changed rows.
     */
    fun swapData(uiModel: LiveTrainingUIModel) {
        val diffResult = DiffUtil.calculateDiff(DiffCallback(data, uiModel.listItems))
        data = uiModel.listItems.toMutableList()
        diffResult.dispatchUpdatesTo(this)
        recyclerView?.invalidateItemDecorations()
    }

    private class DiffCallback(
        private val oldListItems: List<LiveTrainingItem>,
        private val newListItems: List<LiveTrainingItem>,
    ) : DiffUtil.Callback() {

        /**
         * Identity uses equals on the whole item, so an item whose fields changed counts as one
         * removal plus one insertion rather than as a change.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        /**
         * This is asked only for pairs that areItemsTheSame already matched by equals, and here
         * they are compared by hash code.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition].hashCode() == newListItems[newItemPosition].hashCode()
        }
    }
}

/*
 * Shows a route's overview as a list of differently laid-out rows, one view holder type per
 * ViewType. onCreateViewHolder gives each holder the view model's UI model and settings as they
 * stand at creation time, and onBindViewHolder passes each holder its row item. swapData replaces
 * the rows and animates the change through DiffUtil. The adapter must be attached to its
 * RecyclerView before the chart, sports or source rows are created, because those holders receive
 * it.
 */
package com.mirizo.link2.ui.routeoverview

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RatingBar

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemRouteChartBinding
import com.mirizo.link2.databinding.ItemRouteDescriptionBinding
import com.mirizo.link2.databinding.ItemRouteOverviewTitleBinding
import com.mirizo.link2.databinding.ItemRouteRatingBinding
import com.mirizo.link2.databinding.ItemRouteSourceBinding
import com.mirizo.link2.databinding.ItemRouteSuitableSportsBinding
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.ViewType
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolder
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderChartAltitude
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderDescription
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderEmpty
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderRating
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderSource
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderSuitableSports
import com.mirizo.link2.ui.routeoverview.viewHolder.RouteOverviewViewHolderTitle

class RouteOverviewAdapter(
    private val context: Context,
    private val routeOverviewViewModel: RouteOverviewViewModel,
    private val viewHolderMapViewListener: RouteOverviewViewHolderTitle.RouteOverviewMapListener,
    private val viewHolderDescriptionViewListener: RouteOverviewViewHolderDescription.RouteOverviewDescriptionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onAttachedToRecyclerView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced as a whole by swapData and never edited in place, so it always matches what
     * DiffUtil last reported.
     */
    private var data: MutableList<RouteOverviewItem> = mutableListOf()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * onCreateViewHolder compares this value against ViewType ordinals, so each item must report
     * an ordinal or its row falls back to the empty layout.
     */
    override fun getItemViewType(position: Int) = data[position].getViewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read at creation, not at bind, so a recycled holder keeps the UI model that was current
        // when it was built.
        val uiModel = routeOverviewViewModel.routeOverviewUIModel.value
        // With no UI model yet, every row type gets the empty layout.
        if (uiModel == null) {
            Log.d(TAG, "routeOverviewUIModel is null")
            return getEmptyViewHolder(parent)
        }
        return when (viewType) {
            // The map, chart, sports and source branches use settings with !!, which throws if
            // settings is still null.
            ViewType.MAP.ordinal -> {
                val binding = ItemRouteOverviewTitleBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderTitle(
                    binding.root, binding, context, routeOverviewViewModel.settings!!, uiModel, viewHolderMapViewListener
                )
            }
            ViewType.LINE_CHART_ALTITUDE.ordinal -> {
                val binding = ItemRouteChartBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderChartAltitude(
                    binding.root, binding, context, routeOverviewViewModel.settings!!, uiModel, recyclerView
                )
            }
            ViewType.SUITABLE_FOR.ordinal -> {
                val binding = ItemRouteSuitableSportsBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderSuitableSports(
                    binding.root, binding, context, routeOverviewViewModel.settings!!, uiModel, recyclerView
                )
            }
            ViewType.RATING.ordinal -> {
                val binding = ItemRouteRatingBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderRating(
                    binding.root, binding, context, uiModel,
                    RatingBar.OnRatingBarChangeListener { _, rating, fromUser ->
                        if(fromUser) {
                            routeOverviewViewModel.onRatingChanged(rating)
                        }
                    })
            }
            ViewType.DESCRIPTION.ordinal -> {
                val binding = ItemRouteDescriptionBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderDescription(
                    binding.root, binding, context,  routeOverviewViewModel, uiModel, viewHolderDescriptionViewListener
                )
            }
            ViewType.SOURCE.ordinal -> {
                val binding = ItemRouteSourceBinding.inflate(LayoutInflater.from(context), parent, false)
                RouteOverviewViewHolderSource(
                    binding.root, binding, context, routeOverviewViewModel.settings!!, uiModel, recyclerView
                )
            }
            else -> {
                Log.d(TAG, "unknown valueMode $viewType")
                return getEmptyViewHolder(parent)
            }
        }
    }

    private fun getEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_route_empty, viewGroup, false)
        return RouteOverviewViewHolderEmpty(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement RouteOverviewViewHolder, such as any that are not of this
        // family, are left unbound.
        if (holder is RouteOverviewViewHolder) {
            holder.bind(data[position])
        }
    }

    fun swapData(uiModel: RouteOverviewUIModel) {
        // The diff must be taken against the old list before data is reassigned, or both sides
        // would be the new list.
        val diffCallback = DiffCallback(data, uiModel.listItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // Copying means later changes to uiModel.listItems do not reach the adapter unannounced,
        // and data is set before dispatch so the adapter's size matches the updates. For example,
        // old [A,B] and new [A,C,B] dispatch one insert at position 1.
        data = uiModel.listItems.toMutableList()
        diffResult.dispatchUpdatesTo(this)
    }

    private class DiffCallback(
        private val oldListItems: List<RouteOverviewItem>,
        private val newListItems: List<RouteOverviewItem>
    ) : DiffUtil.Callback() {
        /**
         * Rows with the same id are treated as the same row, so a changed row with a kept id is
         * updated in place instead of being removed and reinserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldListItems[oldItemPosition].getId() == newListItems[newItemPosition].getId()
        }

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // This uses equals; without an override on the item class, this is reference equality,
            // and a new instance always counts as changed.
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }
    }

    companion object {
        const val TAG = "RoutesAdapter"
    }
}

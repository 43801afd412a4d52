/*
 * A RecyclerView adapter that shows one lap's detail rows, each drawn by a view holder chosen from
 * the item's view type. swapData is the only way data enters: it diffs the incoming LapUIModel's
 * list items against the current ones, stores the model and a copy of its list, and dispatches the
 * changes. onCreateViewHolder builds holders with the view model's settings and the current lap
 * model. Chart holders also get the attached RecyclerView and the chart listener. The adapter must
 * be attached before swapData runs, because swapData uses recyclerView.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.databinding.ItemLapDetailHeadlineBinding
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.databinding.ItemTripOverviewPowerValuesBinding
import com.mirizo.link2.databinding.ItemTripOverviewSomeValuesBinding
import com.mirizo.link2.ui.tripoverview.TripOverviewViewModel
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolder
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartAltitude
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartBattery
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartCadence
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartHeartRate
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartSpeed
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderChartTemperature
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderHeadline
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderLineChart
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderPowerValues
import com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder.LapDetailViewHolderSomeValues
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.tripoverview.listItems.ViewType

class LapDetailAdapter(
    private val context: Context,
    private var tripOverviewViewModel: TripOverviewViewModel,
    private val viewHolderLineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copy of the last model's list items. It starts empty, so getItemCount is 0 and no holder is
     * created, and the lateinit lapUIModel is not read, until the first swapData.
     */
    private var data = mutableListOf<TripOverviewItem>()
    /**
     * Set only by swapData. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var lapUIModel: LapUIModel
    /**
     * Set in onAttachedToRecyclerView. Calling swapData before the adapter is attached throws
     * because this is still unset.
     */
    private lateinit var recyclerView: RecyclerView

    companion object {
        const val TAG = "LapDetailAdapter"
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The item supplies its own Int type, which onCreateViewHolder compares with ViewType
     * ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].getViewType()
    }

    /**
     * Each branch matches viewType to a ViewType ordinal. Any value not listed falls through to
     * the some-values holder. The headline and some-values holders receive no RecyclerView or
     * chart listener. settings is forced non-null, so a null value on the view model throws
     * NullPointerException here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Holders keep the model that is current when they are created. onBindViewHolder replaces
        // it with the latest one.
        val lapUIModel = lapUIModel
        return if (viewType == ViewType.HEADLINE.ordinal) {
            val binding = ItemLapDetailHeadlineBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            LapDetailViewHolderHeadline(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel)
        } else if (viewType == ViewType.LINE_CHART_ALTITUDE.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartAltitude(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.LINE_CHART_SPEED.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartSpeed(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.LINE_CHART_HEART_RATE.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartHeartRate(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.LINE_CHART_BATTERY.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartBattery(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.LINE_CHART_TEMPERATURE.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartTemperature(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.VALUES_OF_POWER.ordinal) {
            val binding = ItemTripOverviewPowerValuesBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            LapDetailViewHolderPowerValues(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else if (viewType == ViewType.LINE_CHART_CADENCE.ordinal) {
            val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context),
                parent,
                false)
            LapDetailViewHolderChartCadence(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel, recyclerView, viewHolderLineChartListener)
        } else {
            val binding = ItemTripOverviewSomeValuesBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            LapDetailViewHolderSomeValues(binding.root, binding, context,
                tripOverviewViewModel.settings!!, lapUIModel)
        }
    }

    override fun getItemCount() = data.size


    /**
     * Recycled holders may still carry an older lap model, so the current one is assigned before
     * bind. Holders that are not LapDetailViewHolder are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LapDetailViewHolder) {
            val h = holder as LapDetailViewHolder
            h.lapUIModel=lapUIModel
            h.bind(data[position])
        }
    }

    /**
     * The diff runs synchronously against the old data before it is replaced. For example, old ids
     * [1,2,3] against new ids [1,3,4] yield a removal of 2 and an insertion of 4. Items 1 and 3
     * are rebound only if their contents differ.
     */
    fun swapData(uiModel: LapUIModel) {
        val diffResult = DiffUtil.calculateDiff(DiffCallback(data, uiModel.listItems))
        lapUIModel = uiModel
        // toMutableList makes a new list, so later changes to uiModel.listItems do not alter what
        // the adapter shows.
        data = uiModel.listItems.toMutableList()
        diffResult.dispatchUpdatesTo(this)

        // Positions may have shifted, so the decoration offsets are recomputed.
        recyclerView.invalidateItemDecorations()
    }

    /**
     * The callback compares two list snapshots: id decides identity, and equals decides whether a
     * row must be rebound.
     */
    private class DiffCallback(
        private val oldListItems: List<TripOverviewItem>,
        private val newListItems: List<TripOverviewItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Items are matched by id alone. Duplicate ids within a list can make the diff pair
            // the wrong rows.
            return oldListItems[oldItemPosition].id == newListItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // This relies on TripOverviewItem equality. If it compares by reference, every freshly
            // built item counts as changed and is rebound.
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }
    }
}

/*
 * Shows a trip overview as a RecyclerView list whose rows differ in layout and holder class.
 * swapData takes a UI model, diffs the current items against its listItems, replaces the list and
 * dispatches the changes. getItemViewType gives each row an int, and onCreateViewHolder matches
 * that int against ViewType ordinals to inflate a binding and build the matching holder.
 * onBindViewHolder gives the holder the view model's latest UI model and binds the item. The
 * RecyclerView captured on attach must exist before swapData runs or any chart or power holder is
 * created.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.databinding.ItemTripOverviewBarchartWithLegendBinding
import com.mirizo.link2.databinding.ItemTripOverviewDeviceBinding
import com.mirizo.link2.databinding.ItemTripOverviewHeadlineBinding
import com.mirizo.link2.databinding.ItemTripOverviewLapBinding
import com.mirizo.link2.databinding.ItemTripOverviewPowerValuesBinding
import com.mirizo.link2.databinding.ItemTripOverviewSomeValuesBinding
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.tripoverview.listItems.ViewType
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolder
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartAltitude
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartAssistLevel
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartBattery
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartCadence
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartHeartRate
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartIntensityZones
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartPowerZones
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartSpeed
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderChartTemperature
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderDevice
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderEmpty
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderHeadline
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderLapValues
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderLineChart
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderPowerValues
import com.mirizo.link2.ui.tripoverview.viewHolder.TripOverviewViewHolderSomeValues

/**
 * Each listener goes only to certain holders: the headline listener to the headline holder, the
 * lap listener to the lap holder, and the line chart listener to the line chart and power values
 * holders.
 */
class TripOverviewAdapter(private val context: Context,
                          private val tripOverviewViewModel: TripOverviewViewModel,
                          private val viewHolderHeadlineListener : TripOverviewViewHolderHeadline.TripOverviewHeadlineListener,
                          private val viewHolderLapsListener : TripOverviewViewHolderLapValues.TripOverviewLapListener,
                          private val viewHolderLineChartListener : TripOverviewViewHolderLineChart.TripOverviewLineChartListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView; reading it earlier, as swapData or creating a line chart or
     * power values holder would, throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView : RecyclerView
    /**
     * Starts empty, so getItemCount is 0 until the first swapData, which replaces the whole list
     * rather than editing it in place.
     */
    private var data : MutableList<TripOverviewItem> = mutableListOf()

    companion object {
        // Tag for the debug log lines written when no UI model is present or a view type is not
        // matched.
        const val TAG = "TripsAdapter"
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so it can be handed to chart holders and have its item decorations invalidated
        // after each data swap.
        this.recyclerView = recyclerView
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder compares this value with ViewType ordinals, so an item must report an
        // ordinal to get its real holder; any other int ends in the empty holder.
        return data[position].getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        // Read once per holder creation; the holders built below receive this snapshot in their
        // constructors.
        val uiModel = tripOverviewViewModel.tripOverviewUIModel.value

        // With no UI model, an empty holder is returned whatever viewType was requested.
        if (uiModel == null) {
            Log.d(TAG, "tripOverviewUIModel is null")
            return getEmptyViewHolder(parent)
        }

        return when (viewType) {
            ViewType.HEADLINE.ordinal -> {
                val binding = ItemTripOverviewHeadlineBinding.inflate(LayoutInflater.from(context), parent, false)
                // settings!! throws a NullPointerException if the view model has no settings;
                // every branch except lap values, device and the empty fallback has this
                // precondition.
                TripOverviewViewHolderHeadline(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, viewHolderHeadlineListener)
            }
            // All line chart types share ItemTripChartBinding and differ only in holder class;
            // each also gets the RecyclerView and the line chart listener.
            ViewType.LINE_CHART_ALTITUDE.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartAltitude(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.LINE_CHART_SPEED.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartSpeed(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.LINE_CHART_HEART_RATE.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartHeartRate(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.LINE_CHART_BATTERY.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartBattery(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.LINE_CHART_TEMPERATURE.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartTemperature(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            // Column charts share the bar chart with legend layout and take neither the
            // RecyclerView nor a listener.
            ViewType.COLUMN_CHART_INTENSITY_ZONES.ordinal -> {
                val binding = ItemTripOverviewBarchartWithLegendBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartIntensityZones(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel)
            }
            ViewType.COLUMN_CHART_POWER_ZONES.ordinal -> {
                val binding = ItemTripOverviewBarchartWithLegendBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartPowerZones(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel)
            }
            ViewType.COLUMN_CHART_ASSIST_LEVEL.ordinal -> {
                val binding = ItemTripOverviewBarchartWithLegendBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartAssistLevel(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel)
            }
            // Has its own layout but gets the same RecyclerView and line chart listener as the
            // line charts.
            ViewType.VALUES_OF_POWER.ordinal -> {
                val binding = ItemTripOverviewPowerValuesBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderPowerValues(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.LINE_CHART_CADENCE.ordinal -> {
                val binding = ItemTripChartBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderChartCadence(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel, recyclerView, viewHolderLineChartListener)
            }
            ViewType.SOME_VALUES_LIST.ordinal -> {
                val binding = ItemTripOverviewSomeValuesBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderSomeValues(binding.root, binding, context, tripOverviewViewModel.settings!!, uiModel)
            }
            // Lap values and device holders take no settings, so they are built even when settings
            // is null.
            ViewType.LAP_VALUES.ordinal -> {
                val binding = ItemTripOverviewLapBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderLapValues(binding.root, binding, context, uiModel, viewHolderLapsListener)
            }
            ViewType.DEVICE.ordinal -> {
                val binding = ItemTripOverviewDeviceBinding.inflate(LayoutInflater.from(context), parent, false)
                TripOverviewViewHolderDevice(binding.root, binding, context, uiModel)
            }
            else -> {
                // Any int not among the ordinals matched above, for example one past the last used
                // ViewType, is logged and shown as an empty placeholder.
                Log.d(TAG, "unknown valueMode $viewType")
                getEmptyViewHolder(parent)
            }
        }
    }

    private fun getEmptyViewHolder(viewGroup: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the holder's view to the parent
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_trip_overview_empty_view_holder, viewGroup, false)
        return TripOverviewViewHolderEmpty(view)
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not TripOverviewViewHolder, such as the placeholders from
        // getEmptyViewHolder, are left unbound.
        if (holder is TripOverviewViewHolder) {
            val uiModel = tripOverviewViewModel.tripOverviewUIModel.value
            // When the current UI model is null, the holder keeps the model it was created or last
            // bound with; otherwise a reused holder is given the latest one before bind.
            if (uiModel != null) {
                holder.tripUIModel = uiModel
            }
            holder.bind(data[position])
        }
    }

    fun swapData(uiModel: TripOverviewUIModel) {
        // The diff is computed against the old list, so it must run before data is replaced.
        val diffCallback = DiffCallback(data, uiModel.listItems)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // data is set before dispatching because the dispatched notifications make the
        // RecyclerView read getItemCount and bind positions from the new list; toMutableList
        // stores a separate copy of listItems.
        data = uiModel.listItems.toMutableList()
        // Sends the computed inserts, removals, moves and changes to this adapter in place of a
        // full refresh.
        diffResult.dispatchUpdatesTo(this)

        // Makes item decorations recompute their offsets for the new set of rows.
        recyclerView.invalidateItemDecorations()
    }

    /**
     * Holds both lists so DiffUtil can compare items by position without going through the
     * adapter's data field.
     */
    private class DiffCallback(private val oldListItems: List<TripOverviewItem>, private val newListItems: List<TripOverviewItem>) :
        DiffUtil.Callback() {

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is the id alone: with old [id1, id2] and new [id2, id3], id1 is reported
            // removed, id2 kept and id3 inserted.
            return oldListItems[oldItemPosition].id == newListItems[newItemPosition].id
        }

        override fun getOldListSize(): Int {
            return oldListItems.size
        }

        override fun getNewListSize(): Int {
            return newListItems.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Only asked for pairs with the same id; the items' equals decides, and false makes
            // DiffUtil report a change so that row is rebound.
            return oldListItems[oldItemPosition] == newListItems[newItemPosition]
        }
    }
}

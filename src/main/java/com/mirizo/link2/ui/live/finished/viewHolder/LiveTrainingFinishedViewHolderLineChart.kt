/*
 * Shared base for chart cards in the finished-training list, holding the binding, settings, UI
 * model and parent list given at construction. Subclasses choose a ValueMode and call
 * isChartVisible to toggle the chart. They then fill up to four summary slots with showChartValue
 * and finish with hideNotNeededValues. visibleValues counts the slots filled so far and is never
 * reset by this class, so a subclass has to set it before filling or hiding.
 */
package com.mirizo.link2.ui.live.finished.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.live.finished.LiveTrainingFinishedUIModel

abstract class LiveTrainingFinishedViewHolderLineChart : LiveTrainingFinishedViewHolder {

    companion object {
        const val TAG = "LiveTrainingFinishedViewHolderLineChart"
    }

    var binding: ItemTripChartBinding
    var context: Context
    var settings: Settings
    var recyclerView: RecyclerView
    var tripUIModel: LiveTrainingFinishedUIModel
    /**
     * Number of summary slots filled so far; it indexes values, so it has to be within 0..3
     * whenever showChartValue is called.
     */
    protected var visibleValues: Int = 0
    /**
     * Slot ids in fill order: the first value shown goes into value1, the next into value2, and so
     * on.
     */
    private val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3,R.id.value4)

    val trip: Trip
        get() = tripUIModel.trip

    constructor(
        view: View,
        binding: ItemTripChartBinding,
        context: Context,
        settings: Settings,
        tripUIModel: LiveTrainingFinishedUIModel,
        recyclerView: RecyclerView) : super(view) {
        this.binding = binding
        this.context = context
        this.settings = settings
        this.tripUIModel = tripUIModel
        this.recyclerView = recyclerView
    }

    abstract fun getValueMode(): ValueMode

    fun isChartVisible(hasChartValue: Boolean): Boolean {
        return if(hasChartValue) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            true
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            false
        }
    }

    fun showChartValue(value: String, unit: String, title: String) {
        // If the slot view is missing from the layout, no text is set and the count is not
        // advanced.
        val view = binding.chartValuesView.root.findViewById<View>(values[visibleValues])
        view?.let {
            it.visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.value)?.let { view ->
                view.text = value
            }
            it.findViewById<TextView>(R.id.valueUnit)?.let { view ->
                view.text = unit
            }
            it.findViewById<TextView>(R.id.valueTitle)?.let { view ->
                view.text = title
            }
            visibleValues += 1
        }
    }

    private fun hideChartValue(valueId: Int) {
        binding.chartValuesView.root.findViewById<View>(valueId)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Hides every slot past the filled count; e.g. after two showChartValue calls the count is 2,
     * so value3 and value4 become INVISIBLE but keep their layout space, while a count of 4 hides
     * nothing.
     */
    fun hideNotNeededValues() {
        when(visibleValues) {
            0 ->  {
                hideChartValue(R.id.value4)
                hideChartValue(R.id.value3)
                hideChartValue(R.id.value2)
                // With no values the whole row is GONE and takes no space, so value1 is left as it
                // is.
                binding.chartValuesView.root.visibility = View.GONE

            }
            1 -> {
                hideChartValue(R.id.value4)
                hideChartValue(R.id.value3)
                hideChartValue(R.id.value2)
            }
            2 -> {
                hideChartValue(R.id.value4)
                hideChartValue(R.id.value3)
            }
            3 -> {
                hideChartValue(R.id.value4)
            }
        }
    }
}

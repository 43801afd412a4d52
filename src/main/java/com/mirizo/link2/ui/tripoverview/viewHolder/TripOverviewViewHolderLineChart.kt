/*
 * Shared base for chart rows of the trip overview: subclasses supply a valueMode, and taps on the
 * detail control pass it to the listener. isChartVisible shows or removes the unit, chart and
 * detail views together and returns the flag it was given. showChartValue fills up to four value
 * slots in order, counted in visibleValues, and hideNotNeededValues should follow so the unfilled
 * slots are hidden.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel

abstract class TripOverviewViewHolderLineChart(
    view: View,
    var binding: ItemTripChartBinding,
    var context: Context,
    var settings: Settings,
    tripUIModel: TripOverviewUIModel,
    var recyclerView: RecyclerView,
    private var lineChartListener: TripOverviewLineChartListener)
    : TripOverviewViewHolder(view, tripUIModel)
{
    /**
     * Number of slots filled so far; it also indexes values, which holds four ids, so it must be
     * below 4 whenever showChartValue runs.
     */
    protected var visibleValues: Int = 0
    private val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3, R.id.value4)

    abstract val valueMode: ValueMode

    val trip: Trip
        get() = tripUIModel.trip

    companion object {
        const val TAG = "TripOverviewChart"
    }

    interface TripOverviewLineChartListener {
        fun showChartDetail(valueMode: ValueMode)
    }

    init {
        // valueMode is read when the tap happens, not during init, so the subclass override is
        // already initialized by then.
        binding.chartDetail.setOnClickListener {
            lineChartListener.showChartDetail(valueMode)
        }
    }

    fun isChartVisible(hasChartValueFlag: Boolean) : Boolean {
        val hasChartValue = hasChartValueFlag
        if (hasChartValue) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            binding.chartDetail.visibility = View.VISIBLE
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            binding.chartDetail.visibility = View.GONE
        }
        return hasChartValue
    }

    fun showChartValue(value: String?, unit: String?, title: String?) {
        val root = binding.chartValuesView.root
        // visibleValues advances only when the slot view is found, so a missing id leaves the next
        // call targeting the same slot.
        root.findViewById<View>(values[visibleValues])?.also {
            it.visibility = View.VISIBLE

            it.findViewById<TextView>(R.id.value)?.text = value
            it.findViewById<TextView>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView>(R.id.valueTitle)?.text = title
            visibleValues++
        }
    }
    private fun hideChartValue(valueId: Int) {
        val root = binding.chartValuesView.root
        root.findViewById<View>(valueId)?.visibility = View.INVISIBLE
    }

    /**
     * Hides every slot at or past visibleValues; e.g. with 2 filled, value4 and value3 become
     * INVISIBLE, and with 0 the whole values view is also set GONE.
     */
    fun hideNotNeededValues() {
        if (visibleValues < 4) hideChartValue(R.id.value4)
        if (visibleValues < 3) hideChartValue(R.id.value3)
        if (visibleValues < 2) hideChartValue(R.id.value2)
        if (visibleValues < 1) binding.chartValuesView.root.visibility = View.GONE
    }
}

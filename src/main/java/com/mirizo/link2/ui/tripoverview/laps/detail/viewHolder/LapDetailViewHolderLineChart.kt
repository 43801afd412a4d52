/*
 * Base class for a lap's chart cards. Subclasses supply a value mode and, in updateUI, call
 * isChartVisible, then showChartValue for each value, then hideNotNeededValues. The visibleValues
 * counter is shared with subclasses, which must reset it before filling. A tap on the detail
 * button forwards the subclass's value mode to the listener.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel

abstract class LapDetailViewHolderLineChart(
    view: View,
    var binding: ItemTripChartBinding,
    var context: Context,
    var settings: Settings,
    lapUIModel: LapUIModel,
    var recyclerView: RecyclerView,
    private var lineChartListener: LapDetailLineChartListener
) : LapDetailViewHolder(view, lapUIModel) {

    companion object {
        const val TAG = "LapDetailChart"
    }

    /**
     * There are four slots. A fifth showChartValue call without a reset would fail on
     * values.get(4).
     */
    private val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3, R.id.value4)
    protected var visibleValues = 0

    abstract fun getValueMode(): ValueMode

    /**
     * getValueMode runs inside the lambda at click time, not during construction.
     */
    init {
        binding.chartDetail.setOnClickListener {
            lineChartListener.showChartDetail(getValueMode())
        }
    }

    /**
     * The flag is returned unchanged so a caller can switch visibility and gate drawing in one
     * expression.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        if (hasChartValueFlag) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            binding.chartDetail.visibility = View.VISIBLE
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            binding.chartDetail.visibility = View.GONE
        }
        return hasChartValueFlag
    }

     /**
      * The counter advances only when the slot view is found, so a missing slot does not use up a
      * position.
      */
     fun showChartValue(value: String, unit: String, title: String) {

        binding.chartValuesView.root.findViewById<View>(values[visibleValues])?.let {
            it.visibility = View.VISIBLE
            it.findViewById<TextView>(R.id.value)?.text = value
            it.findViewById<TextView>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView>(R.id.valueTitle)?.text = title
            visibleValues++
         }
    }

    private fun hideChartValue(valueId: Int) {

        binding.chartValuesView.root.findViewById<View>(valueId)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    /**
     * Slots at and after the counter become INVISIBLE. For example, with visibleValues 2, value3
     * and value4 are hidden. value1 is never hidden on its own; with zero values the whole values
     * view becomes GONE.
     */
    fun hideNotNeededValues() {
        // hide not needed sub views

        if (visibleValues < 4) {
            hideChartValue(R.id.value4)
        }
        if (visibleValues < 3) {
            hideChartValue(R.id.value3)
        }
        if (visibleValues < 2) {
            hideChartValue(R.id.value2)
        }
        if (visibleValues < 1) {
            binding.chartValuesView.root.visibility = View.GONE
        }
    }
    /**
     * The host implements this interface and receives the mode of the card whose detail button was
     * tapped.
     */
    interface LapDetailLineChartListener {
        fun showChartDetail(valueMode: ValueMode)
    }
}

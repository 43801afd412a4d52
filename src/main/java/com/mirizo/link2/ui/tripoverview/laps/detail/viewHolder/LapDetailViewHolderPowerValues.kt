/*
 * Fills the power card of a lap's detail. It uses the same visibility toggling, slot filling and
 * hiding as the line chart base class, but over its own binding, so the logic is repeated here.
 * The chart is drawn only when the model flags power values. Average and maximum power go into
 * value slots, and a normalized power row with a divider appears only when powerNP exists. The TSS
 * and IF rows are always hidden. Numbers are formatted with the device's default locale.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripOverviewPowerValuesBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class LapDetailViewHolderPowerValues(
    view: View,
    val binding: ItemTripOverviewPowerValuesBinding,
    val context: Context,
    var settings: Settings,
    lapUIModel: LapUIModel,
    var recyclerView: RecyclerView,
    private var lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener
) : LapDetailViewHolder(view, lapUIModel) {

    companion object {
        const val TAG = "LapDetailViewHolderPowerValues"
    }

    /**
     * Four slot ids are held, but this card fills at most two, so value3 and value4 end up hidden
     * on every bind.
     */
    private val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3, R.id.value4)
    /**
     * showChartValue advances this counter, and hideNotNeededValues reads it, so it must be reset
     * to zero before each fill.
     */
    private var visibleValues = 0


    init {
        // Taps always request detail for POWER, because getValueMode is fixed.
        binding.chartDetail.setOnClickListener {
            lineChartListener.showChartDetail(getValueMode())
        }
    }

    fun getValueMode(): ValueMode {
        return ValueMode.POWER
    }

    /**
     * Like the line chart base class, the detail button is toggled with the chart.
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
     * A value goes into the slot at the counter, and the counter advances only if that slot view
     * exists.
     */
    private fun showChartValue(value: String, unit: String, title: String) {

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
     * Unlike the base class, this sets the values view back to VISIBLE when at least one value is
     * shown. A holder rebound after a lap with no values therefore shows its values again.
     */
    private fun hideNotNeededValues() {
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
        } else {
            binding.chartValuesView.root.visibility = View.VISIBLE
        }
    }

    /**
     * Order matters: the counter is reset, then values are filled, then unused slots are hidden,
     * and only then is the NP row handled.
     */
    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_power_item_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_watt)
        binding.chartIcon.setImageResource(R.drawable.ic_power)

        if (isChartVisible(lapUIModel.hasPowerChartValues)) {
            binding.lineChart.valueMode = getValueMode()

            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.powerPoints, recyclerView
            )
        }
        visibleValues = 0
        // The output depends on locale. For example, 1234.5 renders as "1,234.5" under US English.
        val numberFormatter = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
        // Average takes value1 when present. Maximum takes the next free slot, which is value1 if
        // there is no average.
        lapUIModel.averagePower?.let { value ->
            showChartValue(numberFormatter.format(value), context.resources.getString(R.string.unit_watt), context.resources.getString(R.string.trip_average_value))
        }
        lapUIModel.maximumPower?.let{ value ->
            showChartValue(numberFormatter.format(value), context.resources.getString(R.string.unit_watt), context.resources.getString(R.string.trip_maximum_value))
        }
        hideNotNeededValues()
        // The NP row and its divider are shown or hidden together. The value gets a space and the
        // watt unit appended.
        lapUIModel.powerNP?.let {
            binding.powerNP.root.visibility = View.VISIBLE
            binding.divider.visibility = View.VISIBLE
            binding.powerNP.label.text = context.resources.getString(R.string.trip_overview_power_np)
            binding.powerNP.value.text = numberFormatter.format(lapUIModel.powerNP) + " " + context.resources.getString(R.string.unit_watt)
        } ?: run {
            binding.powerNP.root.visibility = View.GONE
            binding.divider.visibility = View.GONE
        }
        // TSS and IF are hidden on every bind, whatever the model holds.
        binding.powerTSS.root.visibility = View.GONE
        binding.powerIF.root.visibility = View.GONE
    }
}

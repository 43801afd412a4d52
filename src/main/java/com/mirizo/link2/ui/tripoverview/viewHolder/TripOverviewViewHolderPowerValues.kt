/*
 * Binds one power card in the trip overview list: a title and icon, an optional line chart of the
 * trip's power points, up to four summary value slots, and rows for NP, TSS and IF. updateUI is
 * the only entry point. It shows or hides the chart through isChartVisible and fills slots in
 * order through showChartValue, which advances the shared visibleValues counter.
 * hideNotNeededValues then hides every slot past that count, so the counter must be reset before
 * each binding's first showChartValue call.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripOverviewPowerValuesBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.Trip
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

@Suppress("DEPRECATION")
class TripOverviewViewHolderPowerValues(
    view: View,
    val binding: ItemTripOverviewPowerValuesBinding,
    val context: Context,
    var settings: Settings,
    tripUIModel: TripOverviewUIModel,
    var recyclerView: RecyclerView,
    private val lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener
) : TripOverviewViewHolder(view, tripUIModel) {

    /**
     * Number of slots filled in the current binding, and also the index in values of the next slot
     * showChartValue fills; zero hides the whole slot container.
     */
    private var visibleValues = 0
    private val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3, R.id.value4)

    init {
        // valueMode is read when the click happens, after construction, so its declaration below
        // this block does no harm.
        binding.chartDetail.setOnClickListener { lineChartListener.showChartDetail(valueMode) }
    }

    fun getTrip(): Trip = tripUIModel.trip
    val valueMode = ValueMode.POWER
    /**
     * Returns its argument unchanged, after setting the unit, chart and detail control to VISIBLE
     * or GONE to match it; updateUI draws the chart only on true.
     */
    fun isChartVisible(hasChartValue: Boolean): Boolean {
        return if (hasChartValue) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            binding.chartDetail.visibility = View.VISIBLE
            true
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            binding.chartDetail.visibility = View.GONE
            false
        }
    }

    private fun showChartValue(value: String, unit: String, title: String) {
        // The counter advances only when the slot view is found; each reset allows at most four
        // calls, since a fifth index is past the end of values.
        binding.chartValuesView.root.findViewById<View>(values[visibleValues])?.let { valueView ->
            valueView.visibility = View.VISIBLE
            valueView.findViewById<TextView>(R.id.value)?.text = value
            valueView.findViewById<TextView>(R.id.valueUnit)?.text = unit
            valueView.findViewById<TextView>(R.id.valueTitle)?.text = title
            visibleValues += 1
        }
    }

    private fun hideChartValue(valueId: Int) {
        binding.chartValuesView.root.findViewById<View>(valueId)?.visibility = View.INVISIBLE
    }

    private fun hideNotNeededValues() {
        // For example, with visibleValues 1, value2 to value4 turn INVISIBLE and keep their space,
        // while value1 keeps the VISIBLE set by showChartValue; with zero slots the container goes
        // instead.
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
     * update all ui elements in the custom view for this measurement
     */
    override fun updateUI(item: TripOverviewItem) {

        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_power_item_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_watt)
        binding.chartIcon.setImageResource(R.drawable.ic_power)

        if (isChartVisible(tripUIModel.hasPowerChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.powerPoints, recyclerView)
        }

        // The holder is rebound for other items, so the count restarts here; otherwise slots would
        // be filled from where the last binding stopped.
        visibleValues = 0
        val dfNumberZero: DecimalFormat = NumberFormat.getNumberInstance(Locale.getDefault()) as DecimalFormat
        // Average fills the first free slot and maximum the next, so with no average the maximum
        // lands in value1.
        getTrip().averagePower?.let {
            showChartValue(dfNumberZero.format(it), context.resources.getString(R.string.unit_watt), context.resources.getString(R.string.trip_average_value))
        }
        getTrip().maximumPower?.let {
            showChartValue(dfNumberZero.format(it), context.resources.getString(R.string.unit_watt), context.resources.getString(R.string.trip_maximum_value))
        }

        hideNotNeededValues()

        // NP, TSS and IF each set VISIBLE as well as GONE, so a row hidden for an earlier item
        // returns when data is present.
        if (getTrip().powerNP != null) {
            binding.powerNP.root.visibility = View.VISIBLE
            binding.powerNP.label.text = context.resources.getString(R.string.trip_overview_power_np)
            binding.powerNP.value.text = dfNumberZero.format(getTrip().powerNP) + " " + context.resources.getString(R.string.unit_watt)
        } else {
            binding.powerNP.root.visibility = View.GONE
        }

        if (getTrip().powerTSS != null) {
            binding.powerTSS.root.visibility = View.VISIBLE
            binding.powerTSS.label.text = context.resources.getString(R.string.trip_overview_power_tss)
            // TSS and IF differ in the second argument to Formatter.format, 1 here and 3 for IF;
            // IF comes from the UI model, not the trip.
            binding.powerTSS.value.text = Formatter.format(getTrip().powerTSS!!.toDouble(), 1)
        } else {
            binding.powerTSS.root.visibility = View.GONE
        }

        if (tripUIModel.powerIF != null) {
            binding.powerIF.root.visibility = View.VISIBLE
            binding.powerIF.label.text = context.resources.getString(R.string.trip_overview_power_if)
            binding.powerIF.value.text = Formatter.format(tripUIModel.powerIF!!.toDouble(), 3)
        } else {
            binding.powerIF.root.visibility = View.GONE
        }

        // The divider is hidden only when all three shown values are null.
        if (tripUIModel.powerIF == null && getTrip().powerTSS == null && getTrip().powerNP == null) {
            binding.divider.visibility = View.GONE
        } else {
            binding.divider.visibility = View.VISIBLE
        }
    }

    companion object {
        const val TAG = "TripOverviewViewHolderPowerValues"
    }
}

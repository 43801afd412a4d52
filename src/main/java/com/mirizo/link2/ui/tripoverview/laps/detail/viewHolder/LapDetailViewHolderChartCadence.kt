/*
 * Fills the cadence chart row of the lap detail list from lapUIModel and settings. updateUI sets
 * the title, rpm unit label and icon. It draws the chart from cadencePoints only when
 * isChartVisible accepts hasCadenceChartValues. It then shows average and maximum cadence in that
 * order, skipping whichever is null, and finishes with hideNotNeededValues.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter
import java.util.Locale

class LapDetailViewHolderChartCadence(view: View, binding: ItemTripChartBinding, context: Context, settings: Settings, lapUIModel: LapUIModel, recyclerView: RecyclerView, lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener) :
    LapDetailViewHolderLineChart(view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to the chart in updateUI before drawChart, so the chart plots cadence.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.CADENCE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_cadence_chart_title)
        // Locale.ROOT keeps the uppercased unit label the same whatever the device language.
        binding.chartUnit.text = context.resources.getString(R.string.unit_rpm).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_cadence)
        if (isChartVisible(lapUIModel.hasCadenceChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.cadencePoints,
                recyclerView
            )
        }
        // Set to zero on every bind, before any showChartValue call, so a reused holder starts
        // again from zero.
        visibleValues = 0
        lapUIModel.averageCadence?.let {
            // The average reaches Formatter.format as a Float, while the maximum below is passed
            // as a Double.
            showChartValue(
                Formatter.format(it.toFloat()),
                context.resources.getString(R.string.unit_rpm),
                context.resources.getString(R.string.trip_average_value)
            )
        }
        lapUIModel.maximumCadence?.let {
            showChartValue(
                Formatter.format(it.toDouble()),
                context.resources.getString(R.string.unit_rpm),
                context.resources.getString(R.string.trip_maximum_value)
            )
        }
        // Runs only after both optional showChartValue calls, so it acts on what this bind has
        // shown.
        hideNotNeededValues()
    }
}

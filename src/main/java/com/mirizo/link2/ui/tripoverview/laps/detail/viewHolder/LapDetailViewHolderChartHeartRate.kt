/*
 * Fills the heart rate chart row of the lap detail list from lapUIModel and settings. updateUI
 * sets the title, bpm unit label and icon. It draws the chart from heartratePoints only when
 * isChartVisible accepts hasHeartrateChartValues. It then shows up to three summary values in a
 * fixed order: average, minimum and maximum. Each value is skipped when it is null, and
 * hideNotNeededValues runs after them.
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

class LapDetailViewHolderChartHeartRate(view: View, binding: ItemTripChartBinding, context: Context, settings: Settings, lapUIModel: LapUIModel, recyclerView: RecyclerView, lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener) :
    LapDetailViewHolderLineChart(view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to the chart in updateUI before drawChart, so the chart plots heart rate.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.HEARTRATE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_heartrate_chart_title)
        // Locale.ROOT keeps the uppercased unit label independent of the device language.
        binding.chartUnit.text = context.resources.getString(R.string.unit_bpm).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_heartrate)
        if (isChartVisible(lapUIModel.hasHeartrateChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.heartratePoints,
                recyclerView
            )
        }
        // Set to zero on every bind, before any showChartValue call, so a reused holder starts
        // again from zero.
        visibleValues = 0
        // The average is converted to Float, while the minimum and maximum below are converted to
        // Double before formatting.
        lapUIModel.averageHeartrate?.let {
            showChartValue(
                Formatter.format(it.toFloat()),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_average_value)
            )
        }
        lapUIModel.minimumHeartrate?.let {
            showChartValue(
                Formatter.format(it.toDouble()),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_minimum_value)
            )
        }
        lapUIModel.maximumHeartrate?.let {
            showChartValue(
                Formatter.format(it.toDouble()),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_maximum_value)
            )
        }
        // Called after all three optional showChartValue calls, so it acts on whatever this bind
        // has shown.
        hideNotNeededValues()
    }
}

/*
 * Fills the speed chart row of the lap detail list from lapUIModel and settings. updateUI sets the
 * title, unit label and icon. It draws the chart from speedPoints only when isChartVisible accepts
 * hasSpeedChartValues. It then shows average and maximum speed, skipping whichever is null, and
 * ends with hideNotNeededValues. settings.speedUnit drives both the label text and how each value
 * is formatted.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter
import java.util.Locale

class LapDetailViewHolderChartSpeed(view: View, binding: ItemTripChartBinding, context: Context, settings: Settings, lapUIModel: LapUIModel, recyclerView: RecyclerView, lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener) :
    LapDetailViewHolderLineChart(view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to the chart in updateUI before drawChart, so the chart plots speed.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.SPEED
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_speed_chart_title)
        // The unit label is uppercased with Locale.ROOT, but the summary values below show the
        // same translated text without uppercasing.
        binding.chartUnit.text = UnitMapper.translate(settings.speedUnit).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_speed)
        if (isChartVisible(lapUIModel.hasSpeedChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.speedPoints,
                recyclerView
            )
        }
        // Set to zero on every bind, before any showChartValue call, so a reused holder starts
        // again from zero.
        visibleValues = 0
        lapUIModel.averageSpeed?.let {
            // formatSpeed receives settings.speedUnit with the value as a Float, so the number is
            // formatted for the same unit that the label names.
            showChartValue(
                Formatter.formatSpeed(settings.speedUnit, it.toFloat()),
                UnitMapper.translate(settings.speedUnit),
                context.resources.getString(R.string.trip_average_value)
            )
        }
        lapUIModel.maximumSpeed?.let {
            showChartValue(
                Formatter.formatSpeed(settings.speedUnit, it.toFloat()),
                UnitMapper.translate(settings.speedUnit),
                context.resources.getString(R.string.trip_maximum_value)
            )
        }
        // Runs only after both optional showChartValue calls.
        hideNotNeededValues()
    }
}

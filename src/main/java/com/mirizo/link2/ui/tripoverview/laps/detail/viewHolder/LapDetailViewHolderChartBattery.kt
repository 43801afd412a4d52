/*
 * Fills the battery chart row of the lap detail list. updateUI sets the title, a percent unit
 * label and the icon. It draws the chart from batteryLevelPoints only when isChartVisible accepts
 * hasBatteryChartValues. It then shows a single summary value, the battery level of the final
 * point.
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

class LapDetailViewHolderChartBattery(view: View, binding: ItemTripChartBinding, context: Context, settings: Settings, lapUIModel: LapUIModel, recyclerView: RecyclerView, lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener) :
    LapDetailViewHolderLineChart(view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to the chart in updateUI before drawChart is called.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.BATTERY
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_battery_chart_title)
        // Locale.ROOT makes the uppercasing independent of the device language.
        binding.chartUnit.text = context.resources.getString(R.string.unit_percent).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_battery)
        if (isChartVisible(lapUIModel.hasBatteryChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.batteryLevelPoints,
                recyclerView
            )
        }
        // Reset on every bind, before the showChartValue call below.
        visibleValues = 0
        // This guard keeps last() from throwing NoSuchElementException on an empty list; with no
        // points, no value is shown. Example: points with y values 80, 76 and 71 display 71 as the
        // battery level.
        if(lapUIModel.batteryLevelPoints.size > 0) {
            showChartValue(
                Formatter.format(lapUIModel.batteryLevelPoints.last().yValue.toDouble()),
                view.resources.getString(R.string.unit_percent),
                view.resources.getString(R.string.trip_battery_level)
            )
        }
    }
}

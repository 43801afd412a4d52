/*
 * Fills the battery card of the trip overview with a percent unit label and an icon. When
 * isChartVisible allows it, it draws a line chart of tripUIModel.batteryLevelPoints in BATTERY
 * mode. It then adds one summary figure: the y value of the last point in the list, labelled as
 * the battery level.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartBattery(
    view: View,
    binding: ItemTripChartBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel,
    recyclerView: RecyclerView,
    lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener
): TripOverviewViewHolderLineChart(view, binding, context, settings, tripUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to binding.lineChart.valueMode just before drawChart is called.
     */
    override val valueMode: ValueMode get() {
        return ValueMode.BATTERY
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_battery_chart_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_percent).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_battery)

        if (isChartVisible(tripUIModel.hasBatteryChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.batteryLevelPoints, recyclerView)
        }

        // Reset to zero before the only showChartValue call below.
        visibleValues = 0

        // The size check stops last() from throwing NoSuchElementException on an empty list; when
        // there are no points, no figure is shown.
        if (tripUIModel.batteryLevelPoints.size > 0) {
            showChartValue(Formatter.format(tripUIModel.batteryLevelPoints.last().yValue), view.resources.getString(R.string.unit_percent), view.resources.getString(R.string.trip_battery_level))
        }
    }
}

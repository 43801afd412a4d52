/*
 * Fills the cadence card of the trip overview with the title, the rpm unit label and the icon.
 * When isChartVisible allows it, it draws the line chart of tripUIModel.cadencePoints in CADENCE
 * mode. It then shows the trip's average and maximum cadence, each only when its trip field is
 * non-null. hideNotNeededValues runs after both figures have been tried.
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

class TripOverviewViewHolderChartCadence(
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
        return ValueMode.CADENCE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_cadence_chart_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_rpm).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_cadence)

        if (isChartVisible(tripUIModel.hasCadenceChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.cadencePoints, recyclerView)
        }

        // Reset to zero before the showChartValue calls for the average and maximum below.
        visibleValues = 0

        trip.averageCadence?.let {
            showChartValue(Formatter.format(it.toFloat()), context.resources.getString(R.string.unit_rpm), context.resources.getString(R.string.trip_average_value))
        }

        // Converted to Double for Formatter.format, whereas the average above goes through
        // toFloat.
        trip.maximumCadence?.let { showChartValue(Formatter.format(it.toDouble()), context.resources.getString(R.string.unit_rpm), context.resources.getString(R.string.trip_maximum_value)) }

        hideNotNeededValues()
    }
}

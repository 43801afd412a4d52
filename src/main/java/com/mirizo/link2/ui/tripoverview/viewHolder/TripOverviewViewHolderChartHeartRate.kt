/*
 * Fills the heart-rate card of the trip overview list. It sets the title, the BPM unit and the
 * icon, draws the line chart from the UI model's heart-rate points when isChartVisible allows, and
 * then lists the trip's heart-rate figures under it. The figures come from trip and the chart data
 * from tripUIModel. Both reach this class through the TripOverviewViewHolderLineChart base class,
 * which also provides the visibleValues counter and the showChartValue and hideNotNeededValues
 * helpers used here.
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
import java.util.Locale

class TripOverviewViewHolderChartHeartRate(
    view: View,
    binding: ItemTripChartBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel,
    recyclerView: RecyclerView,
    lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener
) : TripOverviewViewHolderLineChart(view, binding, context, settings, tripUIModel, recyclerView, lineChartListener) {

    override val valueMode: ValueMode
        get() = ValueMode.HEARTRATE

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_heartrate_chart_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_bpm).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_heartrate)

        // Title, unit and icon are set whether or not the chart is drawn. The line chart is given
        // this holder's value mode and drawn only when isChartVisible returns true for
        // hasHeartrateChartValues.
        if(isChartVisible(tripUIModel.hasHeartrateChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart(
                "TripOverviewFragment",
                settings,
                tripUIModel.heartratePoints,
                recyclerView
            )
        }

        // Reset before any showChartValue call, so each rebind counts its shown values from zero.
        // Values are added in the order average, minimum, maximum, then percent of target maximum,
        // and each one is skipped when its trip field is null.
        visibleValues = 0
        trip.averageHeartrate?.let {
            showChartValue(
                Formatter.format(it),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_average_value)
            )
        }
        trip.minimumHeartrate?.let {
            showChartValue(
                Formatter.format(it.toDouble()),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_minimum_value)
            )
        }
        trip.maximumHeartrate?.let {
            showChartValue(
                Formatter.format(it.toDouble()),
                context.resources.getString(R.string.unit_bpm),
                context.resources.getString(R.string.trip_maximum_value)
            )
        }
        // average heart rate as a percentage of the target maximum heart rate
        if(trip.zoneTargetMaxHeartRate != null) {
            // Needs both the average and the target maximum. With an average of 140 and a target
            // maximum of 175, this shows 140 / 175 * 100 = 80 in the percent unit.
            trip.averageHeartrate?.let {
                showChartValue(
                    Formatter.format(it.toDouble() / trip.zoneTargetMaxHeartRate!! * 100),
                    context.resources.getString(R.string.unit_percent),
                    context.resources.getString(R.string.trip_overview_hr_max)
                )
            }
        }

        // Runs after every showChartValue call, so it sees the final visibleValues count for this
        // bind.
        hideNotNeededValues()
    }

}

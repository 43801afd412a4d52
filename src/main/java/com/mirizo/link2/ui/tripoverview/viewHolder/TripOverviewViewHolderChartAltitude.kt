/*
 * Fills the altitude card of the trip overview list. It sets the title, the unit label from
 * settings.altitudeUnit and the icon. When isChartVisible allows it, it draws the line chart of
 * tripUIModel.altitudePoints in ALTITUDE mode. It then passes up to four summary figures from the
 * trip to showChartValue. formatAltitude converts each figure from stored millimeters into the
 * chosen unit before it is shown.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.feet
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.millimeters
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartAltitude(
    view: View,
    binding: ItemTripChartBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel,
    recyclerView: RecyclerView,
    lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener
): TripOverviewViewHolderLineChart(view, binding, context, settings, tripUIModel, recyclerView, lineChartListener) {

    /**
     * Assigned to binding.lineChart.valueMode in updateUI just before drawChart is called.
     */
    override val valueMode: ValueMode get() {
        return ValueMode.ALTITUDE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_altitude)

        if (isChartVisible(tripUIModel.hasAltitudeChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.altitudePoints, recyclerView)
        }

        // Reset to zero before the showChartValue calls below; hideNotNeededValues is called only
        // after all four optional figures have been tried.
        visibleValues = 0

        // A figure is passed on only when its trip field is non-null, in the order uphill,
        // downhill, minimum, maximum.
        trip.altitudeDifferencesUphill?.also {
            showChartValue(formatAltitude(it), UnitMapper.translate(settings.altitudeUnit), context.resources.getString(R.string.trip_uphill))
        }

        trip.altitudeDifferencesDownhill?.also {
            showChartValue(formatAltitude(it), UnitMapper.translate(settings.altitudeUnit), context.resources.getString(R.string.trip_downhill))
        }

        trip.minimumAltitude?.also {
            showChartValue(formatAltitude(it), UnitMapper.translate(settings.altitudeUnit), context.resources.getString(R.string.trip_minimum_value))
        }

        trip.maximumAltitude?.also {
            showChartValue(formatAltitude(it), UnitMapper.translate(settings.altitudeUnit), context.resources.getString(R.string.trip_maximum_value))
        }

        hideNotNeededValues()
    }

    // Altitude values are stored in millimeters
    private fun formatAltitude(value: Int): String {
        // Example: 1,234,000 mm becomes 1234 m for METER, or about 4048.6 ft for FEET, before
        // Formatter.format; any other altitude unit yields an empty string.
        return when (settings.altitudeUnit) {
            LengthUnit.METER -> Formatter.format(value.millimeters.meters.amount)
            LengthUnit.FEET -> Formatter.format(value.millimeters.meters.feet.amount)
            else -> ""
        }
    }
}

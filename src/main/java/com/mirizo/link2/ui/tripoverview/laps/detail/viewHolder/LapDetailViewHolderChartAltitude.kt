/*
 * Fills the altitude chart row of the lap detail list from the shared lapUIModel and settings.
 * updateUI sets the title, unit label and icon. It draws the line chart only when isChartVisible
 * accepts hasAltitudeChartValues. It then shows up to four summary values in a fixed order:
 * uphill, downhill, minimum and maximum. Each value is skipped when it is null, and
 * hideNotNeededValues runs last, after every showChartValue call.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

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
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter
import java.util.Locale

class LapDetailViewHolderChartAltitude(view: View, binding: ItemTripChartBinding, context: Context, settings: Settings, lapUIModel: LapUIModel, recyclerView: RecyclerView, lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener) :
    LapDetailViewHolderLineChart(view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * Tells the shared chart which kind of data it plots; updateUI assigns this to the chart
     * before drawChart.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.ALTITUDE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
        // Uppercasing with Locale.ROOT keeps the label the same whatever the device language, so
        // letters such as i are not turned into locale-specific forms.
        binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_altitude)
        if (isChartVisible(lapUIModel.hasAltitudeChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.altitudePoints,
                recyclerView
            )
        }
        // Set to zero on every bind, before any showChartValue call, so a reused holder starts
        // again from zero.
        visibleValues = 0
        lapUIModel.altitudeDifferencesUphill?.let {
            // toInt drops any fraction before formatAltitude runs, so the conversion always starts
            // from whole millimeters.
            showChartValue(
                formatAltitude(it.toInt()), UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_uphill)
            )
        }
        lapUIModel.altitudeDifferencesDownhill?.let {
            showChartValue(
                formatAltitude(it.toInt()), UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_downhill)
            )
        }
        lapUIModel.minimumAltitude?.let {
            showChartValue(
                formatAltitude(it.toInt()), UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_minimum_value)
            )
        }
        lapUIModel.maximumAltitude?.let {
            showChartValue(
                formatAltitude(it.toInt()), UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_maximum_value)
            )
        }
        hideNotNeededValues()
    }

    // Altitude values are stored in millimeters
    private fun formatAltitude(value: Int): String {
        val altitudeUnit = settings.altitudeUnit
        // Example: 1234567 mm becomes 1234.567 m, or about 4050.4 ft in feet, before
        // Formatter.format. Any unit other than METER or FEET gives an empty string, and the unit
        // label is still shown beside it.
        return if (altitudeUnit == LengthUnit.METER) {
            Formatter.format(value.millimeters.meters.amount)
        } else if (altitudeUnit == LengthUnit.FEET) {
            Formatter.format(value.millimeters.meters.feet.amount)
        } else {
            ""
        }
    }
}

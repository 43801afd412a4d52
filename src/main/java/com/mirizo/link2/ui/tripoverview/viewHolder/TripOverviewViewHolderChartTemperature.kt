/*
 * Binds the temperature chart card of the trip overview. It sets the shared chart layout's title,
 * unit and icon, draws the trip's temperature points, and lists average, minimum and maximum
 * temperature under the chart. Like the speed card, it extends the line-chart base class and
 * differs in its ValueMode and data source. Stored temperatures are read as Celsius and formatted
 * by a private helper into the unit chosen in settings.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.celsius
import com.mirizo.core.unit.fahrenheit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartTemperature(view: View, binding: ItemTripChartBinding, context: Context,  settings: Settings, tripUIModel: TripOverviewUIModel, recyclerView: RecyclerView, lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener) : TripOverviewViewHolderLineChart(view, binding, context,  settings, tripUIModel, recyclerView, lineChartListener)  {

    override val valueMode: ValueMode get() {
        return ValueMode.TEMPERATURE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_temperature_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.temperatureUnit).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_temperature)

        // valueMode is assigned before drawChart so the chart knows which quantity it plots; when
        // isChartVisible rejects hasTemperatureChartValues the chart is left undrawn.
        if (isChartVisible(tripUIModel.hasTemperatureChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.temperaturePoints, recyclerView)
        }
        // Show Average
        visibleValues = 0
        // Rows are added in the order average, minimum, maximum, between the visibleValues reset
        // and hideNotNeededValues; any null statistic is skipped without a placeholder row.
        trip.averageTemperature?.let { averageTemperature -> showChartValue(formatTemperature(averageTemperature.toFloat()), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_average_value)) }
        // Show Minimum
        trip.minimumTemperature?.let { minimumTemperature -> showChartValue(formatTemperature(minimumTemperature.toFloat()), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_minimum_value)) }
        // Show Maximum
        trip.maximumTemperature?.let { maximumTemperature -> showChartValue(formatTemperature(maximumTemperature.toFloat()), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_maximum_value)) }
        hideNotNeededValues()
    }

    /**
     * Treats value as degrees Celsius. For CELSIUS it formats that amount directly, and for
     * FAHRENHEIT it first converts through fahrenheit (20 °C becomes 68 °F). Both pass 1 as the
     * second Formatter.format argument, and any other unit yields an empty string.
     */
    private fun formatTemperature(value: Float): String {
        val unit = settings.temperatureUnit
        return if (unit == TemperatureUnit.Factory.CELSIUS)
            Formatter.format(value.celsius.amount, 1)
        else if (unit == TemperatureUnit.Factory.FAHRENHEIT)
            Formatter.format(value.celsius.fahrenheit.amount, 1)
        else ""
    }
}

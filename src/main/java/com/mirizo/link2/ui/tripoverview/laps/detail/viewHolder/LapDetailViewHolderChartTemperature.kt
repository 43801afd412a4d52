/*
 * Fills a lap's temperature chart card. It sets the title, unit label and icon, and draws the
 * temperature line chart only when the lap model says chart values exist. It then writes average,
 * minimum and maximum into the base class's value slots, in that order, and hides the slots left
 * unused. The base class's visibleValues counter is shared state, so it is reset before the slots
 * are filled.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.core.unit.TemperatureUnit
import com.mirizo.core.unit.getCelsius
import com.mirizo.core.unit.getFahrenheit
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter
import java.util.Locale

class LapDetailViewHolderChartTemperature (
    view: View,
    binding: ItemTripChartBinding,
    context: Context,
    settings: Settings,
    lapUIModel: LapUIModel,
    recyclerView: RecyclerView,
    lineChartListener: LapDetailViewHolderLineChart.LapDetailLineChartListener
) : LapDetailViewHolderLineChart (view, binding, context, settings, lapUIModel, recyclerView, lineChartListener) {

    /**
     * The base class also reads this mode when the detail button is tapped, so the chart and the
     * detail request use the same mode.
     */
    override fun getValueMode(): ValueMode {
        return ValueMode.TEMPERATURE
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_temperature_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.temperatureUnit).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_temperature)

        // isChartVisible shows or hides the unit, chart and detail button together and returns the
        // flag, so drawing happens only when temperature values exist.
        if (super.isChartVisible(lapUIModel.hasTemperatureChartValues)) {
            binding.lineChart.valueMode = getValueMode()

            binding.lineChart.drawChart(
                "LapDetailsFragment",
                settings,
                lapUIModel.temperaturePoints, recyclerView
            )
        }
        // showChartValue writes into slot visibleValues and then increments it. Without this
        // reset, a second bind would start at slot 4 of 4, and the next shown value would index
        // past the slot list.
        visibleValues = 0
        // Slots fill in call order and skip null values. With no average but both extremes, the
        // minimum goes to value1 and the maximum to value2.
        lapUIModel.averageTemperature?.let { value ->
            super.showChartValue(formatTemperature(value), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_average_value))
        }
        lapUIModel.minimumTemperature?.let{ value ->
            super.showChartValue(formatTemperature(value), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_minimum_value))
        }
        lapUIModel.maximumTemperature?.let{ value ->
            super.showChartValue(formatTemperature(value), UnitMapper.translate(settings.temperatureUnit), context.resources.getString(R.string.trip_maximum_value))
        }
        // This must run after every showChartValue call, because it hides slots starting at the
        // final counter.
        super.hideNotNeededValues()
    }

    /**
     * The raw float is read as Celsius and converted only for Fahrenheit, so the model must hold
     * Celsius values. The result has one decimal place, and any other unit gives an empty string.
     */
    private fun formatTemperature (value: Float): String {
        return when (settings.temperatureUnit) {
            TemperatureUnit.Factory.CELSIUS -> Formatter.format(value.getCelsius().amount, 1)
            TemperatureUnit.Factory.FAHRENHEIT -> Formatter.format(value.getCelsius().getFahrenheit().amount, 1)
            else -> ""
        }
    }
}

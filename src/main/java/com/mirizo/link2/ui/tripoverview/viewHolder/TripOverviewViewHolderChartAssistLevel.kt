/*
 * Fills the assist level card of the trip overview with one bar and one matching legend row per
 * assist mode, each showing the distance ridden in that mode. Mode numbers 0 (off) to 9 drive
 * three lookups. getDistance reads the mode's distance from tripUIModel, convertDistance turns
 * that meter value into the user's distance unit, and colors supplies the color for both bar and
 * legend. updateUI decides from tripUIModel.availableAssistLevels how many modes appear, then
 * passes the finished lists to drawBarChart and drawLegend.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import com.mirizo.link2.R
import com.mirizo.link2.backend.AssistLevel
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripOverviewBarchartWithLegendBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.LegendEntry
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartAssistLevel(
    view: View,
    binding: ItemTripOverviewBarchartWithLegendBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel
): TripOverviewViewHolderBarChart(view, binding, context, settings, tripUIModel) {

    // Color palette depends on the number of assist levels, unknown counts use the nine level palette
    private val colors = when (tripUIModel.availableAssistLevels?.toInt()) {
        3 -> AssistLevel.COLORS_THREE_LEVELS
        4 -> AssistLevel.COLORS_FOUR_LEVELS
        5 -> AssistLevel.COLORS_FIVE_LEVELS
        else -> AssistLevel.COLORS_NINE_LEVELS
    }

    override val valueMode: ValueMode get() {
        return ValueMode.ASSIST_LEVEL
    }

    /**
     * Mode 0 is the distance with assist off; any number outside 0 to 9 gives 0f.
     */
    private fun getDistance(assistMode: Int): Float {
        return when(assistMode) {
            0 -> tripUIModel.distanceAssistModeOff
            1 -> tripUIModel.distanceAssistMode1
            2 -> tripUIModel.distanceAssistMode2
            3 -> tripUIModel.distanceAssistMode3
            4 -> tripUIModel.distanceAssistMode4
            5 -> tripUIModel.distanceAssistMode5
            6 -> tripUIModel.distanceAssistMode6
            7 -> tripUIModel.distanceAssistMode7
            8 -> tripUIModel.distanceAssistMode8
            9 -> tripUIModel.distanceAssistMode9
            else -> 0f
        }
    }

    /**
     * The bar height is the converted distance, and the same mode number indexes colors.
     */
    private fun getBarValue(assistMode: Int): BarValue {
        return BarValue(convertDistance(getDistance(assistMode)), colors[assistMode])
    }

    private fun getLegendEntry(assistMode: Int): LegendEntry {
        val title = when(assistMode) {
            0 -> context.getString(R.string.assist_level_off)
            1 -> context.getString(R.string.assist_level_mode_1)
            2 -> context.getString(R.string.assist_level_mode_2)
            3 -> context.getString(R.string.assist_level_mode_3)
            4 -> context.getString(R.string.assist_level_mode_4)
            5 -> context.getString(R.string.assist_level_mode_5)
            6 -> context.getString(R.string.assist_level_mode_6)
            7 -> context.getString(R.string.assist_level_mode_7)
            8 -> context.getString(R.string.assist_level_mode_8)
            9 -> context.getString(R.string.assist_level_mode_9)
            else -> ""
        }
        // Joins the converted distance, formatted with 2 passed to Formatter.format, with the unit
        // label; for example, 2500 m with kilometers set gives 2.5 followed by the kilometer
        // label.
        val value = "${Formatter.format(convertDistance(getDistance(assistMode)), 2)} ${UnitMapper.translate(settings.distanceUnit)}"
        return LegendEntry(colorId = colors[assistMode], label = title, value = value)
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_assist_level_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.distanceUnit).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_assist_level)


        if (isChartVisible(tripUIModel.hasAssistLevelValues)) {
            // Bars and legend rows are built from the same mode numbers in the same order, so
            // entry i of each list describes the same mode.
            val barValues = mutableListOf(
                getBarValue(0),
                getBarValue(1),
                getBarValue(2),
                getBarValue(3)
            )

            val legendEntries = mutableListOf(
                getLegendEntry(0),
                getLegendEntry(1),
                getLegendEntry(2),
                getLegendEntry(3),
            )

            // availableAssistLevels must be non-null whenever the chart is visible, because !!
            // throws otherwise. Example: a count of 5 adds modes 4 and 5, giving six entries. Any
            // count above 5 adds modes 6 to 9 together, giving ten entries. A count of 3 or fewer
            // keeps only modes 0 to 3.
            if (tripUIModel.availableAssistLevels!! > 3) {
                barValues.add(getBarValue(4))
                legendEntries.add(getLegendEntry(4))
            }

            if (tripUIModel.availableAssistLevels!! > 4) {
                barValues.add(getBarValue(5))
                legendEntries.add(getLegendEntry(5))
            }

            if (tripUIModel.availableAssistLevels!! > 5) {
                barValues.add(getBarValue(6))
                legendEntries.add(getLegendEntry(6))
                barValues.add(getBarValue(7))
                legendEntries.add(getLegendEntry(7))
                barValues.add(getBarValue(8))
                legendEntries.add(getLegendEntry(8))
                barValues.add(getBarValue(9))
                legendEntries.add(getLegendEntry(9))
            }

            drawBarChart(barValues.toList())
            drawLegend(legendEntries.toList())
        }

    }

    /**
     * The input is in meters: 2500 becomes 2.5 for KILOMETER or about 1.55 for MILE, and any other
     * distance unit keeps the meter value unchanged.
     */
    private fun convertDistance(value: Float): Float {
        return when (settings.distanceUnit) {
            LengthUnit.KILOMETER -> value.meters.kilometers.amount
            LengthUnit.MILE -> value.meters.miles.amount
            else -> value.meters.amount
        }
    }
}

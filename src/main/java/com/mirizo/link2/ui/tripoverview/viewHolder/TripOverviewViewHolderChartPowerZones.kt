/*
 * Fills the power-zone card of the trip overview list with a seven-bar chart and a legend. For
 * each zone index 0 to 6, getTimeInPowerZone reads the time from tripUIModel, getBarValue converts
 * it to a percentage of the training time, and getLegendEntry labels it with a watt boundary taken
 * from the trip's zone start values. Title, unit and icon are always set, while bars and legend
 * are drawn only when isChartVisible allows.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripOverviewBarchartWithLegendBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.tripoverview.LegendEntry
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartPowerZones(
    view: View,
    binding: ItemTripOverviewBarchartWithLegendBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel
) : TripOverviewViewHolderBarChart(view, binding, context, settings, tripUIModel) {

    /**
     * Seven colors indexed like getTimeInPowerZone; each zone's bar and legend entry use the same
     * color.
     */
    @ColorRes
    private val colors = intArrayOf(
        R.color.power_zone1,
        R.color.power_zone2,
        R.color.power_zone3,
        R.color.power_zone4,
        R.color.power_zone5,
        R.color.power_zone6,
        R.color.power_zone7
    )

    override val valueMode: ValueMode
        get() = ValueMode.POWER_ZONES

    /**
     * Index 0 to 6 maps to power zones 1 to 7; any other index yields 0.
     */
    private fun getTimeInPowerZone(index: Int): Int {
        return when(index) {
            0 -> tripUIModel.timeInPowerZone1
            1 -> tripUIModel.timeInPowerZone2
            2 -> tripUIModel.timeInPowerZone3
            3 -> tripUIModel.timeInPowerZone4
            4 -> tripUIModel.timeInPowerZone5
            5 -> tripUIModel.timeInPowerZone6
            6 -> tripUIModel.timeInPowerZone7
            else -> 0
        }
    }

    /**
     * Percentage of tripUIModel.trainingTime; for example, a zone time of 900 against 3600 gives
     * 25f. trainingTime must be non-null, and index must stay within the seven colors because
     * colors[index] is read.
     */
    private fun getBarValue(index: Int): BarValue {
        return BarValue(
            getTimeInPowerZone(index) * 100f / tripUIModel.trainingTime!!,
            colors[index]
        )
    }

    private fun getLegendEntry(index: Int): LegendEntry {
        val title: String
        val time: String

        // Each zone is labelled by the start of the next zone, so index 0 shows "<
        // powerZone2Start" and index 5 shows "< powerZone7Start". The last zone has no next start
        // and uses "> powerZone7Start"; with a zone-7 start of 400, the last two labels read "<
        // 400" and "> 400".
        when(index) {
            0 -> {
                title = context.getString(R.string.power_zone1_name) + " < " + trip.powerZone2Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            1 -> {
                title = context.getString(R.string.power_zone2_name) + " < " + trip.powerZone3Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            2 -> {
                title = context.getString(R.string.power_zone3_name) + " < " + trip.powerZone4Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            3 -> {
                title = context.getString(R.string.power_zone4_name) + " < " + trip.powerZone5Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            4 -> {
                title = context.getString(R.string.power_zone5_name) + " < " + trip.powerZone6Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            5 -> {
                title = context.getString(R.string.power_zone6_name) + " < " + trip.powerZone7Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }
            6 -> {
                title = context.getString(R.string.power_zone7_name) + " > " + trip.powerZone7Start.toString() + " " + context.resources.getString(R.string.unit_watt)
            }

            else -> {
                title = ""
            }
        }
        // Divided by 100 with Long division before formatting as H_MM_SS, so 7250 is formatted as
        // 72 and any remainder below 100 is dropped. The bar uses the undivided value.
        time = Formatter.formatRideTime(getTimeInPowerZone(index).toLong() / 100, RideTimeFormat.H_MM_SS) + " h"

        return LegendEntry(
            colors[index],
            title,
            time
        )
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_power_zones_chart_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_percent)
        binding.chartIcon.setImageResource(R.drawable.ic_power_zones)

        if(isChartVisible(tripUIModel.hasPowerZonesChartValues)) {
            // Both lists run over indices 0 to 6 in the same order, so bar i and legend entry i
            // describe the same zone.
            val barValues = mutableListOf(
                getBarValue(0),
                getBarValue(1),
                getBarValue(2),
                getBarValue(3),
                getBarValue(4),
                getBarValue(5),
                getBarValue(6)
            )
            val legendEntries = mutableListOf(
                getLegendEntry(0),
                getLegendEntry(1),
                getLegendEntry(2),
                getLegendEntry(3),
                getLegendEntry(4),
                getLegendEntry(5),
                getLegendEntry(6)
            )

            drawBarChart(barValues)
            drawLegend(legendEntries)
        }
    }

}

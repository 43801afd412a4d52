/*
 * Fills the zone-distribution card of the trip overview list with a five-bar chart and a matching
 * legend. For each zone index 0 to 4, getTimeInIntensityZone reads the time from tripUIModel,
 * getBarValue turns it into a share of the training time, and getLegendEntry builds a label from
 * the trip's zone boundaries and a formatted duration. The device type derived from trip.unitId
 * decides whether the card title and the zone names use intensity-zone or benefit-zone wording;
 * the thresholds and times are the same in both cases. Bars and legend are built only when
 * isChartVisible allows.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.backend.devices.SigmaDeviceType
import com.mirizo.link2.databinding.ItemTripOverviewBarchartWithLegendBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.intensityZoneCardioEnd
import com.mirizo.link2.db.entity.intensityZoneFitnessEnd
import com.mirizo.link2.db.entity.intensityZonePerformanceEnd
import com.mirizo.link2.db.entity.intensityZoneRecoverEnd
import com.mirizo.link2.ui.tripoverview.LegendEntry
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartIntensityZones(
    view: View,
    binding: ItemTripOverviewBarchartWithLegendBinding,
    context: Context,
    settings: Settings,
    tripUIModel: TripOverviewUIModel
) : TripOverviewViewHolderBarChart(view, binding, context, settings, tripUIModel) {

    /**
     * One color per zone, indexed 0 to 4 in the same order as getTimeInIntensityZone. The bar and
     * the legend entry for a zone use the same color.
     */
    @ColorRes
    private val colors = intArrayOf(
        R.color.intensity_zone1,
        R.color.intensity_zone2,
        R.color.intensity_zone3,
        R.color.intensity_zone4,
        R.color.intensity_zone5
    )

    override val valueMode: ValueMode
        get() = ValueMode.INTENSITY_ZONES

    /**
     * Maps the zone index to the model's time field, with recover first and speed last; any other
     * index yields 0.
     */
    private fun getTimeInIntensityZone(index: Int): Int {
        return when (index) {
            0 -> tripUIModel.timeInIntensityZoneRecover
            1 -> tripUIModel.timeInIntensityZoneCardio
            2 -> tripUIModel.timeInIntensityZoneFitness
            3 -> tripUIModel.timeInIntensityZonePerformance
            4 -> tripUIModel.timeInIntensityZoneSpeed
            else -> 0
        }
    }

    /**
     * Bar height is the zone time as a percentage of tripUIModel.trainingTime; for example, 1500
     * of 6000 gives 25f. trainingTime must be non-null or the !! throws, and index must lie in
     * 0..4 because colors[index] is read.
     */
    private fun getBarValue(index: Int): BarValue {
        return BarValue(
            getTimeInIntensityZone(index) * 100f / tripUIModel.trainingTime!!,
            colors[index]
        )
    }

    private fun getLegendEntry(index: Int): LegendEntry {
        val title: String
        val time: String

        // A null trip.unitId is looked up as product id 0. If the lookup returns null, the safe
        // call yields null, which is not true, so the benefit-zone wording is used.
        val unitId = SigmaDeviceType.fromFitProductId(trip.unitId ?: 0)
        if(unitId?.useIntensityZones == true) {
            // Zones 0 to 3 are labelled as below their own upper bound. Zone 4 has no upper bound
            // of its own and is labelled as at or above the performance end, the same value that
            // caps zone 3. For example, with a performance end of 170, zone 3 reads "name < 170
            // bpm-unit" and zone 4 reads "name >= 170 bpm-unit".
            when (index) {
                0 -> {
                    title = context.getString(R.string.intensity_zone_recover) + " < " + trip.intensityZoneRecoverEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                1 -> {
                    title = context.getString(R.string.intensity_zone_cardio) + " < " + trip.intensityZoneCardioEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                2 -> {
                    title = context.getString(R.string.intensity_zone_fitness) + " < " + trip.intensityZoneFitnessEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                3 -> {
                    title = context.getString(R.string.intensity_zone_performance) + " < " + trip.intensityZonePerformanceEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                4 -> {
                    title = context.getString(R.string.intensity_zone_speed) + " >= " + trip.intensityZonePerformanceEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                else -> {
                    title = ""
                }
            }
        } else {
            // Same boundaries and comparison signs as the branch above; only the zone names
            // differ.
            when(index) {
                0 -> {
                    title = context.getString(R.string.benefit_zone_1) + " < " + trip.intensityZoneRecoverEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }
                1 -> {
                    title = context.getString(R.string.benefit_zone_2) + " < " + trip.intensityZoneCardioEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }
                2 -> {
                    title = context.getString(R.string.benefit_zone_3) + " < " + trip.intensityZoneFitnessEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }
                3 -> {
                    title = context.getString(R.string.benefit_zone_4) + " < " + trip.intensityZonePerformanceEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }
                4 -> {
                    title = context.getString(R.string.benefit_zone_5) + " >= " + trip.intensityZonePerformanceEnd.toString() + " " + context.resources.getString(R.string.unit_bpm)
                }

                else -> {
                    title = ""
                }
            }
        }
        // The zone time is divided by 100 with Long division before formatting as H_MM_SS, so
        // 360050 becomes 3600 and the remainder is dropped. The bar in getBarValue uses the
        // undivided value.
        time = Formatter.formatRideTime(getTimeInIntensityZone(index).toLong() / 100, RideTimeFormat.H_MM_SS) + " h"

        return LegendEntry(
            colors[index],
            title,
            time
        )
    }

    override fun updateUI(item: TripOverviewItem) {
        val unitId = SigmaDeviceType.fromFitProductId(trip.unitId ?: 0)
        // The card title uses the same device check on trip.unitId as getLegendEntry, so the
        // heading and the legend names use the same wording.
        binding.chartTitle.text = if(unitId?.useIntensityZones == true) context.resources.getString(R.string.trip_overview_intensity_zones_chart_title) else context.resources.getString(R.string.trip_overview_benefit_zones_chart_title)
        binding.chartUnit.text = context.resources.getString(R.string.unit_percent)
        binding.chartIcon.setImageResource(R.drawable.ic_intensity_zones)

        if(isChartVisible(tripUIModel.hasIntensityZonesChartValues)) {
            // Bars and legend entries are built for the same indices 0 to 4, so position i in each
            // list describes the same zone.
            val barValues = mutableListOf(
                getBarValue(0),
                getBarValue(1),
                getBarValue(2),
                getBarValue(3),
                getBarValue(4)
            )
            val legendEntries = mutableListOf(
                getLegendEntry(0),
                getLegendEntry(1),
                getLegendEntry(2),
                getLegendEntry(3),
                getLegendEntry(4)
            )

            drawBarChart(barValues)
            drawLegend(legendEntries)
        }
    }

}

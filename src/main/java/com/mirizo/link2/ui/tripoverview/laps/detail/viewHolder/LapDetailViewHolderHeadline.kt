/*
 * Fills a lap's headline with up to two main values, total distance and training time. Each value
 * goes into the next free one of three slots, in that order, and null values are skipped. After
 * filling, the unused leading slots are set invisible so the remaining ones keep their place.
 */
package com.mirizo.link2.ui.tripoverview.laps.detail.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLapDetailHeadlineBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.laps.detail.LapUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

open class LapDetailViewHolderHeadline  (
    view: View,
    val binding: ItemLapDetailHeadlineBinding,
    var context: Context,
    var settings: Settings,
    lapUIModel: LapUIModel
) : LapDetailViewHolder(view, lapUIModel) {

    companion object {
        const val TAG = "LapDetailViewHolderHeadline"
    }

    override fun updateUI(item: TripOverviewItem) {

        // There are three slot ids, but at most two values are shown, so value3 is never filled or
        // hidden here.
        val values = arrayListOf(R.id.value1, R.id.value2, R.id.value3)
        // The counter is local, so each bind starts again from value1 and no state carries over
        // between calls.
        var visibleValues = 0

        // Distance is always the first value shown when present, so it lands in value1.
        lapUIModel.totalDistance?.let { value ->
            showMapValue(
                values[visibleValues],
                R.drawable.ic_main_value_distance,
                Formatter.formatDistance(settings.distanceUnit, value),
                UnitMapper.translate(settings.distanceUnit),
                context.resources.getString(R.string.trip_distance)
            )
            visibleValues++
        }
        // Dividing by 100 as a Long truncates to whole seconds, per the local name. For example,
        // 360050 becomes 3600, formatted as hours, minutes and seconds.
        lapUIModel.trainingTime?.let { value ->
            val valueAsSeconds = value.toLong() / 100
            // The slot depends on distance: value1 when distance is null, value2 otherwise.
            showMapValue(
                values[visibleValues],
                R.drawable.ic_main_value_trainingtime,
                Formatter.formatRideTime(valueAsSeconds, RideTimeFormat.H_MM_SS),
                context.resources.getString(R.string.unit_h),
                context.resources.getString(R.string.trip_ride_time)
            )
            visibleValues++
        }

        // hide not needed sub views
        if (visibleValues < 2) {
            // With one value shown, only value2 is hidden. With none, value1 is hidden as well.
            hideMapValue(R.id.value2)
        }
        if (visibleValues < 1) {
            hideMapValue(R.id.value1)
        }
    }

    /**
     * showChartValue sets the slot visible before filling it, so a rebind re-shows slots hidden
     * earlier. The icon is set only when iconId is non-null, and child views that are missing are
     * skipped.
     */
    private fun showMapValue(valueId: Int, iconId: Int?, value: String, unit: String, title: String) {

        binding.root.findViewById<View>(valueId)?.let {
            it.visibility = View.VISIBLE
            iconId?.let { icon -> it.findViewById<ImageView>(R.id.mainValueIcon)?.setImageResource(icon) }
            it.findViewById<TextView>(R.id.value)?.text = value
            it.findViewById<TextView>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView>(R.id.valueTitle)?.text = title
        }
    }

    /**
     * The slot is looked up inside mainValuesView. INVISIBLE keeps its layout space, unlike GONE.
     */
    private fun hideMapValue(valueId: Int) {
        binding.root.findViewById<LinearLayout>(R.id.mainValuesView)
            .findViewById<View>(valueId)?.let {
                it.visibility = View.INVISIBLE
            }
    }
}

/*
 * Fills a three-cell values row in the live training list from the item's trip model, showing
 * distance, ride time and uphill altitude in the units from the settings given at construction.
 * updateUI does nothing for any other item type or when the trip model is null, so the cells keep
 * whatever they showed before.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.content.Context
import android.view.View
import com.mirizo.core.type.RideTimeFormat
import com.mirizo.link2.R
import com.mirizo.link2.databinding.ItemLiveTripValuesBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemValues
import com.mirizo.link2.ui.utils.Formatter

open class LiveTrainingViewHolderValues(view: View, var binding: ItemLiveTripValuesBinding, var context: Context, var settings: Settings) : LiveTrainingViewHolder(view) {

    companion object {
        const val TAG = "LiveTrainingViewHolderValues"
    }
    override fun updateUI(item: LiveTrainingItem) {
        if (item !is LiveTrainingItemValues) {
            return
        }
        val tripUIModel = item.tripUIModel ?: return

        binding.value1.title.setText(context.getString(R.string.trip_distance))
        // A missing total distance is shown as zero rather than hiding the cell.
        binding.value1.value.setText(Formatter.formatDistance(settings.distanceUnit, tripUIModel.totalDistance ?: 0f))
        binding.value1.unit.setText(UnitMapper.translate(settings.distanceUnit))

        binding.value2.title.setText(context.getString(R.string.live_ride_time))
        binding.value2.placeholder.setText("9:999:99")
        // Training time is cut to a whole number and then integer-divided by 100 before
        // formatting, e.g. 12345.6 becomes 12345 and then 123.
        binding.value2.value.setText(
            Formatter.formatRideTime(
                value = (tripUIModel.trainingTime ?: 0f).toLong() / 100,
                customFormat = RideTimeFormat.H_MM_SS
            )
        )
        binding.value2.unit.setText(context.getString(R.string.unit_h))

        // The block's result is Unit, not null, so the fallback runs only when the uphill value
        // itself is null.
        tripUIModel.altitudeDifferencesUphill?.run {
            val altitudeDifferencesUphill = this

            binding.value3.title.setText(context.getString(R.string.trip_altitude))
            binding.value3.value.setText(Formatter.formatAltitude(settings.altitudeUnit, altitudeDifferencesUphill))
            binding.value3.unit.setText(UnitMapper.translate(settings.altitudeUnit))
            binding.value3.root.visibility = View.VISIBLE
        } ?: let {
            // INVISIBLE rather than GONE keeps the cell's space, so the other two cells stay where
            // they are.
            binding.value3.root.visibility = View.INVISIBLE
        }
    }
}

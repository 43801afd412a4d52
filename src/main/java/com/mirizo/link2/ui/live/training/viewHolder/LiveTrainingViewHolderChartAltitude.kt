/*
 * Draws the altitude line chart row of the live training list. Each bind sets the chart to
 * altitude mode and sets the title and a unit label taken from the user's altitude unit. It then
 * plots the item's altitude points with a marker on the last point. Items that are not chart
 * items, or have no trip model, get the labels but no redraw.
 */
package com.mirizo.link2.ui.live.training.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemLiveTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItem
import com.mirizo.link2.ui.live.training.listItems.LiveTrainingItemChart

class LiveTrainingViewHolderChartAltitude(itemView: View, binding: ItemLiveTripChartBinding, context: Context, settings: Settings, recyclerView: RecyclerView?)
    : LiveTrainingViewHolderLineChart(itemView, binding, context, settings, recyclerView){

    override fun getValueMode(): ValueMode  {
        return ValueMode.ALTITUDE
    }

    override fun updateUI(item: LiveTrainingItem) {
        binding.lineChart.valueMode = getValueMode()
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase()

        (item as? LiveTrainingItemChart)?.tripUIModel?.let { tripUIModel ->
            val altitudePoints = tripUIModel.altitudePoints
            // The marker uses the x of the last point; an empty list makes getOrNull return null,
            // so no marker is drawn.
            val xMarker = altitudePoints.getOrNull(altitudePoints.size -1)?.x

            // Empty data hides the chart, yet drawChart is still called with the empty list.
            binding.lineChart.visibility = if (altitudePoints.isEmpty()) View.GONE else View.VISIBLE
            binding.lineChart.drawChart("LiveTrainingFragment", settings, altitudePoints, recyclerView, xMarker)
        }
    }
}

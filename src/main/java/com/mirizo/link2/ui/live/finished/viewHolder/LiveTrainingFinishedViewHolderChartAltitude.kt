/*
 * Fills a chart card with the trip's altitude. On every bind it sets the title, the icon and the
 * altitude unit, upper-cased under Locale.ROOT. The line chart is drawn only when the UI model
 * reports altitude values. The summary value row under the chart is then collapsed. All its state
 * comes from the base line-chart holder.
 */
package com.mirizo.link2.ui.live.finished.viewHolder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.live.finished.LiveTrainingFinishedUIModel
import com.mirizo.link2.ui.live.finished.listItems.LiveTrainingFinishedItem

import java.util.Locale

class LiveTrainingFinishedViewHolderChartAltitude : LiveTrainingFinishedViewHolderLineChart {

    constructor(
        view: View,
        binding: ItemTripChartBinding,
        context: Context,
        settings: Settings,
        tripUIModel: LiveTrainingFinishedUIModel,
        recyclerView: RecyclerView
    ) : super(view, binding, context, settings, tripUIModel, recyclerView) {}


    override fun getValueMode(): ValueMode {
        return ValueMode.ALTITUDE
    }

    override fun updateUI(item: LiveTrainingFinishedItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_altitude_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.altitudeUnit).uppercase(Locale.ROOT)
        binding.chartIcon.setImageResource(R.drawable.ic_altitude)
        binding.chartDetail.visibility = View.INVISIBLE

        // isChartVisible also shows or hides the unit and chart views, so both are reset on each
        // bind whether or not altitude data exists.
        if(isChartVisible(tripUIModel.hasAltitudeChartValues)) {
            binding.lineChart.valueMode = getValueMode()
            binding.lineChart.drawChart("LiveTrainingFinishedFragment",
                settings,
                tripUIModel.altitudePoints,
                recyclerView)
        }

        // Altitude shows no summary values; with the count at 0, hideNotNeededValues hides value2
        // to value4 and sets the whole value row to GONE.
        visibleValues = 0
        hideNotNeededValues()
    }
}

/*
 * Binds the speed chart card of the trip overview list. It fills the shared chart layout with a
 * speed title, unit and icon, draws the trip's speed points, and lists average and maximum speed
 * under the chart. It gives ValueMode.SPEED to the line-chart base class, which holds the binding,
 * settings, trip model and value rows. Every label follows settings.speedUnit, so stored speeds
 * show in the unit the user chose.
 */
package com.mirizo.link2.ui.tripoverview.viewHolder

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemTripChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.tripoverview.TripOverviewUIModel
import com.mirizo.link2.ui.tripoverview.listItems.TripOverviewItem
import com.mirizo.link2.ui.utils.Formatter

class TripOverviewViewHolderChartSpeed(view: View, binding: ItemTripChartBinding, context: Context,  settings: Settings, tripUIModel: TripOverviewUIModel, recyclerView: RecyclerView, lineChartListener: TripOverviewViewHolderLineChart.TripOverviewLineChartListener) : TripOverviewViewHolderLineChart(view, binding, context,  settings, tripUIModel, recyclerView, lineChartListener) {

    override val valueMode: ValueMode get() {
        return ValueMode.SPEED
    }

    override fun updateUI(item: TripOverviewItem) {
        binding.chartTitle.text = context.resources.getString(R.string.trip_overview_speed_chart_title)
        binding.chartUnit.text = UnitMapper.translate(settings.speedUnit).uppercase()
        binding.chartIcon.setImageResource(R.drawable.ic_speed)

        // The chart is drawn only when isChartVisible accepts hasSpeedChartValues; valueMode is
        // set first so drawChart already knows it is plotting speed points.
        if (isChartVisible(tripUIModel.hasSpeedChartValues)) {
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart("TripOverviewFragment", settings, tripUIModel.speedPoints, recyclerView)
        }
        // Show Average
        visibleValues = 0
        // visibleValues is set to 0 before any showChartValue call and hideNotNeededValues runs
        // last, so keep that order; a null average or maximum adds no row.
        trip.averageSpeed?.let { averageSpeed -> showChartValue(Formatter.formatSpeed(settings.speedUnit, averageSpeed.toFloat()), UnitMapper.translate(settings.speedUnit), context.resources.getString(R.string.trip_average_value)) }
        // Show Maximum
        trip.maximumSpeed?.let { maximumSpeed -> showChartValue(Formatter.formatSpeed(settings.speedUnit, maximumSpeed.toFloat()), UnitMapper.translate(settings.speedUnit), context.resources.getString(R.string.trip_maximum_value)) }
        hideNotNeededValues()
    }
}

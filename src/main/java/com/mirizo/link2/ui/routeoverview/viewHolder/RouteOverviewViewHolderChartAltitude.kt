/*
 * Altitude chart row of the route overview list. updateUI takes the UI model carried by the chart
 * item and fills in the title, the altitude unit and the icon. It draws the altitude points only
 * when the parent's isChartVisible check passes for hasAltitudeChartValues. The shared line chart
 * fields come from the parent class.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemRouteChartBinding
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemChart
import java.util.Locale

class RouteOverviewViewHolderChartAltitude(
    view: View,
    binding: ItemRouteChartBinding,
    context : Context,
    settings: Settings,
    routeUIModel: RouteOverviewUIModel,
    recyclerView: RecyclerView
    ) :
    RouteOverviewViewHolderLineChart(view, binding,context,settings, routeUIModel, recyclerView) {


    override fun updateUI(item: RouteOverviewItem) {

        // Both casts throw if an item of another kind is bound to this holder.
        routeUIModel = (item as RouteOverviewListItemChart).routeUIModel as RouteOverviewUIModel
        binding.chartTitle.setText(context.resources.getString(R.string.trip_overview_altitude_chart_title))
        // Locale.ROOT keeps the upper-casing the same whatever the device language is.
        binding.chartUnit.setText(UnitMapper.translate(settings.altitudeUnit).uppercase(Locale.ROOT))
        binding.chartIcon.setImageResource(R.drawable.ic_altitude)

        if(isChartVisible(routeUIModel.hasAltitudeChartValues)){
            // The mode is set before each draw so the chart treats the points as altitude values.
            binding.lineChart.valueMode = valueMode
            binding.lineChart.drawChart(
                "RouteOverviewFragment",
                settings,
                routeUIModel.altitudePoints,
                recyclerView
            )
        }
    }

    override val valueMode: ValueMode = ValueMode.ALTITUDE
}

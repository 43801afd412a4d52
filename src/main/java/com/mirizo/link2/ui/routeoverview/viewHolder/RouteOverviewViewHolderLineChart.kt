/*
 * Base for route-overview rows that show a line chart. Subclasses supply the value mode, and one
 * helper shows or hides the chart's unit label and chart view together.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.databinding.ItemRouteChartBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel

abstract class RouteOverviewViewHolderLineChart(
    view: View,
    var binding: ItemRouteChartBinding,
    var context: Context,
    var settings: Settings,
    var routeUIModel: RouteOverviewUIModel,
    var recyclerView: RecyclerView,
) :
    RouteOverviewViewHolder(view) {
    companion object {
        const val TAG = "RouteOverviewChart"
    }


    abstract val valueMode: ValueMode

    /**
     * Read through the UI model on each access, so it follows whatever model the field currently
     * holds.
     */
    val route: Route
        get() = routeUIModel.route

    /**
     * Sets both views to VISIBLE or GONE from the flag and returns the same flag, so a caller can
     * toggle the views and branch in one call.
     */
    fun isChartVisible(hasChartValueFlag: Boolean): Boolean {
        return if (hasChartValueFlag) {
            binding.chartUnit.visibility = View.VISIBLE
            binding.lineChart.visibility = View.VISIBLE
            true
        } else {
            binding.chartUnit.visibility = View.GONE
            binding.lineChart.visibility = View.GONE
            false
        }
    }

}

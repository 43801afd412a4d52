/*
 * Binds the source row of a route overview. Each update replaces the stored UI model with the
 * item's model, then shows the source's icon and name and toggles the directions and routing
 * indicators.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.databinding.ItemRouteSourceBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.hasRoutingInfos
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemSource

class RouteOverviewViewHolderSource(
    view: View,
    var binding: ItemRouteSourceBinding,
    var context: Context,
    var settings: Settings,
    var routeUIModel: RouteOverviewUIModel,
    var recyclerView: RecyclerView,
) :
    RouteOverviewViewHolder(view) {
    companion object {
        const val TAG = "RouteOverviewSource"
    }

    val route: Route get() = routeUIModel.route

    override fun updateUI(item: RouteOverviewItem) {
        val sourceItem = item as RouteOverviewListItemSource
        // This must run before route is read, because that getter reads this field.
        routeUIModel = sourceItem.routeUIModel as RouteOverviewUIModel

        val routeSourceType = RouteSourceType.resolveById(route.portalId)

        // An unknown portal id skips the icon and label, so the views keep whatever they showed
        // before.
        if (routeSourceType != null) {
            binding.sourceImageView.setImageResource(routeSourceType.iconId())
            binding.sourceTextView.text = context.getString(routeSourceType.stringId())
        }
        // Directions show when the route has routing infos. The routing view shows only when the
        // route is flagged as a route.
        binding.directionsView.visibility = if (sourceItem.routeUIModel.route.hasRoutingInfos) View.VISIBLE else View.GONE
        binding.routingView.visibility = if (sourceItem.routeUIModel.route.isRoute) View.VISIBLE else View.GONE
    }
}

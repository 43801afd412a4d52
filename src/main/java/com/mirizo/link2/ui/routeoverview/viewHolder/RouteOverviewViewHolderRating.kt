/*
 * Binds the rating row of a route overview: a RatingBar is wired at construction to an outside
 * change listener, then refreshed from each bound list item. If the route's source type says it
 * cannot be updated, the bar is disabled and a click anywhere on the row shows a "not editable"
 * toast instead.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.RatingBar
import android.widget.Toast
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.databinding.ItemRouteRatingBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemRating

class RouteOverviewViewHolderRating(
    view: View,
    var binding: ItemRouteRatingBinding,
    var context: Context,
    var routeUIModel: RouteOverviewUIModel,
    ratingBarChangeListener: RatingBar.OnRatingBarChangeListener
) : RouteOverviewViewHolder(view) {

    companion object {
        const val TAG = "RouteOverviewRating"
    }

    val route: Route get() = routeUIModel.route

    init {
        binding.ratingBar.onRatingBarChangeListener = ratingBarChangeListener

        // Uses the route of the model passed to the constructor. A portal id that resolves to no
        // type leaves the bar enabled.
        val inputType = RouteSourceType.resolveById(route.portalId)
        if (inputType != null && !inputType.canBeUpdated()) {
            this.binding.ratingBar.isEnabled = false

            view.setOnSingleClickListener {
                Toast.makeText(
                    this.context,
                    R.string.route_not_editable, Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun updateUI(item: RouteOverviewItem) {
        val ratingItem = item as RouteOverviewListItemRating
        // The rating is taken from the item's own model, not from the stored routeUIModel field.
        val itemRouteUIModel = ratingItem.routeUIModel as RouteOverviewUIModel

        binding.ratingBar.rating = itemRouteUIModel.route.rating.toFloat()
    }
}

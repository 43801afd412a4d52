/*
 * Binds the title row of a route overview list, showing the route's name, creation time, favorite
 * state and up to three summary values for distance, uphill and downhill. Click handling is set up
 * once in init, from the route held by routeUIModel at construction. updateUI swaps in the item's
 * UI model and refreshes every view on each bind. Name taps and favorite toggles go to the
 * RouteOverviewMapListener. The summary values are written into three slot views found by id
 * inside mainValuesView, and only showMapValue and hideMapValue change slot visibility.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.databinding.ItemRouteOverviewTitleBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.db.entity.getRouteName
import com.mirizo.link2.ui.UnitMapper
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemTitle
import com.mirizo.link2.ui.utils.Formatter
import kotlin.math.abs

open class RouteOverviewViewHolderTitle(
    view: View,
    var binding: ItemRouteOverviewTitleBinding,
    var context: Context,
    var settings: Settings,
    var routeUIModel: RouteOverviewUIModel,
    private val mapViewListener: RouteOverviewMapListener
) : RouteOverviewViewHolder(view) {

    /**
     * Callbacks through which the row reports name taps and favorite toggles to its host.
     */
    interface RouteOverviewMapListener{
        fun onRouteNameClicked()
        fun onFavoredChanged(isFavored: Boolean)
    }

    /**
     * Read through routeUIModel on each access, so it follows whatever model updateUI last
     * assigned.
     */
    private val route: Route
        get() = routeUIModel.route

    init {
        // Whether the title can be tapped is decided once here; a null source type takes the
        // non-editable branch, where a tap anywhere on the row shows a toast.
        val routeSourceType = RouteSourceType.resolveById(route.portalId)
        if (routeSourceType?.canBeUpdated() == true){
            binding.routeTitle.setOnSingleClickListener {
                mapViewListener.onRouteNameClicked()
            }
        }else{
            view.setOnSingleClickListener {
                Toast.makeText(context, R.string.route_not_editable, Toast.LENGTH_LONG).show()
            }
        }

        binding.favoriteIcon.setOnSingleClickListener {
            // The icon flips at once as feedback, while the listener gets the inverse of the
            // stored route flag; the stored flag is left for the host to change.
            binding.favoriteIcon.isSelected = !binding.favoriteIcon.isSelected
            mapViewListener.onFavoredChanged(!route.isFavored)
        }
    }

    override fun updateUI(item: RouteOverviewItem) {
        item as RouteOverviewListItemTitle

        // The cast assumes title items carry a RouteOverviewUIModel; any other model type throws
        // ClassCastException.
        routeUIModel = item.routeUIModel as RouteOverviewUIModel
        binding.routeTitle.setText(route.getRouteName(), TextView.BufferType.EDITABLE)
        binding.routeDate.text = formatStartDate()
        // available values fill the slots in order, unused slots are hidden afterwards
        val pos = arrayListOf(R.id.value1, R.id.value2, R.id.value3)
        // cnt counts the filled slots and is also the index of the next free slot in pos.
        var cnt = 0
        binding.favoriteIcon.isSelected = route.isFavored
        route.distance?.let {
            showMapValue(
                R.id.value1,
                R.drawable.ic_main_value_distance,
                Formatter.formatDistance(settings.distanceUnit, it).toString(),
                UnitMapper.translate(settings.distanceUnit),
                context.resources.getString(R.string.trip_distance)
            )
            cnt++
        }

        // Using pos[cnt] moves a value left when earlier values are missing; a route with no
        // distance puts uphill into value1.
        route.altitudeDifferencesUphill?.let {
            showMapValue(
                pos[cnt],
                R.drawable.ic_main_value_altitude,
                Formatter.formatAltitude(settings.altitudeUnit, it).toString(),
                UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_uphill)
            )
            cnt++
        }

        // abs makes the downhill difference show as a positive magnitude even when it is stored
        // negative.
        route.altitudeDifferencesDownhill?.let {
            showMapValue(
                pos[cnt],
                R.drawable.ic_main_value_altitude,
                Formatter.formatAltitude(settings.altitudeUnit, abs(it)).toString(),
                UnitMapper.translate(settings.altitudeUnit),
                context.resources.getString(R.string.trip_downhill)
            )
            cnt++
        }

        // Slots are hidden from the top down: with distance and uphill set but no downhill, cnt is
        // 2, so only value3 is hidden. INVISIBLE keeps each slot's layout space.
        if (cnt < 3) {
            hideMapValue(R.id.value3)
        }
        if (cnt < 2) {
            hideMapValue(R.id.value2)
        }
        if (cnt < 1) {
            hideMapValue(R.id.value1)
        }
    }

    private fun showMapValue(
        valueId: Int,
        mainValueIcon: Int?,
        value: String,
        unit: String,
        title: String
    ) {
        // Setting VISIBLE here undoes a hide from an earlier bind when the holder is reused; a
        // slot or child view that isn't found is skipped.
        binding.mainValuesView.root.findViewById<View>(valueId)?.let {
            it.visibility = View.VISIBLE
            mainValueIcon?.let { id -> it.findViewById<ImageView?>(R.id.mainValueIcon)?.setImageResource(id) }
            it.findViewById<TextView?>(R.id.value)?.text = value
            it.findViewById<TextView?>(R.id.valueUnit)?.text = unit
            it.findViewById<TextView?>(R.id.valueTitle)?.text = title
        }
    }

    private fun hideMapValue(valueId: Int) {
        binding.mainValuesView.root.findViewById<View>(valueId)?.let {
            it.visibility = View.INVISIBLE
        }
    }

    private fun formatStartDate(): String {
        // A route without a creation timestamp shows an empty date.
        return route.creationTimestamp?.let { Formatter.formatDateTime(it, settings)} ?: ""
    }

    companion object {
        const val TAG: String = "RouteViewHolderTitle"
    }
}

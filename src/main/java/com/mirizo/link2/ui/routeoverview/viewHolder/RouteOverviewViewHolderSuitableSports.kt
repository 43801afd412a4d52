/*
 * Binds the suitable-sports row of a route overview. Each update swaps in the item's UI model,
 * builds a list of sport icon ids and hands it to a new SuitableSportAdapter in an auto-fitting
 * grid. Updatable source types get an extra add icon, and a tap on any icon asks the hosting
 * context to open sport selection. For other sources, taps show a "not editable" toast.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.databinding.ItemRouteSuitableSportsBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.AutoFitRecyclerView
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemSuitableSports

class RouteOverviewViewHolderSuitableSports(
    view: View,
    var binding: ItemRouteSuitableSportsBinding,
    var context: Context,
    var settings: Settings,
    var routeUIModel: RouteOverviewUIModel,
    var recyclerView: RecyclerView,
) :
    RouteOverviewViewHolder(view), SuitableSportAdapter.OnItemClickListener {
    companion object {
        const val TAG = "RouteOverviewSuitableSports"
    }

    /**
     * The context implements this to react to sport edit requests. If the context does not
     * implement it, taps on icons do nothing.
     */
    interface RouteOverviewViewHolderSuitableSportsListener {
        fun changeSportsClicked()
    }

    private lateinit var adapter: SuitableSportAdapter

    val route: Route get() = routeUIModel.route

    override fun updateUI(item: RouteOverviewItem) {
        val sportsItem = item as RouteOverviewListItemSuitableSports
        // This is reassigned first so that the route getter below reads the bound item's route.
        routeUIModel = sportsItem.routeUIModel as RouteOverviewUIModel

        //prepare logos
        val logos = route.suitableSports.map {
            it.iconId
        }.toMutableList()
        val inputType = RouteSourceType.resolveById(route.portalId)
        // Example: an updatable source with two sports gives three icons, and the last one is the
        // add icon.
        if (inputType != null && inputType.canBeUpdated()) {
            logos.add(R.drawable.ic_sports_add)
        } else {
            view.setOnSingleClickListener {
                Toast.makeText(
                    context,
                    R.string.route_not_editable,
                    Toast.LENGTH_LONG
                ).show()

            }

            // The empty hint is set visible only for non-updatable routes that have no sports.
            if (route.suitableSports.isEmpty()) {
                binding.suitableSportsEmpty.visibility = View.VISIBLE
            }
        }


        // A new adapter is built on every bind, with this holder as its click listener.
        adapter = SuitableSportAdapter(context, logos, this)
        val suitableSports: AutoFitRecyclerView = binding.suitableSports
        suitableSports.adapter = adapter
    }


    override fun onItemClick(view: View, position: Int) {
        val inputType = RouteSourceType.resolveById(route.portalId)
        // The check uses the current route at click time, not the clicked position, so every icon,
        // including the add icon, gives the same result.
        if (inputType != null && inputType.canBeUpdated()) {
            (context as? RouteOverviewViewHolderSuitableSportsListener)?.changeSportsClicked()
        } else {
            Toast.makeText(
                context,
                R.string.route_not_editable,
                Toast.LENGTH_LONG
            ).show()

        }
    }

}

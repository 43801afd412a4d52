/*
 * Route description row of the overview list: an editable text field whose behaviour depends on
 * where the route came from. updateUI replaces the UI model with the one from the bound item,
 * shows the stored description and looks up the route source by portal id. If no source is found
 * or it cannot be updated, the field stops taking focus, and a tap on it or on the row shows a
 * not-editable toast. Otherwise, losing focus sends the current text to the listener.
 */
package com.mirizo.link2.ui.routeoverview.viewHolder

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.mirizo.link2.R
import com.mirizo.link2.backend.RouteSourceType
import com.mirizo.link2.databinding.ItemRouteDescriptionBinding
import com.mirizo.link2.db.entity.Route
import com.mirizo.link2.ui.custom.setOnSingleClickListener
import com.mirizo.link2.ui.routeoverview.RouteOverviewUIModel
import com.mirizo.link2.ui.routeoverview.RouteOverviewViewModel
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewItem
import com.mirizo.link2.ui.routeoverview.listItems.RouteOverviewListItemDescription

class RouteOverviewViewHolderDescription (view: View,
                                          binding: ItemRouteDescriptionBinding,
                                          context : Context,
                                          viewModel: RouteOverviewViewModel,
                                          routeUIModel: RouteOverviewUIModel,
                                          listener: RouteOverviewDescriptionListener
) : RouteOverviewViewHolder(view) {
    var binding: ItemRouteDescriptionBinding
    var context: Context
    var viewModel: RouteOverviewViewModel
    var routeUIModel: RouteOverviewUIModel
    var listener: RouteOverviewDescriptionListener

    init {
        this.binding = binding
        this.context = context
        this.viewModel = viewModel
        this.routeUIModel = routeUIModel
        this.listener = listener
    }

    /**
     * Read through routeUIModel each time, so it follows the model that updateUI replaces.
     */
    val route: Route
        get() = routeUIModel.route

    override fun updateUI(item: RouteOverviewItem) {
        routeUIModel = (item as RouteOverviewListItemDescription).routeUIModel as RouteOverviewUIModel

        binding.routeDescription.setText(route.description)

        val routeSource = RouteSourceType.resolveById(route.portalId)
        if (routeSource == null || !routeSource.canBeUpdated()) {
            // Handle route not updatable
            binding.routeDescription.isFocusable = false
            binding.routeDescription.hint = String.format(context.getString(R.string.route_description_hint_disabled))
            binding.routeDescription.setOnSingleClickListener {
                // Route disabled
                Toast.makeText(context, R.string.route_not_editable, Toast.LENGTH_LONG).show()
            }
            view.setOnSingleClickListener {
                // Route disabled
                Toast.makeText(context, R.string.route_not_editable, Toast.LENGTH_LONG).show()
            }
        } else {
            // Only the focus-loss edge reports, so the listener gets one call per editing pass
            // instead of one per keystroke.
            binding.routeDescription.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
                val value = (view as EditText).text.toString()
                if (!hasFocus) {
                    listener.onDescriptionChanged(value)
                }
            }
        }
    }

    /**
     * Receives the field's text each time an editable description loses focus.
     */
    interface RouteOverviewDescriptionListener {
        fun onDescriptionChanged(newVal: String?)
    }

    companion object {
        const val TAG = "RouteOverviewDescription"
    }
}

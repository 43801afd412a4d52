/*
 * Shows ValueMode choices in a spinner as localized titles. getView uses item_value_mode for the
 * selected item, and getDropDownView uses the platform simple_spinner_dropdown_item for the open
 * list. Both delegate to createViewFromResource, which reuses or inflates the row, treats its root
 * as a TextView and sets the title for the mode.
 */
package com.mirizo.link2.ui.tripoverview.tripheatmap

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode

/**
 * The resource id 0 is never used for inflation, because both view methods below inflate their own
 * layouts.
 */
class ValueModeAdapter(context: Context, objects: List<ValueMode>) : ArrayAdapter<ValueMode>(
    context, 0, objects
) {
    /**
     * Kept as a separate property; getItem reads ArrayAdapter's own list, so reassigning this does
     * not change which items are shown.
     */
    var objects: List<ValueMode> = objects

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(position, convertView, parent, R.layout.item_value_mode)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createViewFromResource(
            position,
            convertView,
            parent,
            android.R.layout.simple_spinner_dropdown_item
        )
    }

    private fun createViewFromResource(
        position: Int,
        convertView: View?,
        parent: ViewGroup,
        resource: Int
    ): View {
        // A recycled convertView is reused as it is, and only its text is reset below.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        // position must lie within the adapter's list for the non-null assertion to hold.
        val valueMode: ValueMode = getItem(position)!!
        (view as TextView).text = when (valueMode) {
            ValueMode.SPEED -> context.getString(R.string.trip_overview_speed_chart_title)
            ValueMode.ALTITUDE -> context.getString(R.string.trip_overview_altitude_chart_title)
            ValueMode.INCLINE -> context.getString(R.string.trip_overview_incline_chart_title)
            ValueMode.HEARTRATE -> context.getString(R.string.trip_overview_heartrate_chart_title)
            ValueMode.BATTERY -> context.getString(R.string.trip_overview_battery_chart_title)
            ValueMode.ASSIST_LEVEL -> context.getString(R.string.trip_overview_assist_level_chart_title)
            ValueMode.POWER -> context.getString(R.string.trip_overview_power_item_title)
            ValueMode.CADENCE -> context.getString(R.string.trip_overview_cadence_chart_title)
            ValueMode.TEMPERATURE -> context.getString(R.string.trip_overview_temperature_chart_title)
            // NONE shows the "no second graph" title. Any other ValueMode constant throws
            // IllegalArgumentException when its row is drawn, so new modes need a branch here.
            ValueMode.NONE -> context.getString(R.string.trip_overview_chart_detail_no_second_graph)
            else -> throw java.lang.IllegalArgumentException("Unsupported value mode: $valueMode")
        }
        return view
    }
}

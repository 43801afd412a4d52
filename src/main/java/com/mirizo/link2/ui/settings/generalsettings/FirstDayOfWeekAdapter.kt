/*
 * Renders each FirstDayOfWeek option as one list row that shows the localized day name from string
 * resources. The list owner supplies the row layout id and the options, and getView reuses or
 * inflates that layout and fills in its text.
 */
package com.mirizo.link2.ui.settings.generalsettings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.mirizo.core.type.FirstDayOfWeek
import com.mirizo.link2.R

// *************************************************************************************************
// *********************************** FirstDayOfWeekAdapter ***********************************
// *************************************************************************************************


class FirstDayOfWeekAdapter(context: Context, private val resource: Int, objects: List<FirstDayOfWeek>) :
    ArrayAdapter<FirstDayOfWeek>(context, resource, objects) {
	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		// Reuses a recycled row when the list offers one and otherwise inflates the layout passed
		// in. The cast below requires that layout's root to be a TextView.
		val view = convertView ?: (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(resource, null, true)
		val textView = view as TextView
		val item = getItem(position)
		if (item != null) {
            textView.text = when (item) {
                FirstDayOfWeek.MONDAY -> context.getString(R.string.general_settings_first_day_of_week_monday)
                FirstDayOfWeek.SUNDAY -> context.getString(R.string.general_settings_first_day_of_week_sunday)
                else -> null
            }
		}
		return view
	}
}

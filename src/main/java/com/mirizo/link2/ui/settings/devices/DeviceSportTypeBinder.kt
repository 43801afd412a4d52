/*
 * Sets up each sport-type row once per view holder: a click listener that reports the row's item,
 * and a bind step that fills the title and icon.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class DeviceSportTypeBinder(private val itemClickedListener: (SportTypeModel) -> Unit) : (AdapterDelegateViewHolder<SportTypeModel>) -> Unit {

	override fun invoke(viewHolder: AdapterDelegateViewHolder<SportTypeModel>) {
		// The listener is registered once per holder, but it reads viewHolder.item at click time,
		// so it reports the model that is bound now.
		viewHolder.itemView.setOnSingleClickListener {
			itemClickedListener(viewHolder.item)
		}

		viewHolder.bind {
			viewHolder.itemView.apply {
				findViewById<TextView>(R.id.titleTextView).text = context.getString(viewHolder.item.title)
				findViewById<ImageView>(R.id.imageView).setImageResource(viewHolder.item.icon)
			}
		}
	}
}

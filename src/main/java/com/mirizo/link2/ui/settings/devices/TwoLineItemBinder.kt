/*
 * Sets up a row holder for a two-line item: clicks pass the holder's item to the callback, and
 * each bind fills title, subtitle and an optional info text from string resources.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.View
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class TwoLineItemBinder(private val itemClickedListener: (TwoLineItemModel) -> Unit) :
    (@JvmSuppressWildcards AdapterDelegateViewHolder<TwoLineItemModel>) -> Unit by { holder ->

    holder.itemView.setOnSingleClickListener {
        // Reads the item at click time, so a reused row reports the item it currently shows.
        itemClickedListener(holder.item)
    }

    holder.bind {
        with(holder.itemView) {
            holder.itemView.findViewById<TextView>(R.id.title).text = context.getString(holder.item.title)
            holder.itemView.findViewById<TextView>(R.id.subtitle).text =  context.getString(holder.item.subtitle)
            holder.itemView.findViewById<TextView>(R.id.infoText).apply {
                text = holder.item.infoText?.let {
                    holder.itemView.context.getString(it)
                }
                // A null info id leaves the text empty, so the view is removed from layout.
                if (text.isNotEmpty()) visibility = View.VISIBLE else visibility = View.GONE
            }
        }
    }
}

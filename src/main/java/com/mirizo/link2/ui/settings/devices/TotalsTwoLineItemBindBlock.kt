/*
 * Binds a two-line row: the title comes from the item's string resource and the subtitle is set as
 * plain text; payloads are ignored, so each bind redraws both.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

class TotalsTwoLineItemBindBlock(
    private val holder: AdapterDelegateViewHolder<TotalsTwoLineItemWithBigMarginModel>
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {

        val context = holder.itemView.context
        holder.itemView.findViewById<TextView>(R.id.title).text = context.run {
            getString(holder.item.title)
        }

        holder.itemView.findViewById<TextView>(R.id.subtitle).text = holder.item.subtitle

    }

}

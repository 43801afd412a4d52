/*
 * Bind step for plain item rows. Every bind, full or payload-only, writes the bound model's title
 * into R.id.title, and payloads are never inspected.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal class SingleLineItemBindCallback(private val holder: AdapterDelegateViewHolder<SingleLineItemModel>) :
    (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            context.apply {
                // The view is looked up again on every bind.
                val v = holder.itemView.findViewById<TextView>(R.id.title)
                v.apply {
                    text = holder.item.title
                }
            }
        }
    }
}

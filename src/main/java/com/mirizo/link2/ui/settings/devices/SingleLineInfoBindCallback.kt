/*
 * Bind step for info rows. On every bind, it writes the bound model's title into R.id.title and
 * ignores any payloads.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal class SingleLineInfoBindCallback(private val holder: AdapterDelegateViewHolder<SingleLineInfoModel>) :
    (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            context.apply {
                // The view is looked up again on each bind rather than cached.
                val v = holder.itemView.findViewById<TextView>(R.id.title)
                v.text = holder.item.title
            }
        }
    }
}

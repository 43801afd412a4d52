/*
 * Fills a subheader row's title view with the string resource that the bound model holds.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal object SubheaderBinder : (AdapterDelegateViewHolder<SubheaderModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<SubheaderModel>) {
        // This runs on each bind, so a recycled view always shows the current item's title.
        holder.bind {
            holder.itemView.findViewById<TextView>(R.id.title).text = holder.itemView.context.getString(holder.item.title)
        }
    }
}

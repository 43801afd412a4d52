/*
 * Shows a plain text row by turning the bound model's string resource into its text.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal object TextItemBinder : (AdapterDelegateViewHolder<TextItemModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<TextItemModel>) {

        // This runs inside bind, so each recycled view is refreshed for the current item.
        holder.bind {
            holder.itemView.findViewById<TextView>(R.id.text).text = holder.itemView.context.getString(holder.item.text)
        }
    }
}

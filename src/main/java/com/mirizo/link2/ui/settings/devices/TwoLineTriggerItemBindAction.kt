/*
 * Binds a trigger row as a function of the bind payload list, which it ignores: the title comes
 * from a string resource, the subtitle is the item's value as is.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal class TwoLineTriggerItemBindAction (
    val holder: AdapterDelegateViewHolder<TwoLineTriggerItemModel>,
) : (List<Any>) -> Unit by {

    with(holder.itemView) {
        holder.itemView.findViewById<TextView>(R.id.title).text = context.getString(holder.item.titleId)
        holder.itemView.findViewById<TextView>(R.id.subtitle).text = holder.item.value
    }
}

/*
 * Binds a crash contact row: clicks report the bound CrashContactItemModel, and every bind writes
 * its name and number into TextViews.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class CrashContactItemDelegateBinder(
    private val itemClickedListener: (CrashContactItemModel) -> Unit,
) : (AdapterDelegateViewHolder<CrashContactItemModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<CrashContactItemModel>) {
        holder.itemView.setOnSingleClickListener {
            itemClickedListener(holder.item)
        }
        // Requires TextViews with ids name and number in the layout; if either is missing,
        // findViewById returns null and the assignment throws.
        holder.bind {
            holder.itemView.context.apply {
                holder.itemView.findViewById<TextView>(R.id.name).text = holder.item.name
                holder.itemView.findViewById<TextView>(R.id.number).text = holder.item.number
            }
        }
    }

}

/*
 * Makes a CrashContactAddModel row clickable; it binds no item data, so there is no bind block.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class CrashContactAddDelegateBinder(
    private val itemClickedListener: (CrashContactAddModel) -> Unit,
) : (AdapterDelegateViewHolder<CrashContactAddModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<CrashContactAddModel>) {
        // The item is looked up on each click rather than captured, so rebinding the holder needs
        // no new listener.
        holder.itemView.setOnSingleClickListener {
            itemClickedListener(holder.item)
        }
    }
}

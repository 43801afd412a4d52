/*
 * Per-holder setup for tappable rows. It attaches one click listener, then registers the title
 * bind step.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class SingleLineItemBinder(private val itemClickedListener: (SingleLineItemModel) -> Unit) : (AdapterDelegateViewHolder<SingleLineItemModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<SingleLineItemModel>) {
        holder.itemView.setOnSingleClickListener {
            // holder.item is read at click time, so the listener reports whichever model is bound
            // now, not the one present when the holder was created.
            itemClickedListener(holder.item)
        }
        holder.bind(SingleLineItemBindCallback(holder))
    }
}

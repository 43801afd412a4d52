/*
 * Sets up a tappable two-line row. The click listener reads holder.item at click time, so a
 * recycled holder passes its current item to the callback, and the bind block fills the texts.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.ui.custom.setOnSingleClickListener

class TotalsTwoLineItemDelegateBlock(
    private val itemClickedListener: (TotalsTwoLineItemWithBigMarginModel) -> Unit
) : (AdapterDelegateViewHolder<TotalsTwoLineItemWithBigMarginModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<TotalsTwoLineItemWithBigMarginModel>) {

        holder.itemView.setOnSingleClickListener { itemClickedListener.invoke(holder.item) }

        holder.bind(TotalsTwoLineItemBindBlock(holder))

    }

}

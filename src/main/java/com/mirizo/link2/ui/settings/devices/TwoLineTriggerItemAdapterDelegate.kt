package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.ui.custom.setOnSingleClickListener

/**
 * A function value that sets up each two-line trigger row's view holder. It attaches a
 * single-click listener that hands the row's model to itemClickedListener, then registers
 * TwoLineTriggerItemBindAction for binding.
 */
class TwoLineTriggerItemAdapterDelegate(private val itemClickedListener: (TwoLineTriggerItemModel) -> Unit) :
    (AdapterDelegateViewHolder<TwoLineTriggerItemModel>) -> Unit {
    override fun invoke(vh: AdapterDelegateViewHolder<TwoLineTriggerItemModel>) {
        vh.itemView.setOnSingleClickListener {
            // vh.item is read when the click happens, so the listener receives whichever model the
            // holder is bound to at that moment.
            itemClickedListener(vh.item)
        }
        vh.bind(TwoLineTriggerItemBindAction(vh))
    }

}

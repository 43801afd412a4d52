/*
 * Wires an inline input row once per view holder: attaches a focus listener to its input field,
 * then registers a bind block that runs on every rebind.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.EditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal object InlineInputItemDelegateBinder : (AdapterDelegateViewHolder<InlineInputItemModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<InlineInputItemModel>) {
        holder.itemView.findViewById<EditText>(R.id.input)
            .onFocusChangeListener = InlineInputItemFocusChangeListener(holder)

        holder.bind(InlineInputItemBindBlock(holder))
    }
}

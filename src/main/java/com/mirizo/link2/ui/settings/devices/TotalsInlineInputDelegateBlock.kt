/*
 * Wires an input row once per holder: a focus listener that strips and restores the unit, then a
 * bind block that fills the hint and text.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.EditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

object TotalsInlineInputDelegateBlock : (AdapterDelegateViewHolder<TotalsInlineInputItemModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<TotalsInlineInputItemModel>) {

        holder.itemView.findViewById<EditText>(R.id.input).onFocusChangeListener =
            TotalsInlineInputFocusListener(holder)

        holder.bind(TotalsInlineInputBindBlock(holder))

    }

}

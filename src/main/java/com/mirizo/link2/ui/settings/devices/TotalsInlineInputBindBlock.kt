/*
 * Binds an input row by showing the item's title string as the layout's hint and the item's text
 * in the edit field.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

class TotalsInlineInputBindBlock(
    private val holder: AdapterDelegateViewHolder<TotalsInlineInputItemModel>
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {

        val context = holder.itemView.context
        holder.itemView.findViewById<TextInputLayout>(R.id.totalsTitle).hint = context.run {
            getString(holder.item.title)
        }

        // Payloads are ignored, so every bind replaces whatever the field currently shows with the
        // stored item text.
        holder.itemView.findViewById<EditText>(R.id.input).setText(holder.item.text)

    }

}

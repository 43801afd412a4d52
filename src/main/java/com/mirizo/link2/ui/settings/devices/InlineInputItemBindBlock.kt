/*
 * Fills one inline input row from its item; the payloads are ignored, so every bind redraws the
 * whole row.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * Runs on every bind: Done action key, the item's input type, its title and its text.
 */
internal class InlineInputItemBindBlock(private val holder: AdapterDelegateViewHolder<InlineInputItemModel>) :
    (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            findViewById<EditText>(R.id.input).imeOptions = EditorInfo.IME_ACTION_DONE
            findViewById<EditText>(R.id.input).inputType = holder.item.inputType
            findViewById<TextView>(R.id.title).text = context.getString(holder.item.title)
            // Overwrites whatever the reused row showed, including text typed but not yet written
            // back to an item.
            findViewById<EditText>(R.id.input).setText(holder.item.text)
        }
    }
}

/*
 * Has the shape of a bind block and receives payloads but ignores them: each call resets the title
 * from its string resource and replaces the field's content with the model's text.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.EditText
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

class InlineInputItemTextBinder(private val holder: AdapterDelegateViewHolder<InlineInputItemModel>) : (List<*>) -> Unit {

    override fun invoke(payloads: List<*>) {
        holder.itemView.apply {
            val context = context
            findViewById<TextView>(R.id.title).text = context.getString(holder.item.title)
            findViewById<EditText>(R.id.input).setText(holder.item.text)
        }
    }
}

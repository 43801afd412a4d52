/*
 * Binds a header row by setting the title text from the item's string resource and the image from
 * its drawable resource; payloads are ignored, so every bind redraws both views.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

class TotalsHeaderItemBindBlock(
    private val holder: AdapterDelegateViewHolder<TotalsHeaderItemModel>
) : (List<Any>) -> Unit {

    override fun invoke(payloads: List<Any>) {

        holder.itemView.findViewById<TextView>(R.id.titleTextView).text =
            holder.itemView.context.getString(holder.item.title)
        holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(holder.item.icon)

    }

}

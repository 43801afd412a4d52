package com.mirizo.link2.ui.settings.devices

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * Runs on every bind: the category's title and icon of the currently bound item.
 */
internal class CategoryContentBinder(private val holder: AdapterDelegateViewHolder<CategoryModel>) :
    (List<Any>) -> Unit {
    override fun invoke(payloads: List<Any>) {
        holder.itemView.findViewById<TextView>(R.id.titleTextView).text = holder.item.title
        holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(holder.item.icon)
    }
}

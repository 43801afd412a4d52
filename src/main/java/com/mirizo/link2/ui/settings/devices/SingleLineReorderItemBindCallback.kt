/*
 * Bind step for draggable rows. Each bind posts SingleLineReorderItemRunnable so the drag icon's
 * touch area is widened after layout has sized the row. It also sets a touch listener on the icon
 * that forwards gestures to the binder, and sets the title. The runnable and listener reach the
 * binder and holder through this object.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.ImageView
import android.widget.TextView
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal class SingleLineReorderItemBindCallback(val binder: SingleLineReorderItemBinder, val holder: AdapterDelegateViewHolder<SingleLineReorderItemModel>) :
    (List<Any>) -> Unit {

    /**
     * Repeated binds replace the icon's listener and reassign the row's touch delegate rather than
     * stacking them.
     */
    override fun invoke(payloads: List<Any>) {
        holder.itemView.apply {
            context.apply {
                // post setting up TouchDelegate
                holder.itemView.post(SingleLineReorderItemRunnable(this@SingleLineReorderItemBindCallback))

                // setup start dragging for the item
                holder.itemView.findViewById<ImageView>(R.id.icReorder)
                    .setOnTouchListener(SingleLineReorderItemTouchListener(this@SingleLineReorderItemBindCallback))

                // setup item data
                val v = holder.itemView.findViewById<TextView>(R.id.title)
                v.apply {
                    text = holder.item.title
                }
            }
        }
    }
}

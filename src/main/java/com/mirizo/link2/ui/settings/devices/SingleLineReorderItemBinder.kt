/*
 * Per-holder setup for draggable rows. It keeps the drag callback, which gets each icon touch
 * event with the row's adapter position, then registers the bind step.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.MotionEvent
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

internal class SingleLineReorderItemBinder(val onTouchListenerDragAndDrop: (MotionEvent, Int) -> Unit) : (AdapterDelegateViewHolder<SingleLineReorderItemModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<SingleLineReorderItemModel>) {
        holder.bind(SingleLineReorderItemBindCallback(this, holder))
    }
}

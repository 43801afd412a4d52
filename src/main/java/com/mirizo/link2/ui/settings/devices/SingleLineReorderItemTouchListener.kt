/*
 * Passes each touch on the drag icon to the binder's drag callback, along with the row's adapter
 * position at that moment.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.MotionEvent
import android.view.View

internal class SingleLineReorderItemTouchListener(private val callback: SingleLineReorderItemBindCallback) :
    View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        callback.binder.onTouchListenerDragAndDrop(event, callback.holder.adapterPosition)
        // Consuming every event keeps the rest of the gesture on the icon.
        return true
    }

}

package com.mirizo.link2.ui.settings.devices

import android.graphics.Rect
import android.view.TouchDelegate
import android.widget.ImageView
import com.mirizo.link2.R

internal class SingleLineReorderItemRunnable(private val callback: SingleLineReorderItemBindCallback) : Runnable {
    /**
     * Posted so it runs after layout, when the hit rects hold measured bounds. An unlaid view
     * would give an empty rect.
     */
    override fun run() {
        val parentRect = Rect()
        val childRect = Rect()

        // get item size
        callback.holder.itemView.getHitRect(parentRect)

        // get drag icon bounds
        callback.holder.itemView.findViewById<ImageView>(R.id.icReorder).getHitRect(childRect)

        // increase touch bounds of the drag icon
        childRect.top = 0
        // Left stays at the icon's edge. Example: item 1080x150, icon (960,40,1040,110) becomes
        // (960,0,1080,150).
        childRect.right = parentRect.width()
        childRect.bottom = parentRect.height()

        // set bigger touch bounds
        callback.holder.itemView
            .apply {
                touchDelegate = TouchDelegate(childRect, callback.holder.itemView.findViewById(R.id.icReorder))
            }
    }

}

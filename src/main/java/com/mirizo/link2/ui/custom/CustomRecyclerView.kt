package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView of the tile screens. A touch that a child has claimed (a chart being dragged, a
 * map) stays with that child until the finger is lifted.
 */
class CustomRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var childRequestedTouches = false

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        childRequestedTouches = disallowIntercept
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // every new gesture starts unclaimed
        if (e.actionMasked == MotionEvent.ACTION_DOWN) childRequestedTouches = false
        if (childRequestedTouches) return false
        return super.onInterceptTouchEvent(e)
    }
}

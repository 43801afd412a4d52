package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.ui.utils.convertDpToPixel

/**
 * Spacing between the tiles of a list: every item but the first gets a gap above it, the last one
 * also below it.
 */
class CustomRecylerViewItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = convertDpToPixel(context, 8f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        outRect.top = if (position == 0) 0 else spacing
        if (position == state.itemCount - 1) {
            outRect.bottom = spacing
        }
    }
}

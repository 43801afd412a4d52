/*
 * Adds a bottom margin under the last item of a RecyclerView, optionally only when a predicate
 * accepts that item's view holder.
 */
package com.mirizo.link2.ui.custom

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomMarginDecoration(
    private val margin: Int
) : RecyclerView.ItemDecoration() {
    /**
     * When null, the last item is always given the margin.
     */
    var isItemDecorated: ((RecyclerView.ViewHolder) -> Boolean)? = null

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        val itemCount  = layoutManager.itemCount
        val position = parent.getChildAdapterPosition(view)

        // With itemCount 5, only position 4 receives the margin; no layout manager means no offset
        // at all.
        if (position == itemCount - 1 && isDecorated(view, parent)) {
            outRect.bottom = margin
        }
    }

    private fun isDecorated(child: View, parent: RecyclerView): Boolean {
        val viewHolder: RecyclerView.ViewHolder = parent.getChildViewHolder(child)
        isItemDecorated?.let {
            return it.invoke(viewHolder)
        }
        return true
    }
}

/*
 * Draws a sticky month header over a RecyclerView. On each draw it finds the header at or above
 * the top visible row, binds that header into a private view holder, measures it and paints it at
 * the top. When the row under that header's bottom edge is itself a header, the pinned one is
 * shifted up by the overlap, so the incoming header pushes it off. The painted header is a
 * detached view, not a child of the list.
 */
package com.mirizo.link2.ui.trips

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the month header of the topmost visible trip pinned at the top of the list. The next
 * header pushes the pinned one up as it arrives. isHeader tells whether an adapter position is a
 * month header.
 */
class TripsMonthHeaderItemDecoration(
    private val recyclerView: RecyclerView,
    private val isHeader: (position: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /**
     * Kept across draws while the header's view type stays the same; a new holder is created when
     * the type changes.
     */
    private var headerViewHolder: RecyclerView.ViewHolder? = null

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // An empty list draws nothing.
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // For example, a child that is being removed has no adapter position, and nothing is
        // drawn.
        if (topChildPosition == RecyclerView.NO_POSITION) return

        val headerView = getHeaderViewForItem(topChildPosition, parent) ?: return
        // The header is laid out from y 0, so its bottom edge equals its height.
        val contactPoint = headerView.bottom
        val childInContact = getChildInContact(parent, contactPoint)
        if (childInContact != null && isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, headerView, childInContact)
            return
        }
        drawHeader(c, headerView)
    }

    private fun getHeaderViewForItem(itemPosition: Int, parent: RecyclerView): View? {
        var position = itemPosition
        // Walks back to the nearest header. With the top row at position 5 and headers at 0 and 3,
        // it stops at 3.
        while (position >= 0 && !isHeader(position)) {
            position--
        }
        // No header above the top row means nothing is drawn.
        if (position < 0) return null
        val adapter = recyclerView.adapter ?: return null
        if (position >= adapter.itemCount) return null

        val viewType = adapter.getItemViewType(position)
        var holder = headerViewHolder
        if (holder == null || holder.itemViewType != viewType) {
            holder = adapter.createViewHolder(parent, viewType)
            headerViewHolder = holder
        }
        // bound on each draw: after a filter or an update the same position can hold another month
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, position)
        fixLayoutSize(parent, holder.itemView)
        return holder.itemView
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // If the next header's top is at 30 and the pinned header is 80 high, it is drawn at -50,
        // so its bottom meets the next header's top.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Picks the first child whose span covers the contact point, with the top edge
            // inclusive and the bottom edge exclusive.
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        // Width is the list width minus its padding. Without layout params, the view is treated as
        // match-parent wide and wrap-content high.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        view.measure(childWidthSpec, childHeightSpec)
        // Laid out at the origin, so drawHeader paints it at the top of the canvas.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}

/*
 * Decorates RecyclerView rows with the theme's listDivider drawable. getItemOffsets reserves space
 * above each decorated row: the list's vertical margin for the first row of a view-type run, and
 * the divider height otherwise. onDraw paints the divider just below each decorated attached
 * child. The optional isItemDecorated lambda picks which rows count; if it is null, every row
 * does. A theme without listDivider leaves divider null, so neither method does anything.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mirizo.link2.R

/**
 * Adds divider above every not first item of the same type in given view.
 */
class DividerItemDecoration(val context: Context) : RecyclerView.ItemDecoration() {

    /**
     * The drawable's own alpha scaled to 0..1, kept so that it can be combined with each child's
     * alpha in onDraw.
     */
    private val alpha: Float
    private var divider: Drawable? = null
    /**
     * Set left margin for divider
     */
    var marginLeft = 0
    /**
     * Set right margin for divider
     */
    var marginRight = 0
    /**
     * Set custom lamda function for rules whether to separate list view items or not.
     * Set to false to remove divider and to true to show divider.
     */
    var isItemDecorated: ((RecyclerView.ViewHolder) -> Boolean)? = null
    /**
     * Set true if to draw divider below last element
     */
    var showDividerOnLastElement: Boolean = true

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // A view that is being removed has no adapter position, so its old position is used. If
        // that is missing too, no offset is set.
        var currentAdapterPosition = parent.getChildAdapterPosition(view)
        if (currentAdapterPosition == RecyclerView.NO_POSITION) {
            currentAdapterPosition = parent.getChildViewHolder(view).oldPosition
            if (currentAdapterPosition == RecyclerView.NO_POSITION)
                return
        }
        val adapter = parent.adapter ?: return
        val divider = divider ?: return
        // Skips positions past the end, which can come from a stale oldPosition.
        if (currentAdapterPosition > adapter.itemCount - 1) return

        if (isDecorated(view, parent)) {
            if (isFirstItem(currentAdapterPosition, adapter)) {
                outRect.top = context.resources.getDimensionPixelSize(R.dimen.list_view_margin_vertical)
            } else outRect.top = divider.intrinsicHeight
        }
    }

    private fun isFirstItem(currentAdapterPosition: Int, adapter: RecyclerView.Adapter<*>): Boolean {
        // The first row counts as first; any other row counts as first when its view type differs
        // from the row above.
        if (currentAdapterPosition == 0) {
            return true
        }
        val currentType = adapter.getItemViewType(currentAdapterPosition)
        val previousType = adapter.getItemViewType(currentAdapterPosition - 1)
        return previousType != currentType
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return

        canvas.save()

        val left = parent.paddingLeft + marginLeft
        val right = parent.width - parent.paddingRight - marginRight
        // Leaves out only the last attached child, which is not necessarily the last adapter item.
        val childCount = if(showDividerOnLastElement) parent.childCount else parent.childCount - 1

        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            if (isDecorated(child, parent)) {
                val params = child.layoutParams as RecyclerView.LayoutParams
                // Adding translationY keeps the divider with a child while it animates.
                val top = (child.bottom + params.bottomMargin + child.translationY).toInt()
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(left, top, right, bottom)
                // A drawable alpha of 255 gives 1.0. With a child alpha of 0.5, that gives 1.0 ×
                // 0.5 × 255 = 127.
                divider.alpha = (alpha * child.alpha * 255).toInt()
                divider.draw(canvas)
            }
        }

        canvas.restore()
    }

    private fun isDecorated(child: View, parent: RecyclerView): Boolean {
        val childViewHolder = parent.getChildViewHolder(child)
        // With no lambda set, every row is decorated.
        return isItemDecorated?.invoke(childViewHolder) ?: true
    }

    init {
        // Reads the divider from the context theme once, and the typed array is recycled after
        // use.
        val a = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider))
        divider = a.getDrawable(0)
        alpha = (divider?.alpha?.div(255f) ?: 0f)
        if (divider == null) {
            Log.w(TAG, "@android:attr/listDivider was not set in the theme used for this ItemDecoration.")
        }
        a.recycle()
    }

    companion object {
        private const val TAG = "DividerItemDecoration"
    }
}

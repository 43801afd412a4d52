/*
 * Shows a RecyclerView grid whose column count is recomputed on every measure from the
 * android:columnWidth attribute. Its inner layout manager pads the left and right sides equally so
 * the columns sit centered. Without a positive columnWidth, the grid keeps one span and the
 * default padding.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.roundToInt

/** Grid, dessen Spaltenanzahl sich aus columnWidth und der gemessenen Breite ergibt. */
class AutoFitRecyclerView : RecyclerView {
    /**
     * Stays -1 when no attrs or no columnWidth attribute is given, which turns auto-fitting off.
     */
    private var columnWidth = -1
    private var manager: GridLayoutManager? = null

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val attrsArray = intArrayOf(android.R.attr.columnWidth)
            val array = context.obtainStyledAttributes(attrs, attrsArray)
            columnWidth = array.getDimensionPixelSize(0, -1)
            array.recycle()
        }
        manager = CenteredGridLayoutManager(this.context, 1)
        setLayoutManager(manager)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (columnWidth > 0) {
            // For example, a width of 1000 px with 300 px columns gives 3 spans; a view narrower
            // than one column still gets 1.
            val spanCount = max(1, measuredWidth / columnWidth)
            // The manager is created in init during construction, so it already exists by the
            // first measure.
            manager!!.spanCount = spanCount
        }
    }

    private inner class CenteredGridLayoutManager(context: Context, spanCount: Int) :
        GridLayoutManager(context, spanCount) {
        override fun getPaddingLeft(): Int {
            val listContentWidth = columnWidth * spanCount
            if (columnWidth <= 0 || listContentWidth >= measuredWidth) {
                return super.getPaddingLeft()
            } else {
                // Spreads the spare width over spanCount + 1 gaps. For example, a width of 1000
                // with 3 columns of 300 gives (1000 - 900) / 4 = 25 px on each side.
                return ((((measuredWidth / (spanCount + 1.0f)) - (listContentWidth / (spanCount + 1.0f)))).roundToInt())
            }
        }
        override fun getPaddingRight(): Int {
            // Reads back the overridden getPaddingLeft, so both sides always match.
            return paddingLeft
        }
    }

    constructor(context: Context) : super(context) {
        AutoFitRecyclerView@init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        AutoFitRecyclerView@init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        AutoFitRecyclerView@init(context, attrs)
    }
}

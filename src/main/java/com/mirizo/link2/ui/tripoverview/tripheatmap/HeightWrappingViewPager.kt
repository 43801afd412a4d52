/*
 * Makes a ViewPager as tall as its tallest child. onMeasure measures every child with an
 * unspecified height, keeps the largest measured height and passes it on to ViewPager as an exact
 * height. With no children, or only zero-height ones, the parent's original height spec is used
 * unchanged.
 */
package com.mirizo.link2.ui.tripoverview.tripheatmap

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class HeightWrappingViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > maxHeight) maxHeight = h
        }

        val newHeightMeasureSpec = if (maxHeight != 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
        } else heightMeasureSpec

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}

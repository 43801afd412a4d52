package com.mirizo.link2.ui.utils

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.BarChart

/**
 * The bar chart of the statistics header (BarChart.roundedCorners asks for bars with rounded tops).
 */
class CustomBarChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BarChart(context, attrs, defStyle) {

    /**
     * Index of the bar of the current period, -1 for none.
     */
    var chipXAxisIndex: Int = -1
        set(value) {
            field = value
            invalidate()
        }
}

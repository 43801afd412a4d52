/*
 * Touch listener that CustomLineChart installs when x scaling is enabled. It passes the drag
 * trigger distance to the library listener and keeps the library's double-tap handling.
 */
package com.mirizo.link2.ui.custom

import android.graphics.Matrix
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.listener.BarLineChartTouchListener

class CustomLineChartTouchListener(chart: LineChart, touchMatrix: Matrix, dragTriggerDistance: Float) : BarLineChartTouchListener(chart, touchMatrix, dragTriggerDistance) {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        return super.onDoubleTap(e)
    }
}

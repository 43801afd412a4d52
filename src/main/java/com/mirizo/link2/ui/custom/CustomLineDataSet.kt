/*
 * The line data set style used by the ride charts. It fills the area under the line and draws a
 * light cubic curve without circles, value labels or highlight lines.
 */
package com.mirizo.link2.ui.custom

import com.github.mikephil.charting.data.LineDataSet

class CustomLineDataSet(entries: List<CustomLineChartEntry>) : LineDataSet(entries, ""){
    init {
        setDrawFilled(true)
        setDrawHorizontalHighlightIndicator(false)
        setDrawVerticalHighlightIndicator(false)
        // Alpha is out of 255, so the fill is about 30% opaque.
        fillAlpha = 75
        setDrawCircles(false)
        setDrawValues(false)
        mode = Mode.CUBIC_BEZIER
        cubicIntensity = 0.05f
    }
}

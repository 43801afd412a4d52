/*
 * Shows a chart marker for a highlighted bar. It reads that bar's value from the supplied list,
 * using the entry's x as the index, and writes the formatted text into the layout's value view.
 * When drawn, it paints a filled, outlined circle just above the touched point and a vertical
 * guide line. It then draws the inflated layout pinned to the top of the chart, centred on the
 * point. The circle's radius scales with chart width, bar count and barWidth.
 */
package com.mirizo.link2.ui.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.mirizo.link2.R

class CustomStatisticsMarkerView(
    context: Context,
    layout: Int,
    private val barWidth: Float,
    private val formatter: CustomStatisticsMarkerFormatter,
    private val data: List<Float>
) : MarkerView(context, layout) {

    private var txtViewData: TextView? = null

    init {
        //set content view which is already inflated
        txtViewData = findViewById(R.id.value)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        try {
            // x is truncated to an index, and a null entry falls back to bar 0; an index outside
            // data leaves the previous text shown because the exception is swallowed.
            val barIndex = e?.x?.toInt() ?: 0
            val value = data[barIndex]
            txtViewData?.text = formatter.getFormattedValue(value)
        } catch (e: IndexOutOfBoundsException) {
        }
        // The superclass call must follow the text update so the layout is measured with the new
        // content.
        super.refreshContent(e, highlight)
    }

    /**
     * Shifts the marker left by half its width and up by its full height, so it sits centred above
     * the point.
     */
    override fun getOffset(): MPPointF {
        //set offset of the markerview from the chart point(PointF 0,0 puts the markerview on the point)
        return MPPointF(-(width / 2f), -height.toFloat())
    }

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        if (canvas == null) {
            return
        }
        // chartView.width / data.size is integer division before the Float multiply, e.g. 600 px,
        // 6 bars, barWidth 0.5 gives 100 * 0.5 / 2 * 0.75 = 18.75 px radius.
        val circleSize = ((chartView.width / data.size * barWidth) / 2) * 0.75f

        val strokePaint = Paint()
        strokePaint.color = ContextCompat.getColor(context, R.color.lightGrey)
        strokePaint.style = Paint.Style.STROKE
        // The ring's thickness is 20% of the radius, so it scales with the circle.
        strokePaint.strokeWidth = 0.2f * circleSize
        strokePaint.isAntiAlias = true

        val circlePaint = Paint()
        circlePaint.color = ContextCompat.getColor(context, R.color.sigmaRed)
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
        // The circle centre sits 8 px above the touched point.
        val bottomPointY = (posY - 8)
        canvas.drawCircle(posX, bottomPointY, circleSize, circlePaint)
        canvas.drawCircle(posX, bottomPointY, circleSize, strokePaint)

        val topPointY = (bottomPointY - circleSize)

        // The marker occupies the canvas from y 0 down to its height, so the line runs from the
        // circle top up to the marker's bottom edge, and only when there is a gap.
        val descPointY = 0F + height
        if (descPointY < topPointY) {
            val linePaint = Paint()
            linePaint.color = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            linePaint.style = Paint.Style.STROKE
            linePaint.strokeWidth = 1F
            linePaint.isAntiAlias = true
            canvas.drawLine(posX, topPointY, posX, descPointY, linePaint)
        }

        val save = canvas.save()
        //translate to the correct position and draw
        canvas.translate(posX + offset.x, 0F)
        // This renders the view's own layout; save and restoreToCount keep the translation from
        // leaking into later chart drawing.
        draw(canvas)
        canvas.restoreToCount(save)
    }
}

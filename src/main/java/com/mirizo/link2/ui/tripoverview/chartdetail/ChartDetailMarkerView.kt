/*
 * Draws the highlight marker for a chart with two y-axes. It places a dot on the left and right
 * series and a vertical guide line below the marker. It also draws a value table that stays inside
 * the screen edges. refreshContent fills the table's top, left and right texts for the highlighted
 * entry before drawing. draw then positions and renders the marker on the chart canvas.
 */
package com.mirizo.link2.ui.tripoverview.chartdetail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.mirizo.link2.R
import com.mirizo.link2.backend.ValueMode
import com.mirizo.link2.db.entity.Settings
import com.mirizo.link2.ui.custom.CustomLineChart
import com.mirizo.link2.ui.custom.CustomLineChartEntry
import com.mirizo.link2.ui.custom.CustomLineChartMarkerView
import com.mirizo.link2.ui.custom.convertAndFormat
import com.mirizo.link2.ui.utils.convertDpToPixel
import com.mirizo.link2.ui.utils.convertPixelToDp

class ChartDetailMarkerView(c: Context,
                            settings: Settings,
                            var valueModeL: ValueMode,
                            var valueModeR: ValueMode,
                            lineChart: CustomLineChart,
                            baseDistance: Boolean
) :
    CustomLineChartMarkerView(c, settings, lineChart, baseDistance) {

    companion object{
        const val TAG = "ChartDetailMarkerView"
    }

    /**
     * Last entry shown, so that highlighting the same entry again skips rebuilding the texts.
     */
    private var currentEntry: Entry? = null

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {

        if (currentEntry == e) {
            return
        }
        currentEntry = e
        // Only custom entries get their texts rewritten; any entry still reaches the base class
        // refresh.
        if (e is CustomLineChartEntry) {
            topTextView?.apply {
                text = "${xValueFormatted(e)} ${xValueUnit()}"
                invalidate()
            }
            leftTextView?.apply {
                // Left and right values come from the highlight and are each formatted with their
                // own axis mode and unit.
                text = "${valueFormatted(highlight.yl, valueModeL)} ${valueUnit(valueModeL)}"
                invalidate()
            }
            rightTextView?.apply {
                text = "${valueFormatted(highlight.yr, valueModeR)} ${valueUnit(valueModeR)}"
                invalidate()
            }
        }
        super.refreshContent(e, highlight)
    }

    private fun valueFormatted(yValue: Float, valueMode: ValueMode): String{
        // Temperature keeps one decimal, speed two, and every other mode is rounded to whole
        // numbers before unit conversion.
        val fractionDigits = when (valueMode) {
            ValueMode.TEMPERATURE -> 1
            ValueMode.SPEED -> 2
            else -> 0
        }
        return convertAndFormat(yValue, valueMode, settings, fractionDigits )
    }

    override fun draw(canvas: Canvas?, posX: Float, posYL: Float, posYR: Float) {

        val widthPx = width
        // Without a canvas, 525 px is assumed; the converted dp value becomes the bottom of
        // layoutRect.
        val heightDp = convertPixelToDp(context, canvas?.height?: 525 )

        val tableHorizontalMargin = convertDpToPixel(context, 12)
        val tableVerticalMargin = convertDpToPixel(context, 20)
        // The table is centred on the touch x, then clamped at both screen edges. For example,
        // with width 200, display 1080 and a margin of 36 px, posXMax is 1080 − 100 − 36 − 76 =
        // 868. A touch at 900 then moves the table to 768.
        var tablePosX = posX - widthPx/2
        var valuePosY = convertDpToPixel(context, 16)
        var posXMax = resources.displayMetrics.widthPixels - widthPx/2 - tableHorizontalMargin - 76

        if (tablePosX < tableHorizontalMargin){
            tablePosX = tableHorizontalMargin.toFloat()
        }
        else if (posX >= posXMax){
            tablePosX = (posXMax - widthPx/2).toFloat()
        }
        layoutRect = Rect(
            tablePosX.toInt(),
            0,
           ( tablePosX + width ).toInt(),
            heightDp.toInt() )

        val outlinePaint: Paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.lightGrey)
            style = Paint.Style.STROKE
            strokeWidth = 3.2f
            isAntiAlias = true
        }
        val fillPaint: Paint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.sigmaRed)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // Each dot sits 8 px above its series value with radius 16. The fill is drawn first so
        // that the outline stays visible on top.
        canvas?.drawCircle(posX, posYL - 8,16f,fillPaint)
        canvas?.drawCircle(posX, posYL - 8,16f,outlinePaint)

        canvas?.drawCircle(posX, posYR - 8,16f,fillPaint)
        canvas?.drawCircle(posX, posYR - 8,16f,outlinePaint)

        val chartTop = valuePosY + 0f
        // The guide line runs from the marker's bottom edge down to the canvas height minus the
        // top offset and vertical margin. It is skipped when the marker already reaches that
        // point.
        val chartBottom = ( canvas?.height?.toFloat() ?: 0f) - chartTop - tableVerticalMargin
        var chartLineStartY = height + 0f
        if (chartLineStartY < chartBottom ){
            val linePaint: Paint = Paint().apply {
                color = ContextCompat.getColor(context, R.color.chart_axis_text_color)
                style = Paint.Style.STROKE
                strokeWidth = 1.0f
                isAntiAlias = true
            }

            canvas?.drawLine(
                posX,
                chartBottom,
                posX,
                chartLineStartY,
                linePaint
            )
        }

        if (canvas != null) {
            // Saving, translating and restoring shifts only the marker's own view drawing to
            // tablePosX, so later chart drawing is not offset.
            val saveId = canvas.save()
            canvas.translate(tablePosX,0f)
            draw(canvas)
            canvas.restoreToCount(saveId)
        }

    }

}

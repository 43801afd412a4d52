/*
 * Shows the highlighted point of a trip chart as a marker and mirrors that point onto a map. When
 * the chart highlights an entry, refreshContent broadcasts the entry's position together with
 * fragmentTag, puts the formatted y value in the left text and the x value in the right text, then
 * hands over to the superclass. draw places the marker's layout so it stays inside the screen
 * width. It then draws a vertical line from near the chart bottom up to the marker, a red dot with
 * a grey ring at the touch point, and finally the marker view itself shifted to the computed left
 * edge.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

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

import java.io.Serializable

class TripEntryMarkerView(
    val fragmentTag: String,
    context: Context,
    settings: Settings,
    var valueMode: ValueMode,
    lineChart: CustomLineChart,
    baseDistance: Boolean
) : CustomLineChartMarkerView(
    context,
    settings,
    lineChart,
    baseDistance
) {

    /**
     * Last entry shown. refreshContent compares against it, so highlighting the same entry again
     * skips the broadcast, the text updates and the superclass call.
     */
    private var mCurrentEntry: Entry? = null

    override fun refreshContent(e: Entry, highlight: Highlight) {
        if (mCurrentEntry == e) return

        mCurrentEntry = e

        // Entries of any other type still trigger a broadcast, with a null position, but leave the
        // texts unchanged.
        val tripEntry = e as? CustomLineChartEntry
        sendMapMarkerBroadcast(tripEntry)

        tripEntry?.let { entry ->
            leftTextView?.let {
                it.text = "${valueFormatted(entry)} ${valueUnit(valueMode)}"
                it.invalidate()
            }
            rightTextView?.let {
                it.text = "${xValueFormatted(entry)} ${xValueUnit()}"
                it.invalidate()
            }
            // The top text is hidden only for CustomLineChartEntry entries; for other entry types
            // it keeps its previous visibility.
            topTextView?.visibility = View.GONE
        }

        super.refreshContent(e, highlight)
    }

    private fun valueFormatted(tripEntry: CustomLineChartEntry): String {
        // The number of fraction digits depends on the mode: temperature gets 1, speed gets 2 and
        // every other mode gets 0, and that count is passed to convertAndFormat together with the
        // settings.
        val fractionNumber = when (valueMode) {
            ValueMode.TEMPERATURE -> 1
            ValueMode.SPEED -> 2
            else -> 0
        }
        return convertAndFormat(tripEntry.yValue.toFloat(), valueMode, settings, fractionNumber)
    }

    private fun sendMapMarkerBroadcast(tripEntry: CustomLineChartEntry?) {
        // The broadcast is limited to this app's own package and carries fragmentTag so the
        // sending chart can be identified.
        val intent = Intent("com.mirizo.link2.mapmarker")
        intent.setPackage(context.packageName)
        intent.putExtra("fragment", fragmentTag)
        // The position goes in as a Serializable extra. It is null when the entry has no latLng or
        // is not a CustomLineChartEntry.
        intent.putExtra("latlng", tripEntry?.latLng as Serializable?)
        context.sendBroadcast(intent)
    }

    // modified Version of super.draw that also draws a vertical line at x
    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        // get the display dimensions and the location of the left edge of the marker
        val canvasWidth = width
        // Falls back to 525 when no canvas is passed. The result is converted to dp and later used
        // as the bottom of layoutRect.
        val canvasHeight = convertPixelToDp(context, canvas?.height ?: 525)
        // Half the marker's width, so that left initially centres the marker on posX.
        val canvasOffsetX = canvasWidth / 2
        val canvasOffsetY = convertDpToPixel(context, 12)
        val circleBottomOffsetY = convertDpToPixel(context, 20)

        var left = posX - canvasOffsetX.toFloat()
        val circleCenter = convertDpToPixel(context, 16)

        // get the maximum displayable right edge of the marker
        val displayWidth = resources.displayMetrics.widthPixels
        // Right limit is the screen width minus half the marker and the 12 dp margin. The clamping
        // threshold minLineRight sits a further 76 to the left.
        val right = displayWidth - canvasOffsetX - canvasOffsetY
        val minLineRight = right - 76

        // keep the marker inside the visible area
        if (left < canvasOffsetY ) {
            left = canvasOffsetY.toFloat()
        } else if (posX >= minLineRight) {
            left = (minLineRight - canvasOffsetX).toFloat()
        }

        // get the bottom dp offset of the layout area and set layout rect
        val bottom = canvasHeight
        val topOffset = 0
        layoutRect = (
            Rect(
                left.toInt(),
                topOffset,
                (left + width).toInt(),
                bottom.toInt()
            )
        )

        // draw the vertical line below the marker
        val startVendorLineY = (canvas?.height?.toFloat() ?: 0f) - circleCenter - circleBottomOffsetY
        val endVendorLineY = 0f + height
        if (endVendorLineY < startVendorLineY) {
            val linePaint = Paint()
            linePaint.color = ContextCompat.getColor(context, R.color.chart_axis_text_color)
            linePaint.style = Paint.Style.STROKE
            linePaint.strokeWidth = 1f
            linePaint.isAntiAlias = true
            canvas?.drawLine(posX, startVendorLineY, posX, endVendorLineY, linePaint)
        }
        // draw the circle at the indicator position
        val presetPaint = Paint()
        presetPaint.color = ContextCompat.getColor(context, R.color.lightGrey)
        presetPaint.style = Paint.Style.STROKE
        presetPaint.strokeWidth = 3.2f
        presetPaint.isAntiAlias = true
        val circlePaint = Paint()
        circlePaint.color = ContextCompat.getColor(context, R.color.sigmaRed)
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true
        // The filled dot is drawn first and the ring on top of it, both centred 8 px above posY
        // with a radius of 16.
        canvas?.drawCircle(posX, posY - 8f, 16f, circlePaint)
        canvas?.drawCircle(posX, posY - 8f, 16f, presetPaint)

        // draw the actual marker layout
        if (canvas != null) {
            // Saving and restoring keeps the translation from shifting anything the chart draws
            // afterwards.
            val restoreCount = canvas.save()
            // translate to the correct position and draw
            canvas.translate(left, 0f)
            // This is View.draw(Canvas), the single-argument overload, not a recursive call to
            // this method.
            draw(canvas)
            canvas.restoreToCount(restoreCount)
        }
    }

    companion object {
        const val TAG = "TripEntryMakerView"
    }
}

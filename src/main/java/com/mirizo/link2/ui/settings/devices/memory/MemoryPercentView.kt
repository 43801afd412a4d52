/*
 * Draws a circular progress ring with a thin grey full circle and, when percent is nonzero, a
 * thicker primary-coloured arc over it that sweeps clockwise from the top in proportion to
 * percent. The drawing square comes from the view's width in onSizeChanged, and onDraw derives
 * both radii from it. Changing percent triggers a redraw only when the value differs.
 */
package com.mirizo.link2.ui.settings.devices.memory

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mirizo.link2.R

/**
 * Display a circular progress indicator.
 */
class MemoryPercentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var greyCirclePaint: Paint
    var redCirclePaint: Paint
    private val rect = RectF(0f, 0f, 0f, 0f)

    /**
     * The value is not clamped, and the sweep is percent / 100 * 360 degrees, so 25 draws a 90
     * degree arc.
     */
    var percent: Int = 0
        set(value) {
            if (field != value) {
                field = value
                invalidate()

            }
        }

    init {
        greyCirclePaint = Paint()
        greyCirclePaint.apply {
            color = ContextCompat.getColor(context, greyCircleColor)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = greyCircleWidth
        }
        redCirclePaint = Paint()
        redCirclePaint.apply {
            color = ContextCompat.getColor(context, redCircleColor)
            style = Paint.Style.STROKE
            strokeWidth = redCircleWidth
            isAntiAlias = true
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Both sides use the width, so the ring is sized by width and the height is ignored.
        rect.set(0f, 0f, w.toFloat(), w.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        // The diameter is inset by the red stroke width so the thicker arc stays inside the view:
        // with width 200 the radius is (200 - 25) / 2 = 87.5, and the 25 px stroke centred on it
        // reaches exactly 100.
        val radius: Float = (rect.width() - redCircleWidth)
        canvas.drawCircle(rect.width() / 2, rect.height() / 2, radius / 2, greyCirclePaint)
        if (percent != 0) {
            // This is the same radius as the grey circle, so the arc lies on top of the grey ring.
            val radius: Float = (rect.width() - redCircleWidth) / 2
            val rectCircle = RectF()
            rectCircle.set(
                rect.centerX() - radius,
                rect.centerY() - radius,
                rect.centerX() + radius,
                rect.centerY() + radius
            )
            // In canvas angles 0 is at three o'clock and angles grow clockwise, so 270 starts at
            // the top, and percent 50 sweeps 180 degrees down to the bottom.
            canvas.drawArc(
                rectCircle,
                startAngle,
                (percent / 100f) * 360f,
                false,
                redCirclePaint
            )
        }
    }

    companion object {
        const val startAngle = 270f
        const val greyCircleColor = R.color.list_line
        /**
         * Paint stroke widths are in raw pixels, so these widths do not scale with screen density.
         */
        const val greyCircleWidth = 12.5f
        const val redCircleColor = R.color.colorPrimary
        const val redCircleWidth = 25f
    }


}

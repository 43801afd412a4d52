/*
 * Draws workout intervals as a row of adjacent bars spanning the full width. Each bar's width is
 * its share of the summed xValue, its height is yValue as a fraction of the space below a top
 * margin, and its fill colour comes from yValue bands. Setting entries triggers a redraw, and
 * onSizeChanged records the drawing bounds. onDraw reads both, so the bounds must be set before
 * drawing.
 */
package com.mirizo.link2.ui.settings.devices.workouts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.mirizo.link2.R
import com.mirizo.link2.ui.utils.convertDpToPixel
import java.lang.Math.rint

class WorkoutGraphicView : View {

    var entries: List<WorkoutGraphicEntry> = listOf()
        set(value) {
            if (field != value) {
                field = value
                invalidate()
            }
        }

    private val rect: RectF = RectF(0f, 0f, 0f, 0f)
    var borderPaint: Paint

    companion object {
        const val borderWidth = 1
        val borderColor = R.color.black
        const val graphicMargin = 16
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        borderPaint = Paint()
        borderPaint.color = ContextCompat.getColor(context, borderColor)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = convertDpToPixel(context, borderWidth).toFloat()
        background = ColorDrawable(context.getColor(R.color.list_line))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Kotlin's indexed set operator calls RectF.set(0, 0, w, h).
        rect[0f, 0f, w.toFloat()] = h.toFloat()
    }

    /**
     * Bands are inclusive upper limits checked in order; for example, 0.65 skips the first three
     * and gets workout_intensity_4, and anything above 0.9 gets the last colour.
     */
    private fun getColor(yValue: Double): Int {
        return when {
            (yValue <= 0.3) -> R.color.workout_intensity_1
            (yValue <= 0.4) -> R.color.workout_intensity_2
            (yValue <= 0.5) -> R.color.workout_intensity_3
            (yValue <= 0.7) -> R.color.workout_intensity_4
            (yValue <= 0.8) -> R.color.workout_intensity_5
            (yValue <= 0.9) -> R.color.workout_intensity_6
            else -> R.color.workout_intensity_7
        }
    }

    override fun onDraw(canvas: Canvas) {
        val margin = convertDpToPixel(context, graphicMargin)
        val fullWidth = rect.width()
        // The margin is taken off the top, so a bar with yValue 1 stops that far below the top
        // edge.
        val fullHeight = rect.height() - margin
        val maxXValue = entries.sumOf {
            it.xValue
        }
        var xPosition = 0

        entries.forEachIndexed { index, interval ->
            val width = rint((interval.xValue.toDouble() / maxXValue) * fullWidth).toInt()
            // Example: a 200 px view with a 32 px margin has fullHeight 168, so yValue 0.5 gives
            // top 168 - 84 + 32 = 116, and the bar runs down to bottom 200.
            val height = (fullHeight - (interval.yValue * fullHeight).toInt()).toInt() + margin

            // the last bar always extends to the right edge to absorb rounding gaps
            val rectangle = Rect().apply {
                left = xPosition
                top = height
                right = if (index == entries.size - 1) fullWidth.toInt() else xPosition + width
                bottom = fullHeight.toInt() + margin
            }

            val paint = Paint().apply {
                color = ContextCompat.getColor(context, getColor(interval.yValue))
                style = Paint.Style.FILL
                isAntiAlias = true
            }

            canvas.drawRect(rectangle, paint)
            // The stroke is drawn after the fill so the outline sits on top of it.
            canvas.drawRect(rectangle, borderPaint)

            xPosition += width
        }
    }
}

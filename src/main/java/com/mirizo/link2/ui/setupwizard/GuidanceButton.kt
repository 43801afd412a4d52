/*
 * Draws one guidance marker: a round card button with auto-sized text, plus a line that runs from
 * the button through linePath and ends in a filled dot. Points in linePath are percentages of this
 * view's width and height, so the same path scales with the view. updateView puts the card's
 * centre on the first point using constraint bias, which needs a measured size and so must run
 * after layout; onDraw then strokes the path and the dot. Setting highlighted switches the card,
 * the text, the line and the dot between red and the normal colours.
 */
package com.mirizo.link2.ui.setupwizard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.mirizo.link2.R

class GuidanceButton : ConstraintLayout {
    /**
     * Side length of the square card in pixels; it also sets the corner radius and is subtracted
     * from the free space in the bias calculation in updateView.
     */
    private val buttonSize = resources.getDimensionPixelSize(R.dimen.guidance_button_size)

    lateinit var button: CardView
    lateinit var buttonText: TextView

    private val pathPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.guidance_button_path)
        strokeWidth = resources.getDimensionPixelSize(R.dimen.guidance_path_width).toFloat()
        style = Paint.Style.STROKE
    }
    /**
     * Copies pathPaint's stroke width and style and changes only the colour; the two dot paints
     * below are copied the same way and switched to a filled style.
     */
    private val highlightedPathPaint = Paint(pathPaint).apply {
        color = ContextCompat.getColor(context, R.color.sigmaRed)
    }
    private val endDotPaint = Paint(pathPaint).apply {
        style = Paint.Style.FILL
    }
    private val highlightedEndDotPaint = Paint(endDotPaint).apply {
        color = ContextCompat.getColor(context, R.color.sigmaRed)
    }

    /**
     * Recolours and redraws only when the value actually changes, so repeated assignments of the
     * same value do nothing.
     */
    var highlighted: Boolean = false
        set(value){
            if(value != field) {
                field = value
                updateHighlighted()

                invalidate()
            }
        }

    /**
     * Pairs of (x, y) in percent of width and height, so (50, 50) is the centre. An empty list
     * means no line, no dot and no repositioning.
     */
    var linePath: List<Pair<Int, Int>> = listOf()

    constructor(context: Context) : super(context) {
        // ViewGroups skip onDraw by default; this turns it on so the path and dot get drawn.
        setWillNotDraw(false)

        // Generated ids are needed because the ConstraintSet connections here and in the parent
        // layout refer to views by id.
        id = View.generateViewId()

        button = CardView(context).apply {
            // A radius of half the side length turns the square card into a circle.
            radius = (buttonSize / 2f)
            id = View.generateViewId()

            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)

            this@GuidanceButton.addView(this)
        }
        buttonText = TextView(context).apply {
            setPadding(16,16,16,16)

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            // The text shrinks from 12 dip down to 8 dip in steps of 1 dip so it fits inside the
            // circle.
            setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)

            button.addView(this)
        }


        updateHighlighted()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Same setup as the single-argument constructor.
        setWillNotDraw(false)

        id = View.generateViewId()

        button = CardView(context).apply {
            radius = (buttonSize / 2f)
            id = View.generateViewId()

            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)

            this@GuidanceButton.addView(this)
        }
        buttonText = TextView(context).apply {
            setPadding(16,16,16,16)

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)

            button.addView(this)
        }


        updateHighlighted()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Same setup as the single-argument constructor.
        setWillNotDraw(false)

        id = View.generateViewId()

        button = CardView(context).apply {
            radius = (buttonSize / 2f)
            id = View.generateViewId()

            layoutParams = ViewGroup.LayoutParams(buttonSize, buttonSize)

            this@GuidanceButton.addView(this)
        }
        buttonText = TextView(context).apply {
            setPadding(16,16,16,16)

            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, TypedValue.COMPLEX_UNIT_DIP)

            button.addView(this)
        }


        updateHighlighted()
    }

    private fun updateHighlighted() {
        button.setCardBackgroundColor(if(highlighted)  ContextCompat.getColor(context, R.color.sigmaRed)
                                        else ContextCompat.getColor(context, R.color.sigmaCardBackground))
        buttonText.setTextColor(if(highlighted) ContextCompat.getColor(context, R.color.redButtonTextColor)
                                            else ContextCompat.getColor(context, R.color.sigmaRed))
    }

    fun updateView() {
        val constraintSet = ConstraintSet().apply {
            // Starts from the current constraints and pins the card to all four sides, so only the
            // bias decides where it sits.
            clone(this@GuidanceButton)

            connect(button.id, ConstraintSet.TOP, this@GuidanceButton.id, ConstraintSet.TOP)
            connect(button.id, ConstraintSet.BOTTOM, this@GuidanceButton.id, ConstraintSet.BOTTOM)
            connect(button.id, ConstraintSet.START, this@GuidanceButton.id, ConstraintSet.START)
            connect(button.id, ConstraintSet.END, this@GuidanceButton.id, ConstraintSet.END)

            linePath.firstOrNull()?.let {
                // Converts the first point into a bias along the free space. For width 1000,
                // buttonSize 100 and x = 50, the result is (500 - 50) / 900 = 0.5, which centres
                // the card on that point. Width and height are zero before layout, which is why
                // GuidanceLayout calls this in a pre-draw listener.
                val biasStart = ((width * (it.first / 100f)) - buttonSize / 2) / (width - buttonSize)
                setHorizontalBias(button.id, biasStart)
                val biasTop = ((height * (it.second / 100f)) - buttonSize / 2) / (height - buttonSize)
                setVerticalBias(button.id, biasTop)
            }
        }

        constraintSet.applyTo(this@GuidanceButton)
    }

    override fun onDraw(canvas: Canvas) {
        if(linePath.isEmpty())
            return

        val x = width.toFloat() / 100
        val y = height.toFloat() / 100

        val path = android.graphics.Path()
        path.moveTo(linePath.first().first * x, linePath.first().second * y)
        for(pathPoint in linePath.drop(1)) {
            path.lineTo(pathPoint.first * x, pathPoint.second * y)
        }
        // onDraw runs before the children are drawn, so the line and the dot lie beneath the card.
        canvas.drawPath(path, if(highlighted) highlightedPathPaint else pathPaint)

        // The dot marks the last point; with a single point the path has no segments and the dot
        // sits at the card's centre.
        linePath.lastOrNull()?.let {
            canvas.drawCircle(
                it.first * x,
                it.second * y,
                resources.getDimensionPixelSize(R.dimen.guidance_path_circle_radius).toFloat(),
                if (highlighted) highlightedEndDotPaint else endDotPaint
            )
        }

        super.onDraw(canvas)
    }
}

/*
 * Shows a horizontal strip of equally wide colored cells: an "off" cell followed by one numbered
 * cell per assist level. Setting availableAssistLevels discards all child views and rebuilds the
 * strip. The level count selects a color palette from AssistLevel, and the first cell is always
 * recolored to the dark "off" color.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.mirizo.link2.R
import com.mirizo.link2.backend.AssistLevel

class AssistLevelBar : LinearLayout {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Every assignment rebuilds the strip, even when the value is unchanged. The default 0 is
     * never rendered until something is assigned.
     */
    var availableAssistLevels: Short = 0
        set(value) {
            field = value
            updateView()
        }

    private fun updateView() {
        removeAllViews()
        val colorArray: IntArray
        // Counts 3, 4 and 5 get their own palettes; any other count, including 0, uses the
        // nine-level palette. Indexing requires the chosen palette to hold at least
        // availableAssistLevels + 1 entries.
        when (availableAssistLevels.toInt()) {
            3 -> {
                // Each palette is copied so that overwriting index 0 below leaves the shared
                // AssistLevel arrays untouched.
                colorArray = AssistLevel.COLORS_THREE_LEVELS.copyOf()
            }
            4 -> {
                colorArray = AssistLevel.COLORS_FOUR_LEVELS.copyOf()
            }
            5 -> {
                colorArray = AssistLevel.COLORS_FIVE_LEVELS.copyOf()
            }
            else -> {
                colorArray = AssistLevel.COLORS_NINE_LEVELS.copyOf()
            }
        }
        colorArray[0] = R.color.assist_level_off_dark
        // The range is inclusive, so 3 levels produce 4 cells: "off", "1", "2", "3".
        for (i in 0 .. availableAssistLevels) {
            val str = if (i == 0) context.getString(R.string.assist_level_off) else i.toString()
            addTextView(str, colorArray[i])
        }
        invalidate()
    }

    private fun addTextView(text: String, @ColorRes backgroundColor: Int) {
        val tv = TextView(context)
        tv.typeface = ResourcesCompat.getFont(context, R.font.trump_bold)
        tv.textSize = 16F
        tv.setTextColor(Color.WHITE)
        tv.gravity = Gravity.CENTER

        tv.text = text
        tv.setBackgroundColor(ContextCompat.getColor(context, backgroundColor))

        // A zero width with weight 1 makes every cell take an equal share of the bar's width.
        val lp = LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1.0f
        tv.layoutParams = lp
        addView(tv)
    }
}

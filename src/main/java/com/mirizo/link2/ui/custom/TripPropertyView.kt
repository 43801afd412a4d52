/*
 * Row view that inflates item_trip_property into itself and fills its three areas: a left text, a
 * stack of colored center texts and a row of icons on the right. Each setter clears its area
 * first, so a call replaces earlier content, and a call with no arguments leaves the area empty.
 * Child views are looked up by id on each call.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.mirizo.link2.R
import com.mirizo.link2.ui.utils.convertDpToPixel

class TripPropertyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val ICON_SIZE = 40
        private const val ICON_MARGIN = 5
        private const val VALUE_TEXT_SIZE = 14f
    }

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.item_trip_property, this)
    }

    fun setLeftText(text: String) {
        findViewById<TextView>(R.id.leftTextView).text = text
    }

    /**
     * Each entry becomes a bold 14sp TextView in its own color, added in argument order.
     */
    fun setCenterTexts(vararg coloredTexts: ColoredText) {
        clearCenterTexts()
        coloredTexts.forEach {
            addCenterText(it)
        }
    }

    /**
     * Accepts drawable resource ids; the Drawable overload below does the same for drawables that
     * are already loaded.
     */
    fun setIcons(vararg iconResIds: Int) {
        clearIcons()
        iconResIds.forEach {
            addImageView(ImageView(context).apply {
                setImageResource(it)
            })
        }
    }

    fun setIcons(vararg icons: Drawable) {
        clearIcons()
        icons.forEach {
            addImageView(ImageView(context).apply {
                setImageDrawable(it)
            })
        }
    }

    private fun clearCenterTexts() {
        findViewById<LinearLayout>(R.id.centerLayout).removeAllViews()
    }

    private fun addCenterText(coloredText: ColoredText) {
        TextView(context).apply {
            text = coloredText.text
            setTextColor(coloredText.color)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, VALUE_TEXT_SIZE)
            setTypeface(typeface, Typeface.BOLD)
        }.also {
            findViewById<LinearLayout>(R.id.centerLayout)
                .addView(it)
        }
    }

    private fun clearIcons() {
        findViewById<LinearLayout>(R.id.rightLayout).removeAllViews()
    }

    /**
     * Every icon is 40dp square; the margin check runs before adding, so the first icon has no
     * left margin and each later one gets 5dp, e.g. three icons get 0, 5 and 5dp.
     */
    private fun addImageView(imageView: ImageView) {
        val iconWidth = convertDpToPixel(context, ICON_SIZE)
        val iconHeight = convertDpToPixel(context, ICON_SIZE)
        val params = LinearLayout.LayoutParams(iconWidth, iconHeight)
        val rightLayout = findViewById<LinearLayout>(R.id.rightLayout)
        if (rightLayout.childCount > 0) {
            params.leftMargin = convertDpToPixel(context, ICON_MARGIN)
        }
        imageView.layoutParams = params
        findViewById<LinearLayout>(R.id.rightLayout)
            .addView(imageView)
    }

    /**
     * Pairs a text with a color int passed to setTextColor.
     */
    class ColoredText(val text: String, val color: Int)
}

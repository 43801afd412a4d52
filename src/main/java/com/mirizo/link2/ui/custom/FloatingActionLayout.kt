package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mirizo.link2.ui.utils.convertDpToPixel

/**
 * A layout that floats above the content like a floating action button: raised and clipped to
 * its (rounded) background.
 */
class FloatingActionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        if (elevation == 0f) {
            elevation = convertDpToPixel(context, 6f).toFloat()
        }
        clipToOutline = true
        isClickable = true
    }
}

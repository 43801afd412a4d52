/*
 * A ScrollView whose scrolling can be switched off at run time through enableScrolling. While it
 * is on, touch handling is plain ScrollView behaviour.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

class CustomScrollView : ScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    /**
     * When false, both overrides return false, so the view neither intercepts children's touches
     * nor scrolls itself.
     */
    @get:JvmName("isEnableScrolling")
    var enableScrolling = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (enableScrolling) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (enableScrolling) super.onTouchEvent(ev) else false
    }
}

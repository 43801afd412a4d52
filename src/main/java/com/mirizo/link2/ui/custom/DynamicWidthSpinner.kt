/*
 * Measures the spinner as usual, then sets its width to fit the view of the selected item, and
 * measures again whenever the selection changes.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.SpinnerAdapter
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner as wide as its selected item rather than its widest item.
 */
class DynamicWidthSpinner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.spinnerStyle
) : AppCompatSpinner(context, attrs, defStyleAttr) {

    /**
     * The adapter as the caller set it.
     */
    val wrappedAdapter: SpinnerAdapter?
        get() = adapter

    override fun setSelection(position: Int) {
        super.setSelection(position)
        // The width depends on which item is selected, so each new selection needs another measure
        // pass.
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val adapter = adapter ?: return
        val position = selectedItemPosition
        // With no adapter, no valid selection, or an exact width from the parent, the normal
        // measurement stands.
        if (position < 0 || position >= adapter.count || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) return
        val view = adapter.getView(position, null, this)
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val width = view.measuredWidth + paddingLeft + paddingRight
        // resolveSize caps the wanted width at an AT_MOST limit; the height from super.onMeasure
        // is kept.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), measuredHeight)
    }
}

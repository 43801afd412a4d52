/*
 * A ConstraintLayout that fills itself with the view_empty_state layout. Each of its three
 * constructors, for use from code or from XML with or without a default style, inflates that
 * layout the same way, with itself as parent.
 */
package com.mirizo.link2.ui.trips

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.mirizo.link2.R

class EmptyStateView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_empty_state, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_empty_state, this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        inflate(getContext(), R.layout.view_empty_state, this)
    }

}

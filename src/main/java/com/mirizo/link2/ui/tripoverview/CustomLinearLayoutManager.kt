/*
 * Linear layout manager whose scrolling in both axes can be switched off at runtime;
 * enableScrolling and disableScrolling set the flag both scroll checks read, then report the new
 * state to the optional callback.
 */
package com.mirizo.link2.ui.tripoverview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class CustomLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    var scrollable = true
    var scrollEnabledCallback: ((scrollEnabled: Boolean) -> Unit)? = null

    fun enableScrolling() {
        scrollable = true
        scrollEnabledCallback?.let {
            it(true)
        }
    }

    fun disableScrolling() {
        scrollable = false
        scrollEnabledCallback?.let {
            it(false)
        }

    }

    override fun canScrollVertically(): Boolean {
        return super.canScrollVertically() && scrollable
    }

    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally() && scrollable
    }
}

package com.mirizo.link2.ui.custom

import android.os.SystemClock
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * Click listener that runs block only once per interval, so a double tap does not start a screen
 * twice.
 */
class OnSingleClickListener(private val block: () -> Unit) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        block()
    }

    companion object {
        const val MIN_CLICK_INTERVAL = 1000L
    }
}

/**
 * Registers block through an OnSingleClickListener instead of a plain click listener.
 */
fun View.setOnSingleClickListener(block: () -> Unit) {
    setOnClickListener(OnSingleClickListener(block))
}

/**
 * Same wrapping for the toolbar's navigation icon.
 */
fun Toolbar.setNavigationOnSingleClickListener(block: () -> Unit) {
    setNavigationOnClickListener(OnSingleClickListener(block))
}

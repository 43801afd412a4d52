package com.mirizo.link2.ui.custom

import android.view.View
import androidx.appcompat.widget.Toolbar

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

package com.mirizo.link2.ui.utils

import android.content.Context
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.utils.extensions.convertDpToPixel

/**
 * A dialog with the given title and an indeterminate progress bar that the user cannot cancel;
 * the caller dismisses it when the work is done.
 */
@Suppress("FunctionName")
fun ProgressDialog(context: Context, @StringRes titleResId: Int): AlertDialog {
    val padding = context.convertDpToPixel(24)
    val progressBar = ProgressBar(context).apply {
        isIndeterminate = true
        setPadding(padding, padding, padding, padding)
    }
    return AlertDialog.Builder(context)
        .setTitle(titleResId)
        .setView(progressBar)
        .setCancelable(false)
        .create()
}

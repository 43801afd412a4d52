/*
 * Builds a loading dialog from the loader layout in a transparent, undimmed window;
 * setCancelable(false) blocks back presses and outside taps, so callers must dismiss it
 * themselves.
 */
package com.mirizo.link2.ui.custom

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.mirizo.link2.R

class LoadingIndicatorDialog(context: Context) : AlertDialog(context) {

    init {
        val dialogLayout: View = layoutInflater.inflate(R.layout.loader, null)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setDimAmount(0f)
        setView(dialogLayout)
        setCancelable(false)
    }
}

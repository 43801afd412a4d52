/*
 * Link span drawn with the standard link styling but without an underline.
 */
package com.mirizo.link2.utils

import android.text.TextPaint
import android.text.style.URLSpan

/**
 * A URLSpan drawn without underline.
 */
class UrlSpanNoUnderline(url: String?) : URLSpan(url) {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Cleared after super, which turns the underline on.
        ds.isUnderlineText = false
    }
}

/*
 * Replaces every URLSpan in a Spannable with a UrlSpanNoUnderline carrying the same URL over the
 * same range, then returns the mutated receiver.
 */
package com.mirizo.link2.utils

import android.text.Spannable
import android.text.style.URLSpan

fun Spannable.stripUnderlines(): Spannable {
    val spans = getSpans(0, length, URLSpan::class.java)
    for (span in spans) {
        val start = getSpanStart(span)
        val end = getSpanEnd(span)
        removeSpan(span)
        setSpan(UrlSpanNoUnderline(span.url), start, end, 0)
    }
    return this
}

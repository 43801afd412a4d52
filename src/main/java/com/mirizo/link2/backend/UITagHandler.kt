package com.mirizo.link2.backend

import android.text.Editable
import android.text.Html
import android.text.Spannable
import com.mirizo.link2.utils.stripUnderlines
import org.xml.sax.XMLReader

/**
 * Simple {@link Html.TagHandler} class that implements methods that
 * are called when unknown HTML tags are encountered
 */
class UITagHandler : Html.TagHandler {
    /**
     * Only li tags are handled here; every other tag is ignored. An item gets a bullet before its
     * text, with no space between them, and a blank line after it.
     */
    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader?
    ) {
        if (tag == "li" && opening) {
            output.append("•")
        }
        if (tag == "li" && !opening) {
            output.append("\n\n")
        }
    }

    companion object {
        /**
         * Converts string to HTML
         * Replaces unsupported tags by interpreting this using its own tag handler
         * Furthermore, removes all underlines from the html text
         *
         */
        fun getHtmlFromText(text: String): Spannable {
            val htmlText = Html.fromHtml(
                text, Html.FROM_HTML_MODE_LEGACY, null, UITagHandler()
            )
            // The cast requires the Spanned returned by fromHtml to also be Spannable. Otherwise
            // it throws ClassCastException.
            return (htmlText as Spannable).stripUnderlines()
        }
    }
}

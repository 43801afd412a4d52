/*
 * A WebView that passes each scroll position change to an optional callback. The privacy policy
 * screen uses it to see how far the text has been read.
 */
package com.mirizo.link2.ui.settings.privacypolicy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.mirizo.link2.Link2Application

class PrivacyWebView : WebView {

    var onScrollChangedCallback: OnScrollChangedCallback? = null

    /**
     * A null context falls back to the application context. If that is also null, the !! throws.
     */
    constructor(context: Context?) : super(context ?: Link2Application.appContext!!)
    constructor(context: Context?, attrs: AttributeSet?) : super(context ?: Link2Application.appContext!!, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context ?: Link2Application.appContext!!, attrs, defStyle)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        // This runs after super has handled the scroll. Nothing happens while no callback is set.
        onScrollChangedCallback?.onScroll(l, t, oldl, oldt)
    }

    interface OnScrollChangedCallback {
        fun onScroll(l: Int, t: Int, oldl: Int, oldt: Int)
    }
}

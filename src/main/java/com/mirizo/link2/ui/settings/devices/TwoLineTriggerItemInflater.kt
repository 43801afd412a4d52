/*
 * Inflates the given layout resource with the parent's context and layout params, without
 * attaching the view to the parent.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object TwoLineTriggerItemInflater : (@JvmSuppressWildcards ViewGroup, @JvmSuppressWildcards Int) -> View by {
        parent, layoutRes ->
    LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

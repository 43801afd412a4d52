/*
 * Inflates the given layout from the parent's context without attaching it; the RecyclerView adds
 * the view later.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object InlineInputItemCreateView2 : (ViewGroup, Int) -> View {

    override fun invoke(parent: ViewGroup, layoutResId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)
    }
}

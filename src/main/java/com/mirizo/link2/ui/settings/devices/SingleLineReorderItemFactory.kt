/*
 * Inflates the reorderable row layout without attaching it to the parent, because the RecyclerView
 * adds the view itself.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object SingleLineReorderItemFactory : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutId: Int): View {
        return LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
    }
}

/*
 * Inflates the given layout with the parent's layout params but attachToRoot false, since
 * RecyclerView attaches item views itself.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object CrashContactAddViewFactory: (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

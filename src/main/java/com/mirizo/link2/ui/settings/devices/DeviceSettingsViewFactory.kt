/*
 * Inflates the given layout with the parent's layout params but attachToRoot false, leaving
 * attachment to RecyclerView.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object DeviceSettingsViewFactory: (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

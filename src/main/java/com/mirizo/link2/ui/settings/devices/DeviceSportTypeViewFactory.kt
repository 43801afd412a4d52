/*
 * Inflates the sport type row layout unattached, taking layout params from the parent so
 * RecyclerView can add it later.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

public object DeviceSportTypeViewFactory: (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, layoutRes: Int): View =
        LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
}

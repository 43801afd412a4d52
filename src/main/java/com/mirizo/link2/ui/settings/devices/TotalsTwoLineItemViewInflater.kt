/*
 * Inflates the given layout with the parent's context and layout params but without attaching it,
 * leaving attachment to the list.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

object TotalsTwoLineItemViewInflater : (ViewGroup, Int) -> View {

    override fun invoke(parent: ViewGroup, layoutRes: Int): View {
        val layoutInflater = LayoutInflater.from(parent.context)
        return layoutInflater.inflate(layoutRes, parent, false)
    }

}

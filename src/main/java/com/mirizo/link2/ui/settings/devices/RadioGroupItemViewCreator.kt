/*
 * Inflates the layout resource the delegate supplies with the parent's layout params, leaving it
 * unattached for the RecyclerView to add.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object RadioGroupItemViewCreator : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
}

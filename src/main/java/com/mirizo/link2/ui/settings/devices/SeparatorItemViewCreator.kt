/*
 * Inflates the given separator layout resource with the parent's layout params, unattached,
 * because the RecyclerView attaches item views itself.
 */
package com.mirizo.link2.ui.settings.devices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

object SeparatorItemViewCreator : (ViewGroup, Int) -> View {
    override fun invoke(parent: ViewGroup, @LayoutRes layoutRes: Int): View =
        LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)
}

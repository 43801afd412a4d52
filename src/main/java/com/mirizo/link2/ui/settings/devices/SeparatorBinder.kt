package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

/**
 * There is nothing to set on a bind, so rebinding leaves the inflated layout unchanged.
 */
internal object SeparatorBinder: (AdapterDelegateViewHolder<SeparatorModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<SeparatorModel>) {
        // a separator has no data to bind
    }
}

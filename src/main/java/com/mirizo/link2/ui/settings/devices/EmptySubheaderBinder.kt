/*
 * Sets up empty subheader rows; the layout shows no item data, so nothing needs binding.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

object EmptySubheaderBinder : (AdapterDelegateViewHolder<EmptySubheaderModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<EmptySubheaderModel>) {
        // Nothing to bind
    }
}

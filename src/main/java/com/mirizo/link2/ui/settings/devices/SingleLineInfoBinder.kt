/*
 * Per-holder setup for info rows. It registers a SingleLineInfoBindCallback so that each later
 * bind refreshes that holder's title.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

internal object SingleLineInfoBinder : (AdapterDelegateViewHolder<SingleLineInfoModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<SingleLineInfoModel>) {
        holder.bind(SingleLineInfoBindCallback(holder))
    }
}

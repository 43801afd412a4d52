/*
 * Registers a bind block tied to the given holder, so each later bind of that holder redraws the
 * header row.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

object TotalsHeaderItemDelegateBlock : (AdapterDelegateViewHolder<TotalsHeaderItemModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<TotalsHeaderItemModel>) {

        holder.bind(TotalsHeaderItemBindBlock(holder))

    }

}

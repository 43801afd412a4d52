/*
 * Wires a category row's click to the supplied listener and hands content binding to
 * CategoryContentBinder.
 */
package com.mirizo.link2.ui.settings.devices

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.ui.custom.setOnSingleClickListener

internal class CategoryDelegateBinder(
    private val itemClickedListener: (CategoryModel) -> Unit,
) : (AdapterDelegateViewHolder<CategoryModel>) -> Unit {

    override fun invoke(holder: AdapterDelegateViewHolder<CategoryModel>) {
        // holder.item is read when the click happens, so the listener gets whichever item is bound
        // at that moment.
        holder.itemView.setOnSingleClickListener {
            itemClickedListener(holder.item)
        }
        holder.bind(CategoryContentBinder(holder))
    }

}

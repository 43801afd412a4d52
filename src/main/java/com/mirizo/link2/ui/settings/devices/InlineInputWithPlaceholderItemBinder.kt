package com.mirizo.link2.ui.settings.devices

import androidx.appcompat.widget.AppCompatEditText
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

/**
 * AdapterDelegate binder. This registers an [InlineInputWithPlaceholderFocusChangeListener] for the
 * delegates' views' EditText
 * and registers the adapterDelegate with an [InlineInputWithPlaceholderBindBlock].
 */
internal object InlineInputWithPlaceholderItemBinder : (AdapterDelegateViewHolder<InlineInputWithPlaceholderItemModel>) -> Unit  {
    /**
     * Runs once per created holder. The listener reads holder.item when it fires, so it follows
     * later rebinds without being replaced.
     */
    override fun invoke(holder: AdapterDelegateViewHolder<InlineInputWithPlaceholderItemModel>) {
        holder.itemView.findViewById<AppCompatEditText>(R.id.inputEditText)
            .onFocusChangeListener =
            InlineInputWithPlaceholderFocusChangeListener(
                holder)

        holder.bind(InlineInputWithPlaceholderBindBlock(holder))
    }
}

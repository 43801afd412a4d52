/*
 * Runs once per view holder: attaches the check listener to the radio group, then registers the
 * bind block that rebuilds the buttons each time an item is bound.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.RadioGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder
import com.mirizo.link2.R

internal object RadioGroupItemBinder : (AdapterDelegateViewHolder<RadioGroupItemModel>) -> Unit {
    override fun invoke(holder: AdapterDelegateViewHolder<RadioGroupItemModel>) {
        holder.itemView.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(
            RadioGroupCheckChangeListener(
                holder))

        // Bind it to data for initialization & updates
        holder.bind(RadioGroupItemBindBlock(holder))
    }
}

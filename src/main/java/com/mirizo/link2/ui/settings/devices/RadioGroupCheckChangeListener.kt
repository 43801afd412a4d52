/*
 * Passes a radio check to the bound item's callback unless it matches the item's stored selection.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.RadioGroup
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewHolder

/**
 * AdapterDelegate radio button group check listener
 */
internal class RadioGroupCheckChangeListener(
    private val adapterDelegate: AdapterDelegateViewHolder<RadioGroupItemModel>
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        // Button ids are title string ids, so checkedId compares directly with selected; a null
        // selection always reports.
        if (adapterDelegate.item.selected == null || adapterDelegate.item.selected != checkedId) {
            adapterDelegate.item.onCheckChanged(checkedId)
        }
    }
}

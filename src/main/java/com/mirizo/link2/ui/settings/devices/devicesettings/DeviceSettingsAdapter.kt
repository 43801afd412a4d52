/*
 * Shows a list of settings menu models in a RecyclerView by giving each row to one of eleven
 * adapter delegates, and passes one shared click listener to the four delegates that take one.
 * updateData diffs the caller's old and new lists, installs the new list, and then sends the
 * changes to the adapter.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.mirizo.link2.ui.settings.devices.SettingsAdapterDelegateFactory
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel

class DeviceSettingsAdapter(itemClickedListener: (SettingsMenuModel) -> Unit) : ListDelegationAdapter<List<SettingsMenuModel>>() {

    init {
        // The delegates manager gives each delegate its own view type and asks each one whether it
        // handles a given item.
        delegatesManager.apply {
            addDelegate(SettingsAdapterDelegateFactory.subheaderAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.emptySubheaderAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.twoLineItemAdapterDelegate(itemClickedListener))
            addDelegate(SettingsAdapterDelegateFactory.switchItemAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.radioGroupItemAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.separatorAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.textItemAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.twoLineTriggerItemAdapterDelegate(itemClickedListener))
            addDelegate(SettingsAdapterDelegateFactory.inlineInputItemAdapterDelegate())
            addDelegate(SettingsAdapterDelegateFactory.crashContactItemAdapterDelegate(itemClickedListener))
            addDelegate(SettingsAdapterDelegateFactory.crashContactAddAdapterDelegate(itemClickedListener))
        }
    }

    /**
     * The diff runs against the oldItems the caller passes in, not against this.items, so callers
     * must pass the list that is currently shown or the change notifications will not match the
     * rows on screen.
     */
    fun updateData(oldItems:  List<SettingsMenuModel>, newItems: List<SettingsMenuModel>) {
        val result =
            DiffUtil.calculateDiff(DiffCallback(oldItems, newItems))
        // The new list is assigned before the updates are dispatched, so rows rebound by the
        // notifications read the new data.
        this.items = newItems
        result.dispatchUpdatesTo(this)
    }

    private class DiffCallback internal constructor(
        private val oldListItems: List<SettingsMenuModel>,
        private val newListItems: List<SettingsMenuModel>
    ) :  DiffUtil.Callback() {

        override fun getOldListSize(): Int  = oldListItems.size

        override fun getNewListSize(): Int = newListItems.size

        /**
         * Items count as the same only by runtime class, so a subheader replaced by a different
         * subheader at that position is treated as one changed item and rebound in place, not
         * removed and inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldListItems[oldItemPosition]::class.java == newListItems[newItemPosition]::class.java

        /**
         * Content equality uses equals, so a row is rebound only when the old and new models
         * differ by equals.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldListItems[oldItemPosition] == newListItems[newItemPosition]
    }
}

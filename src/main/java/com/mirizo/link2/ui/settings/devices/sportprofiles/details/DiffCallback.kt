/*
 * Compares two lists of settings menu models for DiffUtil. Two entries are the same item when
 * their runtime classes match, and they have the same contents when equals holds.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details

import androidx.recyclerview.widget.DiffUtil
import com.mirizo.link2.ui.settings.devices.SettingsMenuModel

internal class DiffCallback (
    private val oldListItems: List<SettingsMenuModel>,
    private val newListItems: List<SettingsMenuModel>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int  = oldListItems.size

    override fun getNewListSize(): Int = newListItems.size

    /**
     * Matching by class only means that two different items of the same type at those positions
     * are reported as one item whose contents changed.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldListItems[oldItemPosition]::class.java == newListItems[newItemPosition]::class.java

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldListItems[oldItemPosition] == newListItems[newItemPosition]
}

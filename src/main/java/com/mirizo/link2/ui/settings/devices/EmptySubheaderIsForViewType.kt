/*
 * Matches empty subheader rows by item type alone, ignoring list and position.
 */
package com.mirizo.link2.ui.settings.devices

object EmptySubheaderIsForViewType : (Any?, List<*>, Int) -> Boolean {

    override fun invoke(item: Any?, list: List<*>, position: Int): Boolean =
        item is EmptySubheaderModel
}

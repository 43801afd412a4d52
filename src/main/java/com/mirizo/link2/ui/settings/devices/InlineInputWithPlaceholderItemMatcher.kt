/*
 * Claims an entry for the input-with-placeholder delegate by type alone, ignoring list and
 * position.
 */
package com.mirizo.link2.ui.settings.devices

object InlineInputWithPlaceholderItemMatcher : (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<*>, position: Int): Boolean =
        item is InlineInputWithPlaceholderItemModel
}

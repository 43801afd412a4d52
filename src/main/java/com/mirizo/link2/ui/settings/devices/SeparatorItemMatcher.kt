/*
 * Picks the separator delegate for any SeparatorModel entry, by type alone.
 */
package com.mirizo.link2.ui.settings.devices

object SeparatorItemMatcher : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<Any?>, position: Int): Boolean = item is SeparatorModel
}

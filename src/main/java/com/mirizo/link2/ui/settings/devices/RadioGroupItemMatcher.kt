/*
 * Selects the radio group delegate for any RadioGroupItemModel entry, by type alone.
 */
package com.mirizo.link2.ui.settings.devices

object RadioGroupItemMatcher : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<Any?>, position: Int): Boolean = item is RadioGroupItemModel
}

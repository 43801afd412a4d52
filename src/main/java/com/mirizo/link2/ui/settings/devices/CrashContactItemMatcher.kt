/*
 * Matches only CrashContactItemModel items by type; the list and position are ignored, and null
 * never matches.
 */
package com.mirizo.link2.ui.settings.devices

object CrashContactItemMatcher: (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is CrashContactItemModel
    }
}

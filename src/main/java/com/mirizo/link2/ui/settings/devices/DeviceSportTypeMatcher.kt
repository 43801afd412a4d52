/*
 * Matches only SportTypeModel items, ignoring the list and position; null never matches.
 */
package com.mirizo.link2.ui.settings.devices

public object DeviceSportTypeMatcher: (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is SportTypeModel
    }
}

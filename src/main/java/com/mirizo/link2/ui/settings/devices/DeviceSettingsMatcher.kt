/*
 * Matches only DeviceSettingsMenuModel items; the list and position are unused, and null never
 * matches.
 */
package com.mirizo.link2.ui.settings.devices

object DeviceSettingsMatcher: (Any?, List<*>, Int) -> Boolean {
    override fun invoke(item: Any?, items: List<*>, position: Int): Boolean {
        return item is DeviceSettingsMenuModel
    }
}

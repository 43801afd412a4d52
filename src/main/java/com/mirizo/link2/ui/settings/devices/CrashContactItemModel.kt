/*
 * Settings menu entry holding one crash contact's name, number and identifier.
 */
package com.mirizo.link2.ui.settings.devices

class CrashContactItemModel(
    val name: String,
    val number: String,
    val identifier: Int
) : SettingsMenuModel() {
    /**
     * Two items are equal only when name, number and identifier all match; any other type gives
     * false.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is CrashContactItemModel) {
            return false
        }
        return this.name == other.name
            && this.number == other.number
            && this.identifier == other.identifier
    }
}

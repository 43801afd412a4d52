package com.mirizo.link2.ui.settings.devices

/**
 * Plain text row model; two instances are equal whenever their text resource IDs match.
 */
class TextItemModel(val text: Int) : SettingsMenuModel() {
    override fun equals(other: Any?): Boolean {
        return if (other is TextItemModel) {
            text == other.text
        } else false
    }
}

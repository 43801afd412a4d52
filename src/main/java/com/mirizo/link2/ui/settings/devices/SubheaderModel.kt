package com.mirizo.link2.ui.settings.devices

/**
 * Section header row holding only a title Int, compared by reference.
 */
class SubheaderModel(
    val title: Int
) : SettingsMenuModel() {
}

package com.mirizo.link2.ui.settings.devices

/**
 * Reorderable row model with a title string and a Long identifier, compared by reference.
 */
class SingleLineReorderItemModel(
    val title: String,
    val identifier: Long
) : SettingsMenuModel()

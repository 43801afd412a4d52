package com.mirizo.link2.ui.settings.devices

/**
 * Row model with a title string and a Long identifier, compared by reference.
 */
class SingleLineInfoModel(
    val title: String,
    val identifier: Long
) : SettingsMenuModel()

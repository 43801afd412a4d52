package com.mirizo.link2.ui.settings.devices

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Row model pairing a title string resource and an icon drawable with a Short sport ID.
 */
class SportTypeModel(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val sportId: Short
) : SettingsMenuModel()

package com.mirizo.link2.ui.settings.devices

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Totals header row model with a title string resource and an icon drawable.
 */
class TotalsHeaderItemModel(
    @StringRes val title: Int,
    @DrawableRes val icon: Int
) : SettingsMenuModel()

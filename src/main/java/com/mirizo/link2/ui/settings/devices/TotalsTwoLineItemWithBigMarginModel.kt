package com.mirizo.link2.ui.settings.devices

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.mirizo.link2.db.entity.TotalsEntry

/**
 * Two-line totals row with a title resource, a subtitle string, a drawable identifier and the
 * TotalsEntry it belongs to.
 */
class TotalsTwoLineItemWithBigMarginModel(
    @StringRes val title: Int,
    val subtitle: String,
    @DrawableRes val identifier: Int,
    val totals: TotalsEntry
) : SettingsMenuModel()

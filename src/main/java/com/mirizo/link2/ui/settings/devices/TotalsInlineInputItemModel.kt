package com.mirizo.link2.ui.settings.devices

import androidx.annotation.StringRes
import com.mirizo.link2.db.entity.TotalsEntry

/**
 * Inline input row for a TotalsEntry that shows text with a unit. onFocusChanged receives a
 * String, the entry and an Int view argument.
 */
class TotalsInlineInputItemModel(
    @StringRes val title: Int,
    val text: String,
    val totals: TotalsEntry,
    val unit: String,
    val identifier : Int,
    val onFocusChanged: (focused: String,totals: TotalsEntry,view: Int) -> Unit
) : SettingsMenuModel()

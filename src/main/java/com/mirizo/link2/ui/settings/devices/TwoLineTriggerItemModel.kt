package com.mirizo.link2.ui.settings.devices

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Two-line trigger row model with title and trigger string resources, a value string and a
 * drawable identifier.
 */
class TwoLineTriggerItemModel(
    @StringRes val titleId: Int,
    @StringRes val triggerId: Int,
    val value: String,
    @DrawableRes val identifierId: Int
) : SettingsMenuModel() {
    override fun equals(other: Any?): Boolean {
        // All four fields must match, so a change in the displayed value alone makes two rows
        // unequal.
        return if (other is TwoLineTriggerItemModel) {
            titleId == other.titleId && triggerId == other.triggerId && value == other.value && identifierId == other.identifierId
        } else false
    }
}

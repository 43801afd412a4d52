package com.mirizo.link2.ui.settings.devices

import androidx.annotation.StringRes

/**
 * Two-line row model with title and subtitle string resources, an identifier and optional info
 * text, compared by these four values.
 */
open class TwoLineItemModel(
    @StringRes val title: Int,
    @StringRes val subtitle: Int,
    val identifier: Int,
    val infoText: Int? = null
) : SettingsMenuModel() {
    override fun equals(other: Any?): Boolean {
        // The is-check also accepts subclasses of this open class, so a subclass instance with the
        // same four values counts as equal.
        return if (other is TwoLineItemModel) {
            title == other.title && subtitle == other.subtitle && identifier == other.identifier && infoText == other.infoText
        } else false
    }
}

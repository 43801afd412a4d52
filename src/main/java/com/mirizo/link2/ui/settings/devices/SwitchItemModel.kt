package com.mirizo.link2.ui.settings.devices

/**
 * Toggle row model with a title, a nullable on/off state, a change callback and optional info
 * text. Two rows with the same title, state and info text are equal even if their callbacks
 * differ.
 */
class SwitchItemModel(
    val title: Int,
    val isOn: Boolean?,
    val onCheckChanged: ((isChecked: Boolean) -> Unit),
    val infoText: Int? = null
) : SettingsMenuModel() {
    // The callback is not part of the comparison
    override fun equals(other: Any?): Boolean {
        return if (other is SwitchItemModel) {
            title == other.title && isOn == other.isOn && infoText == other.infoText
        } else false
    }
}

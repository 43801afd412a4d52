/*
 * Radio group entry built from title resources, with a nullable current selection.
 */
package com.mirizo.link2.ui.settings.devices

class RadioGroupItemModel(
    val titles: List<Int>,
    val selected: Int?,
    val onCheckChanged: (Int) -> Unit
) : SettingsMenuModel() {
    /**
     * Equality checks only selected and ignores titles and the callback.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is RadioGroupItemModel) {
            return false
        }
        return this.selected == other.selected
    }
}

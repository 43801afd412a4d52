/*
 * Settings menu entry with a title and two text fields, each with its own hint, current text and
 * change callback.
 */
package com.mirizo.link2.ui.settings.devices

class InlineTwoInputItemModel(
    val title: Int,
    val hintFirst: Int,
    val hintSecond: Int,
    val firstText: String,
    val secondText: String,
    val onFirstTextChanged: (String) -> Unit,
    val onSecondTextChanged: (String) -> Unit
) : SettingsMenuModel() {
    /**
     * Compares the title, both hints and both texts; the two callbacks play no part.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is InlineTwoInputItemModel) {
            return false
        }
        return this.title == other.title
            && this.hintFirst == other.hintFirst
            && this.hintSecond == other.hintSecond
            && this.firstText == other.firstText
            && this.secondText == other.secondText
    }
}

/*
 * Settings menu entry for a titled text input, with its current text, input type and change
 * callbacks.
 */
package com.mirizo.link2.ui.settings.devices

import android.widget.EditText

class InlineInputItemModel(
    val title: Int,
    val text: String,
    val inputType: Int,
    val onTextChanged: (String) -> Unit,
    val onFocusChanged: ((EditText, Boolean) -> Unit)? = null
) : SettingsMenuModel() {
    /**
     * Equality ignores both callbacks, so items that differ only in their lambdas compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is InlineInputItemModel) {
            return false
        }
        return this.title == other.title
            && this.text == other.text
            && this.inputType == other.inputType
    }
}

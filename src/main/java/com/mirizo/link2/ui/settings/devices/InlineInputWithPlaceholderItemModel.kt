package com.mirizo.link2.ui.settings.devices

/**
 * Inline input item that carries a placeholder resource for its field.
 */
class InlineInputWithPlaceholderItemModel(
    val title: Int,
    val text: String,
    val inputType: Int,
    val onTextChanged: (String) -> Unit,
    val placeholderId: Int
) : SettingsMenuModel() {
    /**
     * Only title, text and inputType are compared; placeholderId and the callback do not affect
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is InlineInputWithPlaceholderItemModel) {
            return false
        }
        return this.title == other.title
            && this.text == other.text
            && this.inputType == other.inputType
    }
}

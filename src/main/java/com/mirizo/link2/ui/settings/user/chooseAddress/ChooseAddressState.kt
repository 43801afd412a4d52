/*
 * Lists three states, INFO, SAVE and ERROR, which carry no values or behaviour of their own.
 */
package com.mirizo.link2.ui.settings.user.chooseAddress

enum class ChooseAddressState {
    INFO,
    SAVE,
    ERROR
}

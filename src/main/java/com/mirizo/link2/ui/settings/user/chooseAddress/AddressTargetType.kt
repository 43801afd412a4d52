/*
 * Maps the three address targets, home, work and favorite, to the integer codes 0, 1 and 2.
 */
package com.mirizo.link2.ui.settings.user.chooseAddress

enum class AddressTargetType(val code: Int) {
    HOME (0),
    WORK (1),
    FAVORITE (2);
}

/*
 * Selects whether showFragment replaces the container's fragments or adds another.
 */
package com.mirizo.link2.ui.custom

enum class FragmentModus {
    REPLACE,
    ADD
}

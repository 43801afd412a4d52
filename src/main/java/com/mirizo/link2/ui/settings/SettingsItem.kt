/*
 * Describes one settings row, and a null or non-positive symbolIndicatorCount hides its badge.
 */
package com.mirizo.link2.ui.settings

data class SettingsItem(
    val id: Int,
    val text: String,
    val iconId: Int,
    val symbolIndicatorCount: Int? = null
)

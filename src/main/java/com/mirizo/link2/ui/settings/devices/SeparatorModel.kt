/*
 * Stateless singleton settings menu entry with no data of its own.
 */
package com.mirizo.link2.ui.settings.devices

object SeparatorModel : SettingsMenuModel()

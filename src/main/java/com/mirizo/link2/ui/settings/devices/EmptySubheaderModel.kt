/*
 * Stateless singleton settings menu entry that carries no title or data.
 */
package com.mirizo.link2.ui.settings.devices

object EmptySubheaderModel : SettingsMenuModel()

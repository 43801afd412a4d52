/*
 * Stateless singleton settings menu entry; every use refers to one instance.
 */
package com.mirizo.link2.ui.settings.devices

object CrashContactAddModel : SettingsMenuModel()

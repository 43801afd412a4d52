/*
 * Empty open base class that the settings row models in this package extend.
 */
package com.mirizo.link2.ui.settings.devices

open class SettingsMenuModel {
}

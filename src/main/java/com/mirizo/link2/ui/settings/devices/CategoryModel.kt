/*
 * Settings menu entry that pairs a title string, an icon resource and a Categories value.
 */
package com.mirizo.link2.ui.settings.devices

import com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.Categories

class CategoryModel(val title: String, val icon: Int, val category: Categories) : SettingsMenuModel()

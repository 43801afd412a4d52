/*
 * Closed set of device settings menu entries. Each entry is a singleton that bundles a title
 * string, an icon drawable and the class given as its target.
 */
package com.mirizo.link2.ui.settings.devices

import com.mirizo.link2.R
import com.mirizo.link2.ui.settings.devices.devicesettings.DeviceSettingsActivity
import com.mirizo.link2.ui.settings.devices.memory.DeviceMemoryActivity
import com.mirizo.link2.ui.settings.devices.sportprofiles.DeviceSportProfilesActivity
import com.mirizo.link2.ui.settings.devices.totals.DeviceTotalsActivity

/**
 * Because the class is sealed, a when over these entries can cover all five objects without an
 * else branch.
 */
sealed class DeviceSettingsMenuModel(
        val title: Int,
        val icon: Int,
        val target: Class<*>
) : SettingsMenuModel() {

    object SPORT_PROFILES : DeviceSettingsMenuModel(
            R.string.settings_device_sport_profiles,
            R.drawable.ic_sports_profile,
            DeviceSportProfilesActivity::class.java)

    object DEVICE_SETTINGS : DeviceSettingsMenuModel(
            R.string.settings_device_settings,
            R.drawable.ic_device_settings,
            DeviceSettingsActivity::class.java)

    object TOTAL_VALUES : DeviceSettingsMenuModel(
            R.string.settings_device_total_values,
            R.drawable.ic_total_values,
            DeviceTotalsActivity::class.java)

    /**
     * DeviceFirmwareActivity resolves without an import, so it lies in this same package.
     */
    object FIRMWARE : DeviceSettingsMenuModel(
            R.string.settings_device_firmware,
            R.drawable.ic_firmware,
            DeviceFirmwareActivity::class.java)

    object MEMORY : DeviceSettingsMenuModel(
            R.string.settings_device_memory,
            R.drawable.ic_memory,
            DeviceMemoryActivity::class.java)
}

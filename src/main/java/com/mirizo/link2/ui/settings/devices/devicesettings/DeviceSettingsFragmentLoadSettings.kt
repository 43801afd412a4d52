/*
 * A fragment extension that suspends while reading the stored Settings from the shared repository.
 * It may yield null.
 */
package com.mirizo.link2.ui.settings.devices.devicesettings

import com.mirizo.link2.db.DataRepository
import com.mirizo.link2.db.entity.Settings

internal suspend fun DeviceSettingsFragment.loadSettings() : Settings? {
    return DataRepository.getInstance(requireContext()).loadSettingsSync()
}

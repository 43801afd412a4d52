/*
 * Maps device-description types to plain column values for Room and back: chipset and firmware
 * update capability are stored as their Byte value, and appearance color as its match code string.
 * Each from method is the inverse of the matching to method. A null value passes through either
 * way as null, so a missing column reads back as null without any lookup.
 */
package com.mirizo.link2.db

import androidx.room.TypeConverter
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile
import com.mirizo.link2.backend.DeviceAppearanceColor

internal class DeviceTypeConverter {

    @TypeConverter
    fun fromChipset(chipset: SigmaDeviceInformationProfile.Chipset?): Byte? {
        if (chipset == null) {
            return null
        }
        return chipset.value
    }

    @TypeConverter
    fun toChipset(value: Byte?): SigmaDeviceInformationProfile.Chipset? {
        if (value == null) {
            return null
        }
        return SigmaDeviceInformationProfile.Chipset.fromValue(value)
    }

    @TypeConverter
    fun fromFirmwareUpdateCapability(capability: SigmaDeviceInformationProfile.FirmwareUpdateCapability?): Byte? {
        if (capability == null) {
            return null
        }
        return capability.value
    }

    @TypeConverter
    fun toFirmwareUpdateCapability(value: Byte?): SigmaDeviceInformationProfile.FirmwareUpdateCapability? {
        if (value == null) {
            return null
        }
        return SigmaDeviceInformationProfile.FirmwareUpdateCapability.fromValue(value)
    }

    @TypeConverter
    fun fromAppearanceColor(appearanceColor: DeviceAppearanceColor?): String? {
        // The safe call yields null for a null color, the same result as the explicit null checks
        // in the other methods.
        return appearanceColor?.matchCode
    }

    @TypeConverter
    fun toAppearanceColor(matchCode: String?): DeviceAppearanceColor? {
        if (matchCode == null) {
            return null
        }
        return DeviceAppearanceColor.fromValue(matchCode)
    }
}

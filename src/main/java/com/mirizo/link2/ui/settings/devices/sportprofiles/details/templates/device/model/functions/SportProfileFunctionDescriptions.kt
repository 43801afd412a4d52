/*
 * Holds the string resource ids found for one function id together with their texts. fromKeys
 * resolves each text through localized when the object is built, and a null key leaves its text
 * null. The displayed getters prefer the device-specific text and fall back to the generic one.
 */
package com.mirizo.link2.ui.settings.devices.sportprofiles.details.templates.device.model.functions

data class SportProfileFunctionDescriptions (
    val name: String?,
    val nameKey: Int?,
    val info: String?,
    val infoKey: Int?,
    val deviceInfo: String?,
    val deviceInfoKey: Int?,
    val shortInfo: String?,
    val shortInfoKey: Int?,
    val deviceShortInfo: String?,
    val deviceShortInfoKey: Int?,
) {
    companion object {
        fun fromKeys(nameKey: Int? = null, infoKey: Int? = null, deviceInfoKey: Int? = null, shortInfoKey: Int? = null, deviceShortInfoKey: Int? = null): SportProfileFunctionDescriptions {
            return SportProfileFunctionDescriptions(
                name = nameKey?.localized(),
                nameKey = nameKey,
                info = infoKey?.localized(),
                infoKey = infoKey,
                deviceInfo = deviceInfoKey?.localized(),
                deviceInfoKey = deviceInfoKey,
                shortInfo = shortInfoKey?.localized(),
                shortInfoKey = shortInfoKey,
                deviceShortInfo = deviceShortInfoKey?.localized(),
                deviceShortInfoKey = deviceShortInfoKey,
            )

        }

    }

    fun getDisplayedInfo(): String? {
        // With deviceInfo null and info set, info is returned; with both null, the result is null.
        return deviceInfo ?: info
    }

    fun getDisplayedShortInfo(): String? {
        return deviceShortInfo ?: shortInfo
    }

}

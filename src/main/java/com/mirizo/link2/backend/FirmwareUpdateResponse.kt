/*
 * Models a firmware update reply: an availability flag, a key, and a device list that may be null.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateResponse(
    val updateAvailable: Boolean,
    val deviceList: List<FirmwareUpdateDeviceResponse>?,
    val key: String
)

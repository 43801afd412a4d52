/*
 * Holds the single nested unit of one device entry in a firmware-update reply.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateDeviceResponse(
    val device: FirmwareUpdateUnitResponse
)

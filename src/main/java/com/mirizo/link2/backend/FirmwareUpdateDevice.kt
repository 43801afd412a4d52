/*
 * Wraps one FirmwareUpdateUnit under a "device" key for the request's device list.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateDevice(
    val device: FirmwareUpdateUnit
)

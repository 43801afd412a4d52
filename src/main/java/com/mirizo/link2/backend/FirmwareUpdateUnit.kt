/*
 * Describes one unit with six required strings, including its GUID and firmware, for Moshi
 * serialization.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FirmwareUpdateUnit(
    val dcID: String,
    val unitType: String,
    val GUID: String,
    val externalName: String,
    val firmware: String,
    val name: String
)

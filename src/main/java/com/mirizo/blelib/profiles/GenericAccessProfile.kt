package com.mirizo.blelib.profiles

import java.util.UUID

/**
 * This object only holds UUIDs and builds no service, unlike the other profiles.
 */
object GenericAccessProfile {
    // Service UUID (Generic Access Profile)
    val GENERIC_ACCESS_SERVICE_UUID: UUID = UUID.fromString("00001800-0000-1000-8000-00805F9B34FB")

    // Characteristic UUIDs for Device Name and Appearance
    val DEVICE_NAME_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A00-0000-1000-8000-00805F9B34FB")
    val APPEARANCE_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A01-0000-1000-8000-00805F9B34FB")
}

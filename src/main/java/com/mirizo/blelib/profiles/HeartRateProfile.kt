/*
 * Holds the UUIDs of a heart-rate service, its heart-rate characteristic and the client-config
 * descriptor, and builds no service.
 */
package com.mirizo.blelib.profiles

import java.util.UUID

object HeartRateProfile {
    val HEART_RATE_SERVICE_UUID: UUID = UUID.fromString("0000180D-0000-1000-8000-00805F9B34FB")
    val HEART_RATE_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A37-0000-1000-8000-00805F9B34FB")
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
}

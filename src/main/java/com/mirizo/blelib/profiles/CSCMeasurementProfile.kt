/*
 * Holds the identifiers and data shapes for the Cycling Speed and Cadence service: service,
 * measurement and feature characteristic UUIDs, a measurement record, and enums for measurement
 * flags and feature bits. Nothing here parses bytes; it only provides constants and lookups.
 */
package com.mirizo.blelib.profiles

import java.util.UUID

object CSCMeasurementProfile {
    val CYCLING_SPEED_AND_CADENCE_SERVICE_UUID: UUID = UUID.fromString("00001816-0000-1000-8000-00805f9b34fb")

    val CSC_MEASUREMENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A5B-0000-1000-8000-00805f9b34fb")
    val CSC_FEATURE_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A5C-0000-1000-8000-00805f9b34fb")

    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Wheel and crank values are nullable separately, so a record can carry either group alone.
     */
    data class CyclingSpeedAndCadence(
        val cumulativeWheelRevolutions: Int?,
        val lastWheelEventTime: Int?,
        val cumulativeCrankRevolutions: Short?,
        val lastCrankEventTime: Int?
    )

    enum class Flags(val flag: Byte) {
        WheelRevolutionDataPresent(0x01),
        CrankRevolutionDataPresent(0x02);

        companion object {
            /**
             * Only an exact single-flag value matches, so a combined byte such as 0x03 returns
             * null rather than both flags.
             */
            fun getByFlag(flag: Byte) = values().firstOrNull { it.flag == flag }
        }
    }

    enum class FeatureFlags(val flag: Short) {
        WheelRevolutionDataSupported(0x01),
        CrankRevolutionDataSupported(0x02),
        MultipleSensorLocationsSupported(0x04);

        companion object {
            /**
             * As with Flags, lookup needs an exact match: 0x05 returns null even though it sets
             * two known bits.
             */
            fun getByFlag(flag: Short) = values().firstOrNull { it.flag == flag }
        }
    }
}

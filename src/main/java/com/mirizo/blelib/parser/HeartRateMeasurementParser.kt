/*
 * Parses a heart rate measurement packet into a HeartRate value. A flags byte sets the width of
 * the heart rate value, gives the sensor contact state, and tells whether an energy field and RR
 * intervals follow. The value, the energy field and the RR intervals are then read in that order.
 * The contact status comes only from the flags and consumes no bytes.
 */
package com.mirizo.blelib.parser

import com.mirizo.blelib.BufferReader

class HeartRateMeasurementParser {

    companion object {
        fun parse(buffer: ByteArray): HeartRate {
            val reader = BufferReader(buffer)

            val flags = reader.readInt(1)

            // Bits 1 and 2 give the contact state. For flags 0x16, (0x16 and 0x06) shr 1 = 3,
            // which is CONTACT_DETECTED; the same flags mean an 8-bit heart rate and RR intervals
            // present.
            val sensorContactSupport = (flags and 0x06) shr 1
            val energyExpendedPresent = (flags and 0x08) > 0
            val rrIntervalsPresent = (flags and 0x10) > 0
            val heartRateValueFormat16Bit = (flags and 0x01) > 0

            val heartRateValue = if (heartRateValueFormat16Bit) {
                reader.readInt(2)
            } else {
                reader.readInt(1)
            }

            val sensorContactStatus = when (sensorContactSupport) {
                0 -> SensorContactStatus.NOT_SUPPORTED0
                1 -> SensorContactStatus.NOT_SUPPORTED1
                2 -> SensorContactStatus.CONTACT_NOT_DETECTED
                3 -> SensorContactStatus.CONTACT_DETECTED
                else -> SensorContactStatus.UNDEFINED
            }

            // -1 marks an absent energy field, so callers must not treat it as a reading.
            val energyExpended = if (energyExpendedPresent) {
                reader.readInt(2)
            } else {
                -1
            }

            val rrIntervals = ArrayList<Float>()
            if (rrIntervalsPresent) {
                // Two-byte values are read for as long as canRead(2) allows. Each one is scaled by
                // 1000/1024, so a raw 1024 becomes 1000.0 and 512 becomes 500.0.
                while (reader.canRead(2)) {
                    rrIntervals.add((reader.readInt(2) * 1f/1024f*1000f))
                }
            }

            return HeartRate(heartRateValue, sensorContactStatus, energyExpended, rrIntervals)
        }
    }

    data class HeartRate(
        val heartRateValue: Int,
        val sensorContactStatus: SensorContactStatus,
        val energyExpended: Int,
        val rrIntervals: ArrayList<Float>
    )

    enum class SensorContactStatus {
        NOT_SUPPORTED0,
        NOT_SUPPORTED1,
        CONTACT_NOT_DETECTED,
        CONTACT_DETECTED,
        UNDEFINED,
    }
}

/*
 * Decodes cycling speed and cadence data. A two-byte feature value is mapped to a FeatureFlags
 * entry. In measurement packets, a leading flags byte decides which revolution fields follow, and
 * they are read in order through one BufferReader.
 */
package com.mirizo.blelib.parser

import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.CSCMeasurementProfile

class CSCMeasurementParser {

    companion object {
        fun parseFeature(buffer: ByteArray): CSCMeasurementProfile.FeatureFlags? {
            val reader = BufferReader(buffer)
            val dataFormatFlags = reader.readInt(2).toShort()
            return CSCMeasurementProfile.FeatureFlags.getByFlag(dataFormatFlags)
        }

        fun parseMeasurement(buffer: ByteArray): CSCMeasurementProfile.CyclingSpeedAndCadence {
            val reader = BufferReader(buffer)

            // Bit 0 announces the wheel block and bit 1 the crank block; flags 0x03 reads both,
            // wheel first, because the blocks follow each other in that order.
            val dataFormatFlags = reader.readInt(1)
            val wheelRevPresent = (dataFormatFlags and 0x01) > 0
            val crankRevPresent = (dataFormatFlags and 0x02) > 0

            var cumulativeWheelRevolutions: Int? = null
            var lastWheelEventTime: Int? = null
            var cumulativeCrankRevolutions: Short? = null
            var lastCrankRevolutionEventTime: Int? = null

            // Absent blocks leave their fields null. With flags 0x02 no wheel bytes exist, so the
            // crank count is read directly after the flags byte.
            if (wheelRevPresent) {
                cumulativeWheelRevolutions = reader.readInt(4)
                lastWheelEventTime = reader.readInt(2)
            }

            if (crankRevPresent) {
                cumulativeCrankRevolutions = reader.readInt(2).toShort()
                lastCrankRevolutionEventTime = reader.readInt(2)
            }

            return CSCMeasurementProfile.CyclingSpeedAndCadence(
                cumulativeWheelRevolutions,
                lastWheelEventTime,
                cumulativeCrankRevolutions,
                lastCrankRevolutionEventTime
            )
        }
    }
}

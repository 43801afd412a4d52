/*
 * Feeds the BLE parsers little-endian byte arrays whose flag byte decides which fields follow. It
 * covers heart rate, cycling speed and cadence measurement and feature, and the track event round
 * trip.
 */
package com.mirizo.blelib.parser

import com.mirizo.blelib.profiles.CSCMeasurementProfile
import com.mirizo.blelib.profiles.SigmaEventProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.UUID

class ParserTest {

    @Test
    fun heartRateIn8And16BitWithRrIntervals() {
        // flags 0x16: 8-bit value, contact detected, RR intervals present; 1024/1024 s = 1000 ms.
        val hr = HeartRateMeasurementParser.parse(byteArrayOf(0x16, 72, 0x00, 0x04, 0x00, 0x02))
        assertEquals(72, hr.heartRateValue)
        assertEquals(HeartRateMeasurementParser.SensorContactStatus.CONTACT_DETECTED, hr.sensorContactStatus)
        assertEquals(listOf(1000f, 500f), hr.rrIntervals)
        // Energy expended is not flagged, so it reads as -1.
        assertEquals(-1, hr.energyExpended)

        // Flags 0x09 mean a 16-bit value with energy expended present; 0x2C 0x01 is 300 and 0x10
        // 0x00 is 16.
        val hr16 = HeartRateMeasurementParser.parse(byteArrayOf(0x09, 0x2C, 0x01, 0x10, 0x00))
        assertEquals(300, hr16.heartRateValue)
        assertEquals(16, hr16.energyExpended)
    }

    @Test
    fun truncatedHeartRateThrows() {
        // Flag 0x01 announces a 16-bit value, but only one byte follows.
        assertThrows(IndexOutOfBoundsException::class.java) { HeartRateMeasurementParser.parse(byteArrayOf(0x01, 0x2C)) }
    }

    @Test
    fun cscMeasurementReadsOnlyTheFlaggedBlocks() {
        // Flags 0x03 mean a wheel block (32-bit revolutions, 16-bit time) followed by a crank
        // block (16-bit revolutions, 16-bit time); 0x0400 is 1024 and 0x0800 is 2048.
        val both = CSCMeasurementParser.parseMeasurement(byteArrayOf(0x03, 0x10, 0, 0, 0, 0x00, 0x04, 0x05, 0, 0x00, 0x08))
        assertEquals(CSCMeasurementProfile.CyclingSpeedAndCadence(16, 1024, 5.toShort(), 2048), both)
        val crankOnly = CSCMeasurementParser.parseMeasurement(byteArrayOf(0x02, 0x05, 0, 0x00, 0x08))
        assertNull(crankOnly.cumulativeWheelRevolutions)
        assertEquals(2048, crankOnly.lastCrankEventTime)
        assertEquals(CSCMeasurementProfile.FeatureFlags.CrankRevolutionDataSupported, CSCMeasurementParser.parseFeature(byteArrayOf(0x02, 0)))
        // Feature bits 0x03 set both flags, and the parser returns null for them.
        assertNull(CSCMeasurementParser.parseFeature(byteArrayOf(0x03, 0)))
    }

    @Test
    fun trackEventRoundTripSwapsTheUuidHalves() {
        val uuid = UUID.fromString("01234567-89ab-cdef-0011-223344556677")
        val bytes = SigmaEventProfile.getTrackEvent(SigmaEventProfile.TrackEvent(SigmaEventProfile.TrackEventID.Loaded, uuid))
        // One event id byte plus the 16 bytes of the UUID.
        assertEquals(17, bytes.size)
        assertEquals(SigmaEventProfile.TrackEvent(SigmaEventProfile.TrackEventID.Loaded, uuid), EventParser.parseTrackEvent(bytes))
        // A lone byte 0 decodes as Initial with no UUID.
        assertEquals(SigmaEventProfile.TrackEvent(SigmaEventProfile.TrackEventID.Initial, null), EventParser.parseTrackEvent(byteArrayOf(0)))
    }
}

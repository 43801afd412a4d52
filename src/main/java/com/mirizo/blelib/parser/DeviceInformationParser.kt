/*
 * Turns raw device information values into strings and specification records. Text values are
 * decoded as UTF-8 from the whole buffer, so malformed bytes become replacement characters rather
 * than errors. Binary records read fixed-width fields one after another from a fresh BufferReader,
 * so the statement order in each method is the wire order. Any exception while reading or mapping
 * a binary record is reported to Crashlytics, and the method returns null instead of throwing.
 */
package com.mirizo.blelib.parser

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mirizo.blelib.BufferReader
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.Chipset
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.FirmwareUpdateCapability
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.GeneralInformation
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.GpsAssistanceSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.LightprofilesSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.SegmentsSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.SportprofilesSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.TracksSpecification
import com.mirizo.blelib.profiles.SigmaDeviceInformationProfile.WorkoutsSpecification

class DeviceInformationParser {

    companion object {

        /**
         * Every byte of the buffer is decoded, including any trailing zero bytes, which then stay
         * in the string.
         */
        fun parseManufacturerName(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }

        fun parseModelNumber(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }

        fun parseSerialNumber(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }

        fun parseFirmwareRevision(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }

        /**
         * Kotlin evaluates constructor arguments left to right, so the two-byte field is read
         * before the one-byte capability code, and FirmwareUpdateCapability.fromValue receives the
         * low 8 bits of that read.
         */
        fun parseGeneralInformation(buffer: ByteArray): GeneralInformation? {
            val reader = BufferReader(buffer)

            return try {
                GeneralInformation(
                    reader.readInt(2),
                    FirmwareUpdateCapability.fromValue(reader.readInt(1).toByte())
                )
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseSportprofilesSpecification(buffer: ByteArray): SportprofilesSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // On the wire the format version comes before the count, while the constructor
                // takes the count first; keep both orders in step when changing either.
                val structureFormatVersion = reader.readInt(2)
                val numberOfSportprofilesSupported = reader.readInt(2)

                SportprofilesSpecification(numberOfSportprofilesSupported, structureFormatVersion)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseWorkoutsSpecification(buffer: ByteArray): WorkoutsSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // Same two-field layout as the sport profile record: version, then count.
                val structureFormatVersion = reader.readInt(2)
                val numberOfWorkoutsSupported = reader.readInt(2)

                WorkoutsSpecification(numberOfWorkoutsSupported, structureFormatVersion)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseTracksSpecification(buffer: ByteArray): TracksSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // Three two-byte fields: version, track count, then navigation point count. The
                // constructor takes the track count before the version.
                val structureFormatVersion = reader.readInt(2)
                val numberOfTracksSupported = reader.readInt(2)
                val numberOfNavigationPoints = reader.readInt(2)

                TracksSpecification(
                    numberOfTracksSupported,
                    structureFormatVersion,
                    numberOfNavigationPoints
                )
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseGpsAssistanceSpecification(buffer: ByteArray): GpsAssistanceSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // A single byte selects the chipset. Chipset.fromValue decides how an unlisted
                // value is handled, and if it throws, the result is null.
                val chipsetValue = reader.readInt(1)
                GpsAssistanceSpecification(Chipset.fromValue(chipsetValue.toByte()))
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseSegmentsSpecification(buffer: ByteArray): SegmentsSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // Unlike the other specification records, this layout starts directly with the
                // segment count; no format version is read.
                val numberOfSegmentsSupported = reader.readInt(2)
                val numberOfSegmentEffortStorage = reader.readInt(2)
                SegmentsSpecification(numberOfSegmentsSupported, numberOfSegmentEffortStorage)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        fun parseLightprofilesSpecification(buffer: ByteArray): LightprofilesSpecification? {
            val reader = BufferReader(buffer)

            return try {
                // Same version-then-count layout as the sport profile record.
                val structureFormatVersion = reader.readInt(2)
                val numberOfLightprofilesSupported = reader.readInt(2)

                LightprofilesSpecification(numberOfLightprofilesSupported, structureFormatVersion)
            } catch (exception: Exception) {
                FirebaseCrashlytics.getInstance().recordException(exception)
                null
            }
        }

        /**
         * Decoded the same way as the primary model number and firmware revision.
         */
        fun parseSecondaryModelNumber(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }

        fun parseSecondaryFirmwareRevision(buffer: ByteArray): String {
            return String(buffer, Charsets.UTF_8)
        }
    }
}

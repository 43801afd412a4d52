package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer
import java.util.UUID

/**
 * SIGMA device information service
 */
object SigmaDeviceInformationProfile {

    enum class FirmwareUpdateCapability(val value: Byte) {
        NO_FW_UPDATE(0x00),
        FW_UPDATE_OVER_APP(0x01),
        FW_UPDATE_BY_DEVICE(0x02);

        companion object {
            /**
             * Keys are the wire bytes. Each constant has its own byte, so every byte maps to
             * exactly one capability.
             */
            private val map = values().associateBy(FirmwareUpdateCapability::value)
            /**
             * An unknown byte throws IllegalArgumentException instead of returning null, so
             * callers must catch it or pass only 0x00 to 0x02.
             */
            fun fromValue(value: Byte) =
                map[value] ?: throw IllegalArgumentException("Undefined value: $value")
        }
    }

    enum class Chipset(val value: Byte) {
        UBLOX(0x01),
        MTK(0x02);

        companion object {
            private val map = values().associateBy(Chipset::value)
            /**
             * Zero has no chipset here, so 0x00 and any byte above 0x02 throw
             * IllegalArgumentException.
             */
            fun fromValue(value: Byte) =
                map[value] ?: throw IllegalArgumentException("Undefined value: $value")
        }
    }

    /**
     * Each flag decides whether its characteristic is added to the service. General information is
     * not listed because it is always added.
     */
    data class OptionalCharacteristics(
        val sportprofilesSpecification: Boolean,
        val tracksSpecification: Boolean,
        val workoutsSpecification: Boolean,
        val gpsAssistanceSpecification: Boolean,
        val segmentsSpecification: Boolean,
        val lightprofilesSpecification: Boolean,
        val secondaryModelNumber: Boolean,
        val secondaryFirmwareRevision: Boolean
    )

    data class GeneralInformation(
        val maxChunkSize: Int,
        val updateCapable: FirmwareUpdateCapability
    )

    data class SportprofilesSpecification(
        val minNo: Int,
        val maxNo: Int
    )

    data class TracksSpecification(
        val minNo: Int,
        val maxNo: Int,
        val maxNoTrackPoints: Int
    )

    data class WorkoutsSpecification(
        val minNo: Int,
        val maxNo: Int
    )

    data class GpsAssistanceSpecification(
        val chipSet: Chipset
    )

    data class SegmentsSpecification(
        val maxNo: Int,
        val maxNoSegmentPoints: Int
    )

    data class LightprofilesSpecification(
        val minNo: Int,
        val maxNo: Int
    )

    /**
     * This is the Bluetooth base UUID carrying the 16-bit value 0xFD4A.
     */
    val SIGMA_DEVICE_SERVICE_UUID = UUID.fromString("0000FD4A-0000-1000-8000-00805F9B34FB")

    /**
     * The characteristic UUIDs share one base and differ only in the first group, counting up from
     * C702 to C70A.
     */
    val GENERAL_INFORMATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C702-E33A-4533-A08C-15DA13C04B57")

    val SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C703-E33A-4533-A08C-15DA13C04B57")

    val TRACKS_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C704-E33A-4533-A08C-15DA13C04B57")

    val WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C705-E33A-4533-A08C-15DA13C04B57")

    val GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C706-E33A-4533-A08C-15DA13C04B57")

    val SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C707-E33A-4533-A08C-15DA13C04B57")

    val LIGHTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C708-E33A-4533-A08C-15DA13C04B57")

    val SECONDARY_MODELNUMBER_CHARACTERISTIC_UUID = UUID.fromString("D6E8C709-E33A-4533-A08C-15DA13C04B57")

    val SECONDARY_FIRMWARE_REVISION_CHARACTERISTIC_UUID = UUID.fromString("D6E8C70A-E33A-4533-A08C-15DA13C04B57")

    fun createSigmaDeviceInformationService(optionals: OptionalCharacteristics) : BluetoothGattService {

        val service = BluetoothGattService(
            SIGMA_DEVICE_SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY)

        // This is added whatever the optionals say. Every characteristic in this service is
        // read-only, and a read needs an encrypted, MITM-protected link, so the peer must pair
        // with authentication first.
        service.addCharacteristic(BluetoothGattCharacteristic(
                GENERAL_INFORMATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))

        if (optionals.sportprofilesSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                SPORTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.tracksSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                TRACKS_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.workoutsSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                WORKOUTS_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.gpsAssistanceSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                GPS_ASSISTANCE_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.segmentsSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                SEGMENTS_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.lightprofilesSpecification) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                LIGHTPROFILES_SPECIFICATION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.secondaryModelNumber) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                SECONDARY_MODELNUMBER_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }
        if (optionals.secondaryFirmwareRevision) {
            service.addCharacteristic(BluetoothGattCharacteristic(
                SECONDARY_FIRMWARE_REVISION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM))
        }

        return service
    }

    /**
     * Binary Format for general information
     *  * Maximum chunk size: 2 byte
     *  * FW Update Capable: 1 byte (0=no, 1=fw update by app is possible, 2 = fw update controlled by device)
     *
     * @return general information in binary format
     */
    fun getGeneralInformation(generalInformation: GeneralInformation) : ByteArray {
        // The capacity equals the bytes written (2 + 1). Writing more would throw
        // BufferOverflowException, and writing less would leave zero bytes at the end of array().
        val buffer = ByteBuffer.allocate(3).apply {
            put(generalInformation.maxChunkSize.toByteArray(2))
            // The capability byte comes last, so FW_UPDATE_OVER_APP ends the 3-byte array with
            // 0x01.
            put(generalInformation.updateCapable.value)
        }

        return buffer.array()
    }

    /**
     * Binary Format for number of sport profiles
     *  * max number of sport profiles: 2 byte
     *  * min number of sport profiles: 2 byte
     *
     * @return sport profile number specification in binary format
     */
    fun getSportprofilesSpecification(sportprofilesSpecification: SportprofilesSpecification) : ByteArray {
        // 4 bytes in all: two 2-byte counts.
        val buffer = ByteBuffer.allocate(4).apply {
            // Max is written before min, the reverse of the data class order. The wire layout is
            // max in bytes 0-1 and min in bytes 2-3.
            put(sportprofilesSpecification.maxNo.toByteArray(2))
            put(sportprofilesSpecification.minNo.toByteArray(2))
        }

        return buffer.array()
    }

    /**
     * Binary Format for number of tracks
     *  * max number of tracks: 2 byte
     *  * min number of tracks: 2 byte
     *  * max number of track points: 2 byte
     *
     * @return Tracks specification in binary format
     */
    fun getTracksSpecification(tracksSpecification: TracksSpecification) : ByteArray {
        // 6 bytes in all: max in bytes 0-1, min in 2-3 and track points in 4-5.
        val buffer = ByteBuffer.allocate(6).apply {
            put(tracksSpecification.maxNo.toByteArray(2))
            put(tracksSpecification.minNo.toByteArray(2))
            put(tracksSpecification.maxNoTrackPoints.toByteArray(2))
        }

        return buffer.array()
    }

    /**
     * Binary Format for number of workouts
     *  * max number of workouts: 2 byte
     *  * min number of workouts: 2 byte
     *
     * @return Workouts specification in binary format
     */
    fun getWorkoutsSpecification(workoutsSpecification: WorkoutsSpecification) : ByteArray {
        val buffer = ByteBuffer.allocate(4).apply {
            // Max comes before min here as well.
            put(workoutsSpecification.maxNo.toByteArray(2))
            put(workoutsSpecification.minNo.toByteArray(2))
        }

        return buffer.array()
    }

    /**
     * Binary Format for GPS assistance
     *  * Chip set (1 = ublox, 2 = mediatek): 1 byte
     *
     * @return GPS Assistance specification in binary format
     */
    fun getGpsAssistanceSpecification(gpsAssistanceSpecification: GpsAssistanceSpecification) : ByteArray {
        // The result is always one byte, 0x01 for UBLOX or 0x02 for MTK.
        val buffer = ByteBuffer.allocate(1).apply {
            put(gpsAssistanceSpecification.chipSet.value)
        }

        return buffer.array()
    }

    /**
     * Binary Format for number of segments
     *  * max number of segments: 2 byte
     *  * max number of segment points: 2 byte
     *
     * @return Segments specification in binary format
     */
    fun getSegmentsSpecification(segmentsSpecification: SegmentsSpecification) : ByteArray {
        val buffer = ByteBuffer.allocate(4).apply {
            // There is no min field here, unlike the other count specifications, so the layout is
            // max count and then max points.
            put(segmentsSpecification.maxNo.toByteArray(2))
            put(segmentsSpecification.maxNoSegmentPoints.toByteArray(2))
        }

        return buffer.array()
    }

    /**
     * Binary Format for number of light profiles
     *  * max number of light profiles: 2 byte
     *  * min number of light profiles: 2 byte
     *
     * @return Light profiles specification in binary format
     */
    fun getLightprofilesSpecification(lightprofilesSpecification: LightprofilesSpecification) : ByteArray {
        val buffer = ByteBuffer.allocate(4).apply {
            // Max comes before min, the same layout as sport profiles and workouts.
            put(lightprofilesSpecification.maxNo.toByteArray(2))
            put(lightprofilesSpecification.minNo.toByteArray(2))
        }

        return buffer.array()
    }

    /**
     * Binary Format for secondary model number (e.g. ublox MAX-Mxx)
     *  * model number: Size = number of bytes of model number
     *
     * @return model number in binary format
     */
    fun getSecondaryModelNumber(model: String) = model.toByteArray()


    /**
     * Binary Format for secondary firmware revision (e.g. ublox Firmware Version)
     *  * firmware revision: Size = number of bytes of firmware revision
     *
     * @return firmware revision in binary format
     */
    fun getSecondaryFirmwareRevision(revision: String) = revision.toByteArray()

}

/*
 * Builds an Android GATT server service for custom event indications and encodes event objects
 * into the byte payloads for its characteristics. createSigmaEventService assembles the service
 * from a set of flags, adding one characteristic per enabled event, each with its own client
 * configuration descriptor. The get* encoders turn the data classes and enum IDs declared at the
 * bottom into fixed-layout byte arrays. None of the encoders touches the service, so matching a
 * payload to its characteristic is left to the caller. The getById lookups go the other way, from
 * a received byte back to an enum constant. The object holds no mutable state, so its functions
 * can be called in any order.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.pow

object SigmaEventProfile {
    /**
     * The characteristic UUIDs below share this base and differ only in the first group, counting
     * up from the service's own value.
     */
    val SIGMA_EVENT_SERVICE_UUID: UUID = UUID.fromString("165E3F01-5824-4FDD-B386-220C5CA15899")

    val TRACK_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F02-5824-4FDD-B386-220C5CA15899")
    val TRAINING_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F03-5824-4FDD-B386-220C5CA15899")
    val SPORTPROFILE_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F04-5824-4FDD-B386-220C5CA15899")
    val WORKOUT_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F05-5824-4FDD-B386-220C5CA15899")
    val CRASH_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F06-5824-4FDD-B386-220C5CA15899")
    val DATA_CHANGED_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F07-5824-4FDD-B386-220C5CA15899")
    val SYNC_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F08-5824-4FDD-B386-220C5CA15899")
    val CONNECT_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F09-5824-4FDD-B386-220C5CA15899")
    val LIGHTPROFILE_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F0A-5824-4FDD-B386-220C5CA15899")
    val FIRMWARE_UPDATE_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("165E3F0B-5824-4FDD-B386-220C5CA15899")


    /**
     * Standard Client Characteristic Configuration Descriptor (0x2902) on the Bluetooth base UUID;
     * a client writes it to switch indications on or off.
     */
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * One flag per characteristic. A false flag leaves that characteristic out, and all false
     * yields a primary service with no characteristics.
     */
    data class OptionalCharacteristics(
        val trackEvent: Boolean,
        val trainingEvent: Boolean,
        val sportprofileEvent: Boolean,
        val workoutEvent: Boolean,
        val crashEvent: Boolean,
        val dataChanged: Boolean,
        val syncEvent: Boolean,
        val connectEvent: Boolean,
        val lightProfileEvent: Boolean,
        val firmwareUpdateEvent: Boolean)

    /**
     * Creates a new service on every call. Each enabled characteristic also gets a new descriptor
     * instance, because a descriptor is attached to the characteristic it is added to.
     * Characteristics are added in the fixed order of the checks below.
     */
    fun createSigmaEventService(optionals: OptionalCharacteristics): BluetoothGattService {
        val sigmaEventService = BluetoothGattService(SIGMA_EVENT_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)

        if (optionals.trackEvent) {
            // Read, write and indicate, with reads and writes both requiring an encrypted link
            // from pairing with man-in-the-middle protection.
            val trackEvent = BluetoothGattCharacteristic(TRACK_EVENT_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)

            // The descriptor has both read and write permission under the same encryption rule, so
            // a client can read its indication setting and change it.
            trackEvent.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(trackEvent)
        }
        if (optionals.trainingEvent) {
            val training = BluetoothGattCharacteristic(TRAINING_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            training.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(training)
        }
        if (optionals.sportprofileEvent) {
            val sportprofileEvent = BluetoothGattCharacteristic(SPORTPROFILE_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            sportprofileEvent.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(sportprofileEvent)
        }
        if (optionals.workoutEvent) {
            val workout = BluetoothGattCharacteristic(WORKOUT_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            workout.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(workout)
        }
        if (optionals.crashEvent) {
            // Crash and data-changed are indicate-only: with no read or write property, their
            // values reach a client only through indications.
            val crash = BluetoothGattCharacteristic(CRASH_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM)
            crash.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(crash)
        }
        if (optionals.dataChanged) {
            val dataChanged = BluetoothGattCharacteristic(DATA_CHANGED_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM)
            dataChanged.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(dataChanged)
        }
        if (optionals.syncEvent) {
            // Sync and connect accept writes and send indications but have no read property, even
            // though their permissions include encrypted read.
            val sync = BluetoothGattCharacteristic(SYNC_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            sync.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(sync)
        }
        if (optionals.connectEvent) {
            val connect = BluetoothGattCharacteristic(CONNECT_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            connect.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(connect)
        }
        if (optionals.lightProfileEvent) {
            val lightProfile = BluetoothGattCharacteristic(LIGHTPROFILE_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            lightProfile.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(lightProfile)
        }
        if (optionals.firmwareUpdateEvent) {
            // Firmware update is write-only with no indicate property, yet it still gets the
            // configuration descriptor below.
            val firmwareUpdate = BluetoothGattCharacteristic(FIRMWARE_UPDATE_EVENT_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM)
            firmwareUpdate.addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID, BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM))
            sigmaEventService.addCharacteristic(firmwareUpdate)
        }

        return sigmaEventService
    }

    /**
     * Initial encodes as just its ID byte. Any other ID gives 17 bytes: the ID, then the UUID's
     * least significant 64 bits, then its most significant 64 bits, each written as 8 bytes by
     * toByteArray. For example, Loaded with a UUID gives 0x01 followed by 8 bytes of the low half
     * and 8 bytes of the high half.
     */
    fun getTrackEvent(trackEvent: TrackEvent) : ByteArray {
        return if (trackEvent.trackEventID != TrackEventID.Initial) {
            // The capacity equals the 1 + 8 + 8 bytes written, so array() returns the whole
            // backing array with no trailing zeros.
            val buffer = ByteBuffer.allocate(17)
            buffer.put(trackEvent.trackEventID.id)
            // For any ID other than Initial the UUID must be non-null, or !! throws
            // NullPointerException. With Initial the UUID is ignored even when it is set.
            buffer.put(trackEvent.uuid!!.leastSignificantBits.toByteArray(8))
            // No second !! is needed because the first one smart-casts uuid to non-null.
            buffer.put(trackEvent.uuid.mostSignificantBits.toByteArray(8))
            buffer.array()
        } else {
            val buffer = ByteBuffer.allocate(1)
            buffer.put(trackEvent.trackEventID.id)
            buffer.array()
        }
    }

    /**
     * Same layout and null rule as getTrackEvent, with TrainingEventID.Initial selecting the
     * one-byte form.
     */
    fun getTrainingEvent(trainingEvent: TrainingEvent) : ByteArray {
        return if (trainingEvent.trainingEventID != TrainingEventID.Initial) {
            val buffer = ByteBuffer.allocate(17)
            buffer.put(trainingEvent.trainingEventID.id)
            buffer.put(trainingEvent.uuid!!.leastSignificantBits.toByteArray(8))
            buffer.put(trainingEvent.uuid.mostSignificantBits.toByteArray(8))
            buffer.array()
        } else {
            val buffer = ByteBuffer.allocate(1)
            buffer.put(trainingEvent.trainingEventID.id)
            buffer.array()
        }
    }

    /**
     * Always 16 bytes: only the two UUID halves, low half first, with no leading ID byte.
     */
    fun getSportprofileEvent(sportprofileEvent: SportprofileEvent) : ByteArray {
        val buffer = ByteBuffer.allocate(16)
        buffer.put(sportprofileEvent.uuid.leastSignificantBits.toByteArray(8))
        buffer.put(sportprofileEvent.uuid.mostSignificantBits.toByteArray(8))
        return buffer.array()
    }

    /**
     * Same layout and null rule as getTrackEvent, with WorkoutEventID.Initial selecting the
     * one-byte form.
     */
    fun getWorkoutEvent(workoutEvent: WorkoutEvent) : ByteArray {
        return if (workoutEvent.workoutEventID != WorkoutEventID.Initial) {
            val buffer = ByteBuffer.allocate(17)
            buffer.put(workoutEvent.workoutEventID.id)
            buffer.put(workoutEvent.uuid!!.leastSignificantBits.toByteArray(8))
            buffer.put(workoutEvent.uuid.mostSignificantBits.toByteArray(8))
            buffer.array()
        } else {
            val buffer = ByteBuffer.allocate(1)
            buffer.put(workoutEvent.workoutEventID.id)
            buffer.array()
        }
    }

    /**
     * Produces 16 bytes: 8 for the timestamp, then latitude and longitude, each multiplied by 10^7
     * and truncated toward zero into 4-byte ints. For example, 48.12345678 becomes 481234567.8 and
     * is written as 481234567. A value of 180 scales to 1,800,000,000, which is still under Int's
     * 2,147,483,647. Kotlin's toInt clamps larger values and maps NaN to 0.
     */
    fun getCrashEvent(crashEvent: CrashEvent) : ByteArray {
        val buffer = ByteBuffer.allocate(16)
        buffer.put(crashEvent.timestamp.toByteArray(8))
        buffer.put((crashEvent.latitude*10.0.pow(7.0)).toInt().toByteArray(4))
        buffer.put((crashEvent.longitude*10.0.pow(7.0)).toInt().toByteArray(4))
        return buffer.array()
    }

    /**
     * Always 17 bytes, with the ID byte first and the UUID low half before the high half. There is
     * no short form because DataChangedID has no Initial value and uuid is non-null.
     */
    fun getDataChanged(dataChanged: DataChanged) : ByteArray {
        val buffer = ByteBuffer.allocate(17)
        buffer.put(dataChanged.dataChangedID.id)
        buffer.put(dataChanged.uuid.leastSignificantBits.toByteArray(8))
        buffer.put(dataChanged.uuid.mostSignificantBits.toByteArray(8))
        return buffer.array()
    }

    /**
     * A single byte holding the sync ID, with no UUID.
     */
    fun getSyncEvent(syncEvent: SyncEvent) : ByteArray {
        val buffer = ByteBuffer.allocate(1)
        buffer.put(syncEvent.syncEventID.id)
        return buffer.array()
    }

    /**
     * A single byte holding the connect ID, with no UUID.
     */
    fun getConnectEvent(connectEvent: ConnectEvent) : ByteArray {
        val buffer = ByteBuffer.allocate(1)
        buffer.put(connectEvent.connectEventID.id)
        return buffer.array()
    }

    /**
     * Same 16-byte layout as getSportprofileEvent: low UUID half first, then the high half.
     */
    fun getLightprofileEvent(lightprofileEvent: LightprofileEvent) : ByteArray {
        val buffer = ByteBuffer.allocate(16)
        buffer.put(lightprofileEvent.uuid.leastSignificantBits.toByteArray(8))
        buffer.put(lightprofileEvent.uuid.mostSignificantBits.toByteArray(8))
        return buffer.array()
    }

    /**
     * The revision string is turned straight into bytes with no length prefix or terminator, so
     * the payload length follows the string.
     */
    fun getFirmwareUpdateEvent(firmwareUpdateEvent: FirmwareUpdateEvent): ByteArray {
        return firmwareUpdateEvent.firmwareRevision.toByteArray()
    }





    /**
     * Each id is the byte written first by getTrackEvent. Initial (0x00) is the only value that
     * selects the one-byte form.
     */
    enum class TrackEventID(val id: Byte) {
        Initial(0x00),
        Loaded(0x01),
        Cancelled(0x02),
        OffTrack(0x03),
        BackOnTrack(0x04),
        Finished(0x05),
        Reversed(0x06),
        WrongDirection(0x07),
        ReRouting(0x08),
        TrackUpdated(0x09);
        companion object {
            /**
             * A linear search over the constants that returns null for a byte matching none of
             * them, such as 0x0A here.
             */
            fun getById(value: Byte) = values().find { it.id == value }
        }
    }

    /**
     * uuid may be null only when trackEventID is Initial, since getTrackEvent dereferences it for
     * every other ID.
     */
    data class TrackEvent(val trackEventID: TrackEventID, val uuid: UUID?)

    enum class TrainingEventID(val id: Byte) {
        Initial(0x00),
        Started(0x01),
        Paused(0x02),
        Stopped(0x03),
        FinishedSaved(0x04),
        FinishedDeleted(0x05);
        companion object {
            fun getById(value: Byte) = values().find { it.id == value }
        }
    }

    /**
     * uuid may be null only with TrainingEventID.Initial, under the same rule as TrackEvent.
     */
    data class TrainingEvent(val trainingEventID: TrainingEventID, val uuid: UUID?)

    data class SportprofileEvent(val uuid: UUID)

    /**
     * getById returns null for any byte above 0x02.
     */
    enum class WorkoutEventID(val id: Byte) {
        Initial(0x00),
        Loaded(0x01),
        Cancelled(0x02);
        companion object {
            fun getById(value: Byte) = values().find { it.id == value }
        }
    }

    /**
     * uuid may be null only with WorkoutEventID.Initial.
     */
    data class WorkoutEvent(val workoutEventID: WorkoutEventID, val uuid: UUID?)

    /**
     * timestamp is written unchanged as 8 bytes. The coordinates lose any precision beyond seven
     * decimal places when encoded.
     */
    data class CrashEvent(val timestamp: Long, val latitude: Double, val longitude: Double)

    /**
     * The IDs start at 0x01, so getById(0x00) returns null.
     */
    enum class DataChangedID(val id: Byte) {
        Settings(0x01),
        Sportprofiles(0x02),
        Tracks(0x03),
        Workouts(0x04),
        Totals(0x05),
        TempTracks(0x06);
        companion object {
            fun getById(value: Byte) = values().find { it.id == value }
        }
    }

    data class DataChanged(val dataChangedID: DataChangedID, val uuid: UUID)

    /**
     * The IDs start at 0x01, so a zero byte finds no constant.
     */
    enum class SyncEventID(val id: Byte) {
        Started(0x01),
        Completed(0x02),
        Stopped(0x03);
    companion object {
        fun getById(value: Byte) = values().find { it.id == value }
    }
    }

    data class SyncEvent(val syncEventID: SyncEventID)

    data class ConnectEvent(val connectEventID: ConnectEventID)

    /**
     * NotConnected is 0x01 rather than 0x00, so a zero byte maps to null.
     */
    enum class ConnectEventID(val id: Byte) {
        NotConnected(0x01),
        Connected(0x02);
        companion object {
            fun getById(value: Byte) = values().find { it.id == value }
        }
    }

    /**
     * getLightprofileEvent encodes this as the bare 16 UUID bytes.
     */
    data class LightprofileEvent(val uuid: UUID)

    data class FirmwareUpdateEvent(val firmwareRevision: String)
}

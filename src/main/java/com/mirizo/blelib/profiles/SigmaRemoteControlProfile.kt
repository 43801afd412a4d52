/*
 * Builds the remote-control GATT service and encodes the byte payloads its characteristics carry.
 * The version and input-capability characteristics can only be read, and controller events can
 * only be subscribed to through a descriptor. getVersion, getInputCapabilities and getEvents each
 * produce a buffer that starts with a count byte where there is a list. Each function works out
 * the exact size first and then fills a ByteBuffer of that size, so the sizing and writing steps
 * must stay in step.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer
import java.util.UUID

object SigmaRemoteControlProfile {

    /**
     * The three characteristic UUIDs differ from this service UUID only in their first group.
     */
    val SIGMA_REMOTE_CONTROL_SERVICE_UUID: UUID = UUID.fromString("00000000-2a34-2161-42d0-26db90fd0846")
    val SERVICE_VERSION_CHARACTERISTIC_UUID: UUID = UUID.fromString("00000001-2a34-2161-42d0-26db90fd0846")
    val INPUT_CAPABILITIES_CHARACTERISTIC_UUID: UUID = UUID.fromString("00000002-2a34-2161-42d0-26db90fd0846")
    val CONTROLLER_EVENTS_CHARACTERISTIC_UUID: UUID = UUID.fromString("00000003-2a34-2161-42d0-26db90fd0846")
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    fun createSigmaRemoteControlService(): BluetoothGattService {
        return BluetoothGattService(SIGMA_REMOTE_CONTROL_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            // Plain PERMISSION_READ is used here, so no encryption is needed to read the version
            // or the capabilities.
            addCharacteristic(BluetoothGattCharacteristic(SERVICE_VERSION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ))
            addCharacteristic(BluetoothGattCharacteristic(INPUT_CAPABILITIES_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ))
            // This characteristic can only notify. Its values reach a client only through
            // notifications after the client subscribes.
            addCharacteristic(BluetoothGattCharacteristic(CONTROLLER_EVENTS_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ).apply {
                // The descriptor UUID comes from SigmaLiveDataProfile, not from this object's own
                // CLIENT_CONFIG_DESCRIPTOR_UUID.
                addDescriptor(BluetoothGattDescriptor(SigmaLiveDataProfile.CLIENT_CONFIG_DESCRIPTOR_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
            })
        }
    }

    data class ServiceVersion(
        val major: Short,
        val minor: Short
    )

    /**
     * Only the low byte of each Short is kept, so both values must be 0–255. For example, major 1
     * and minor 2 give [0x01, 0x02].
     */
    fun getVersion(major: Short, minor: Short): ByteArray {
        val buf = ByteBuffer.allocate(2)
        buf.put(major.toByte())
        buf.put(minor.toByte())
        return buf.array()
    }

    data class InputCapability(
        val id: Short,
        val type: Short,
        val name: String,
        val events: List<EventId>
    )

    /**
     * Each id is the byte written for that event type in getInputCapabilities and getEvents.
     */
    enum class EventId(val id: Byte) {
        click(0x00),
        longPress(0x01),
        doubleClick(0x02),
        longPressStopped(0x03);

        companion object {
            /**
             * Returns null for an unknown byte such as 0x04.
             */
            fun getById(value: Byte) = values().firstOrNull { it.id == value }
        }
    }

    /**
     * Layout: an input count, then for each input its id, type, name length, name bytes, event
     * count and event ids. For example, one input with id 1, type 0, name "Up" and events [click]
     * gives 1+1+1+2+1+1=7 bytes, plus the count byte, for [01,01,00,02,'U','p',01,00].
     */
    fun getInputCapabilities(inputs: List<InputCapability>): ByteArray {
        // The name is encoded here for sizing and again when writing, and both calls must give the
        // same length. Counts and lengths are single bytes, so each one must stay under 256.
        val sizeBytes = inputs.sumOf { 1 + 1 + 1 + it.name.toByteArray().size + 1 + it.events.size}
        val buf = ByteBuffer.allocate(1 + sizeBytes)
        buf.put(inputs.size.toByte())
        inputs.forEach {
            buf.put(it.id.toByte())
            buf.put(it.type.toByte())
            val nameBytes = it.name.toByteArray()
            buf.put(nameBytes.size.toByte())
            buf.put(nameBytes)
            buf.put(it.events.size.toByte())
            it.events.forEach { i -> buf.put(i.id) }
        }
        return buf.array()
    }

    data class Event(
        val inputId: Short,
        val eventId: EventId,
        val subValues: List<Any>
    )

    /**
     * Layout: an event count, then for each event its input id byte and event id byte. Only a
     * longPress also writes its sub-values, at 4 bytes each. For example, a longPress on input 2
     * with subValues [500] gives 1+1+4=6 bytes, or 7 with the count.
     */
    fun getEvents(events: List<Event>): ByteArray {
        /**
         * This sizing rule must match the write loop below: 4 bytes per sub-value for longPress
         * and nothing for any other event.
         */
        val sizeBytes = events.sumOf { 1 + 1 + it.subValues.sumOf { s ->
            when (it.eventId) {
                EventId.longPress -> 4
                else -> 0
            }
        } }
        val buf = ByteBuffer.allocate(1 + sizeBytes)
        buf.put(events.size.toByte())
        events.forEach {
            buf.put(it.inputId.toByte())
            buf.put(it.eventId.id)
            it.subValues.forEach { s ->
                when (it.eventId) {
                    // Each sub-value is cast to Int, so a non-Int value throws ClassCastException.
                    EventId.longPress -> buf.put(toByteArray(s as Int, 4))
                    else -> {}
                }
            }
        }
        return buf.array()
    }
}

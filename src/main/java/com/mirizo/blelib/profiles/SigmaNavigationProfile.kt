/*
 * Builds the GATT service for navigation messages and encodes navigation events for it.
 * createNavigationService returns a primary service with three characteristics, and each one is
 * set up the same way: it can be read or subscribed to, and it carries a subscription descriptor.
 * A NavigationEvent wraps one NavigationEventID. getNavigationEvent turns that id into the single
 * byte a client receives, and getById maps a received byte back to an id.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.nio.ByteBuffer
import java.util.UUID

object SigmaNavigationProfile {
    /**
     * The three characteristic UUIDs below differ from this service UUID only in their first
     * group, so all four must be changed together.
     */
    val SIGMA_NAVIGATION_SERVICE_UUID: UUID = UUID.fromString("73FABA01-7BFA-4A21-B4C7-8D1FF5723DF0")
    val MESG_DEFINITION_CHARACTERISTIC_UUID: UUID = UUID.fromString("73FABA02-7BFA-4A21-B4C7-8D1FF5723DF0")
    val MESG_CHARACTERISTIC_UUID: UUID = UUID.fromString("73FABA03-7BFA-4A21-B4C7-8D1FF5723DF0")
    val NAVIGATION_EVENT_CHARACTERISTIC_UUID: UUID = UUID.fromString("73FABA04-7BFA-4A21-B4C7-8D1FF5723DF0")
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor. A client writes it to
     * turn notifications on, so every NOTIFY characteristic here gets its own copy.
     */
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    /**
     * Every call builds new service, characteristic and descriptor objects. Nothing is shared
     * between calls.
     */
    fun createNavigationService(): BluetoothGattService {
        return BluetoothGattService(SIGMA_NAVIGATION_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            // There is no write property, so clients can only read this characteristic or
            // subscribe to it. Reads need an encrypted link with MITM protection.
            addCharacteristic(BluetoothGattCharacteristic(MESG_DEFINITION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM)
            .apply {
                // The descriptor needs MITM-encrypted read and write access, so a client must have
                // authenticated pairing before it can subscribe.
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM))
            })
            addCharacteristic(BluetoothGattCharacteristic(MESG_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM)
            .apply {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM))
            })
            addCharacteristic(BluetoothGattCharacteristic(NAVIGATION_EVENT_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM)
            .apply {
                addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID,
                    BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM))
            })
        }
    }

    /**
     * Wraps the one id that getNavigationEvent encodes.
     */
    data class NavigationEvent(val navigationEventID: NavigationEventID)

    /**
     * Each id is the exact byte sent over the air, so these values must not be renumbered.
     */
    enum class NavigationEventID(val id: Byte){
        UTurn(0x01),           // Make a U-Turn as soon as possible
        OffTrack(0x02),        // The user is off the course
        NoGPS(0x03),           // The device is requesting GPS reception to perform navigation
        NoInternet(0x04);      // The device requires internet to perform navigation

        companion object {
            /**
             * Returns null for any byte not in the table, such as 0x05 or 0x00, so callers must
             * handle an unknown event.
             */
            fun getById(value: Byte) = values().firstOrNull { it.id == value }
        }
    }

    /**
     * The payload is always exactly one byte. For example, OffTrack encodes to [0x02].
     */
    fun getNavigationEvent(navigationEvent: NavigationEvent): ByteArray {
        val buf = ByteBuffer.allocate(1)
        buf.put(navigationEvent.navigationEventID.id)
        return buf.array()
    }
}

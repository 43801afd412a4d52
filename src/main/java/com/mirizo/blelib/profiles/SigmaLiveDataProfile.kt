/*
 * Defines a primary live-data service with two characteristics, one for message definitions and
 * one for messages, both readable and notifiable over an authenticated encrypted link. Each
 * characteristic gets its own client-config descriptor, so a client can subscribe to each one
 * separately.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID

object SigmaLiveDataProfile {
    val SIGMA_LIVE_DATA_SERVICE_UUID: UUID = UUID.fromString("787BF201-BEF6-4C88-B96C-17214A81D763")
    /**
     * UUID.fromString ignores case, so the lowercase tail here parses to the same value as an
     * all-uppercase string.
     */
    val MESG_DEFINITION_CHARACTERISTIC_UUID: UUID = UUID.fromString("787BF202-BEF6-4C88-B96C-17214A81d763")
    val MESG_CHARACTERISTIC_UUID: UUID = UUID.fromString("787BF203-BEF6-4C88-B96C-17214A81d763")
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")


    fun createLiveDataService(): BluetoothGattService {
        val liveDataService = BluetoothGattService(
            SIGMA_LIVE_DATA_SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )

        val mesgDefinitionCharacteristic = BluetoothGattCharacteristic(
            MESG_DEFINITION_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM
        ).apply {
            // Each characteristic gets its own descriptor object, because addDescriptor records
            // the owning characteristic on the descriptor it adds.
            addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM))
        }
        // Has the same properties and permissions as the definition characteristic; only the UUID
        // differs.
        val mesgCharacteristic = BluetoothGattCharacteristic(
            MESG_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM
        ).apply {
            addDescriptor(BluetoothGattDescriptor(CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM))
        }
        liveDataService.addCharacteristic(mesgDefinitionCharacteristic)
        liveDataService.addCharacteristic(mesgCharacteristic)
        return liveDataService
    }
}

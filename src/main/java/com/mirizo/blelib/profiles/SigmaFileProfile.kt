/*
 * Defines a primary service with a single file characteristic that clients write to without
 * response and that sends data back by notification.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import java.util.UUID

object SigmaFileProfile {
    val SIGMA_FILE_SERVICE_UUID: UUID = UUID.fromString("87B6D701-D4C6-4BC3-9E94-7D6CAA80A8E0")
    val SIGMA_FILE_CHARACTERISTIC_UUID: UUID = UUID.fromString("87B6D702-D4C6-4BC3-9E94-7D6CAA80A8E0")
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    fun createFileService(): BluetoothGattService {
        val fileService = BluetoothGattService(
            SIGMA_FILE_SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )

        // Both the descriptor and the characteristic require an encrypted link with MITM
        // protection, so a client must complete authenticated pairing before it can subscribe or
        // write.
        val descriptor = BluetoothGattDescriptor(
            CLIENT_CONFIG_DESCRIPTOR_UUID,
            BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM
        )

        // The characteristic has no read property, so data reaches the client only through
        // notifications, after the client enables them through the descriptor.
        val fileCharacteristic = BluetoothGattCharacteristic(
            SIGMA_FILE_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
            BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM or BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM
        ).apply {
            addDescriptor(descriptor)
        }

            fileService.addCharacteristic(fileCharacteristic)
        return fileService
    }
}

/*
 * Defines a primary service with one memory-status characteristic that clients can read or
 * subscribe to, and packs a MemoryStatus into the 5-byte value sent for it.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.nio.ByteBuffer
import java.util.UUID

object MemoryProfile {
    val MEMORY_SERVICE_UUID: UUID = UUID.fromString("6ACB7E01-1754-437C-AAFF-BD4625D8DD49")
    val MEMORY_STATUS_CHARACTERISTIC_UUID: UUID = UUID.fromString("6ACB7E02-1754-437C-AAFF-BD4625D8DD49")
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    fun createMemoryService(): BluetoothGattService {
        val memoryService = BluetoothGattService(MEMORY_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // The client-config descriptor is what a client writes to switch notifications on, and it
        // is readable and writable without encryption.
        val descriptor = BluetoothGattDescriptor(
            CLIENT_CONFIG_DESCRIPTOR_UUID,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
        )

        val memoryStatusCharacteristic = BluetoothGattCharacteristic(
            MEMORY_STATUS_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY or BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ
        )
        memoryStatusCharacteristic.addDescriptor(descriptor)
            memoryService.addCharacteristic(memoryStatusCharacteristic)

        return memoryService
    }
    data class MemoryStatus(
        val totalStorage: Int,
        val percent: Int
    )

    /**
     * Lays out 4 bytes of totalStorage from the library's toByteArray helper, then one byte of
     * percent. toByte keeps only the low 8 bits, so 75 stays 75 but 300 becomes 44.
     */
    fun getMemoryStatus(memoryStatus: MemoryStatus): ByteArray {
        val buffer = ByteBuffer.allocate(5)
        buffer.put(memoryStatus.totalStorage.toByteArray(4))
        buffer.put(memoryStatus.percent.toByte())
        return buffer.array()
    }
}

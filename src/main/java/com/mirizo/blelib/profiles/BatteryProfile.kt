/*
 * Builds a server-side GATT Battery Service and encodes level values for it. createBatteryService
 * assembles one primary service holding a single level characteristic that can be read and can
 * notify, plus a client configuration descriptor. getBatteryLevel turns a percentage into the
 * one-byte value for that characteristic.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import com.mirizo.blelib.toByteArray
import java.util.UUID

object BatteryProfile {
    val BATTERY_SERVICE_UUID: UUID = UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb")

    val BATTERY_LEVEL_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A19-0000-1000-8000-00805f9b34fb")
    /**
     * 0x2902 is the standard Client Characteristic Configuration descriptor, which a client writes
     * to turn notifications on or off.
     */
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

    fun createBatteryService(): BluetoothGattService  {
        val batteryLevel = BluetoothGattCharacteristic(
                            BATTERY_LEVEL_CHARACTERISTIC_UUID,
                            BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                            BluetoothGattCharacteristic.PERMISSION_READ
        )
        // Without this descriptor, clients have no way to subscribe to the NOTIFY property
        // declared above.
        batteryLevel.addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_CONFIG_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )

        val batteryService = BluetoothGattService(
            BATTERY_SERVICE_UUID,
            BluetoothGattService.SERVICE_TYPE_PRIMARY
        )
        batteryService.addCharacteristic(batteryLevel)
        return batteryService
    }

    /**
     * The level is encoded as one byte, matching the 0–100 percent range of the Battery Level
     * characteristic.
     */
    fun getBatteryLevel( percent: Int): ByteArray {
        return toByteArray(percent, 1) // Battery in %
    }

}

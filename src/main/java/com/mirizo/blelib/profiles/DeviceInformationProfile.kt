/*
 * Builds a primary GATT service with four read-only characteristics for manufacturer name, model
 * number, serial number and firmware revision, and turns plain strings into the byte values a
 * server returns for them. createDeviceInformationService only declares the layout and stores no
 * values, so the server side must answer reads itself, for example with the get functions. Each
 * call returns a new service object, so repeated calls never share characteristics.
 */
package com.mirizo.blelib.profiles

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import java.util.UUID

object DeviceInformationProfile {
    val DEVICE_INFORMATION_SERVICE_UUID: UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb")
    val MANUFACTURER_NAME_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A29-0000-1000-8000-00805f9b34fb")
    val MODEL_NUMBER_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A24-0000-1000-8000-00805f9b34fb")
    val SERIAL_NUMBER_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A25-0000-1000-8000-00805f9b34fb")
    val FIRMWARE_REVISION_CHARACTERISTIC_UUID: UUID = UUID.fromString("00002A26-0000-1000-8000-00805f9b34fb")

    fun createDeviceInformationService(): BluetoothGattService {
        val service = BluetoothGattService(DEVICE_INFORMATION_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)

        // Each characteristic has only the read property and plain read permission, so clients can
        // read it without pairing but cannot write to it or subscribe to it.
        val manufacturerNameCharacteristic =
            BluetoothGattCharacteristic(
                MANUFACTURER_NAME_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
        val modelNumberCharacteristic =
            BluetoothGattCharacteristic(
                MODEL_NUMBER_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
        val serialNumberCharacteristic =
            BluetoothGattCharacteristic(
                SERIAL_NUMBER_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )
        val firmwareRevisionCharacteristic =
            BluetoothGattCharacteristic(
                FIRMWARE_REVISION_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ
            )

        service.addCharacteristic(manufacturerNameCharacteristic)
        service.addCharacteristic(modelNumberCharacteristic)
        service.addCharacteristic(serialNumberCharacteristic)
        service.addCharacteristic(firmwareRevisionCharacteristic)

        return service
    }

    /**
     * Encodes with Kotlin's default UTF-8 charset, so "ABC" becomes 3 bytes, a non-ASCII letter
     * takes two or more bytes, and an empty string gives an empty array. The other three getters
     * work the same way.
     */
    fun getManufacturer(manufacturer: String): ByteArray {
        return manufacturer.toByteArray()
    }

    fun getModelNumber(model: String): ByteArray {
        return model.toByteArray()
    }

    fun getSerialNumber(serialNumber: String): ByteArray {
        return serialNumber.toByteArray()
    }

    fun getFirmwareRevision(revision: String): ByteArray {
        return revision.toByteArray()
    }
}

/*
 * Defines the base type of the queued GATT requests and the factories that build them, each fixing
 * both the type tag and the concrete subclass. Reads become ReadRequest. Writes and both
 * descriptor-enabling kinds become WriteRequest. MTU changes become MtuRequest, and priority
 * changes become ConnectionPriorityRequest.
 */
package com.mirizo.blelib.master.request

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

/**
 * The type tag is what separates requests that share a subclass, such as the three kinds built as
 * WriteRequest.
 */
abstract class Request(val type: Type) {

    enum class Type {
        READ,
        WRITE,
        ENABLE_INDICATIONS,
        ENABLE_NOTIFICATIONS,
        MTU,
        PRIORITY
    }

    companion object {
        fun newReadRequest(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ): Request {
            return ReadRequest(
                Type.READ,
                gatt,
                characteristic
            )
        }

        fun newWriteRequest(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            value: ByteArray,
            writeType: Int
        ): Request {
            return WriteRequest(
                Type.WRITE,
                gatt,
                characteristic,
                value,
                writeType
            )
        }

        /**
         * Uses the short WriteRequest constructor, so value is null and the write type is
         * WRITE_TYPE_DEFAULT; only the type tag separates it from the notifications request.
         */
        fun newEnableIndicationsRequest(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ): Request {
            return WriteRequest(
                Type.ENABLE_INDICATIONS,
                gatt,
                characteristic
            )
        }

        fun newEnableNotificationsRequest(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ): Request {
            return WriteRequest(
                Type.ENABLE_NOTIFICATIONS,
                gatt,
                characteristic
            )
        }

        fun newMtuRequest(
            size: Int,
            gatt: BluetoothGatt
        ): Request {
            return MtuRequest(
                size,
                gatt
            )
        }

        fun newConnectionPriorityRequest(
            priority: Int,
            gatt: BluetoothGatt
        ): Request {
            return ConnectionPriorityRequest(priority, gatt)
        }
    }
}

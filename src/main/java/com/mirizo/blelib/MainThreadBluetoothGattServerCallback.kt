/*
 * Moves every GATT server callback onto the main thread before app code sees it. Each final
 * override posts a lambda to a main-looper Handler, and that lambda calls the matching open hook
 * with the same arguments. Each hook does nothing by default, so a subclass overrides only the
 * events it needs. The base overrides are final, so a subclass cannot receive events on the thread
 * that delivered them. All events go through one queue, so the hooks run in the order the events
 * were posted.
 */
package com.mirizo.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.os.Handler
import android.os.Looper

abstract class MainThreadBluetoothGattServerCallback : BluetoothGattServerCallback() {

    /**
     * Created lazily on the first callback and bound to the main looper, so every posted lambda
     * runs on the main thread. One shared queue keeps the order of events across all callback
     * kinds.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs on the main thread some time after onConnectionStateChange has returned, so the state
     * may have moved on by the time this hook runs.
     */
    open fun onConnectionStateChangeSafe(device: BluetoothDevice, status: Int, newState: Int) = Unit

    open fun onServiceAddedSafe(status: Int, service: BluetoothGattService) = Unit

    /**
     * requestId and offset arrive unchanged, so the hook can answer the request later from the
     * main thread.
     */
    open fun onCharacteristicReadRequestSafe(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) = Unit

    /**
     * value is the same array reference the framework passed in, captured by the posted lambda.
     */
    open fun onCharacteristicWriteRequestSafe(device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) = Unit

    open fun onDescriptorReadRequestSafe(device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor) = Unit

    open fun onDescriptorWriteRequestSafe(device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) = Unit

    open fun onExecuteWriteSafe(device: BluetoothDevice, requestId: Int, execute: Boolean) = Unit

    open fun onNotificationSentSafe(device: BluetoothDevice, status: Int) = Unit

    open fun onMtuChangedSafe(device: BluetoothDevice, mtu: Int) = Unit

    open fun onPhyUpdateSafe(device: BluetoothDevice, txPhy: Int, rxPhy: Int, status: Int) = Unit

    open fun onPhyReadSafe(device: BluetoothDevice, txPhy: Int, rxPhy: Int, status: Int) = Unit

    /**
     * Returns as soon as the lambda is queued and never calls the hook directly.
     */
    final override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        handler.post { onConnectionStateChangeSafe(device, status, newState) }
    }

    final override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        handler.post { onServiceAddedSafe(status, service) }
    }

    final override fun onCharacteristicReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, characteristic: BluetoothGattCharacteristic) {
        handler.post { onCharacteristicReadRequestSafe(device, requestId, offset, characteristic) }
    }

    /**
     * All seven arguments are captured in the lambda as they are, so the hook sees exactly what
     * the framework delivered.
     */
    final override fun onCharacteristicWriteRequest(device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
        handler.post { onCharacteristicWriteRequestSafe(device, requestId, characteristic, preparedWrite, responseNeeded, offset, value) }
    }

    final override fun onDescriptorReadRequest(device: BluetoothDevice, requestId: Int, offset: Int, descriptor: BluetoothGattDescriptor) {
        handler.post { onDescriptorReadRequestSafe(device, requestId, offset, descriptor) }
    }

    final override fun onDescriptorWriteRequest(device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor, preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray) {
        handler.post { onDescriptorWriteRequestSafe(device, requestId, descriptor, preparedWrite, responseNeeded, offset, value) }
    }

    final override fun onExecuteWrite(device: BluetoothDevice, requestId: Int, execute: Boolean) {
        handler.post { onExecuteWriteSafe(device, requestId, execute) }
    }

    final override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        handler.post { onNotificationSentSafe(device, status) }
    }

    final override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        handler.post { onMtuChangedSafe(device, mtu) }
    }

    final override fun onPhyUpdate(device: BluetoothDevice, txPhy: Int, rxPhy: Int, status: Int) {
        handler.post { onPhyUpdateSafe(device, txPhy, rxPhy, status) }
    }

    final override fun onPhyRead(device: BluetoothDevice, txPhy: Int, rxPhy: Int, status: Int) {
        handler.post { onPhyReadSafe(device, txPhy, rxPhy, status) }
    }
}

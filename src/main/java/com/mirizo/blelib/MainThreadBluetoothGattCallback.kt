/*
 * Moves every Bluetooth GATT callback from the thread the platform calls it on to the main looper,
 * where a matching open ...Safe method runs. Each platform override is final and only posts a
 * lambda to one shared Handler. Subclasses therefore react by overriding the ...Safe methods,
 * which do nothing by default. Since all events pass through one main-thread queue, they reach the
 * subclass in the order they were posted. For the deprecated callbacks that expose bytes only
 * through the characteristic or descriptor object, the bytes are captured before posting, and a
 * null value becomes an empty array.
 */
package com.mirizo.blelib

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi

/**
 * Abstract class for the GATT callback.
 * Make sure that the callbacks are executed on the main (UI) thread.
 */
abstract class MainThreadBluetoothGattCallback : BluetoothGattCallback() {
    /**
     * Built lazily on the first callback and bound to the main looper, so every posted block runs
     * on the main thread no matter which thread posted it.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Both onCharacteristicChanged overloads feed this hook, so it always receives a non-null data
     * array.
     */
    open fun onCharacteristicChangedSafe(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        data: ByteArray,
    ) {
    }

    final override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
    ) {
        // The array from this newer callback is passed along as received, with no copy.
        handler.post { onCharacteristicChangedSafe(gatt, characteristic, value) }
    }

    /**
     * Mind the argument order: status comes before data here, while the platform callback passes
     * value before status.
     */
    open fun onCharacteristicReadSafe(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
        data: ByteArray,
    ) {
    }

    /**
     * Final so a subclass cannot override the platform callback and skip the main-thread hop;
     * override the Safe method instead.
     */
    final override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int,
    ) {
        handler.post { onCharacteristicReadSafe(gatt, characteristic, status, value) }
    }

    open fun onCharacteristicWriteSafe(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
    }

    final override fun onCharacteristicWrite(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        handler.post { onCharacteristicWriteSafe(gatt, characteristic, status) }
    }

    open fun onConnectionStateChangeSafe(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int,
    ) {
    }

    final override fun onConnectionStateChange(
        gatt: BluetoothGatt,
        status: Int,
        newState: Int,
    ) {
        handler.post { onConnectionStateChangeSafe(gatt, status, newState) }
    }

    open fun onServicesDiscoveredSafe(gatt: BluetoothGatt, status: Int) {}
    final override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        handler.post { onServicesDiscoveredSafe(gatt, status) }
    }


    // Deprecated overloads: the value is copied before it is posted

    @Deprecated(
        message = "Deprecated in Java",
    )
    final override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
    ) {
        // The copy is taken here because the posted lambda runs later on the main thread, and by
        // then the characteristic object may hold newer bytes.
        val copy = characteristic.value.copyOf()
        handler.post { onCharacteristicChangedSafe(gatt, characteristic, copy) }
    }

    @Deprecated(
        message = "Deprecated in Java",
    )
    final override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        status: Int,
    ) {
        // A null value becomes a zero-length array, so onCharacteristicReadSafe gets the same
        // non-null contract from both read overloads.
        val copy = characteristic.value?.copyOf() ?: ByteArray(0)
        handler.post { onCharacteristicReadSafe(gatt, characteristic, status, copy) }
    }

    /**
     * Fed by both onDescriptorRead overloads; only the deprecated one builds its array from
     * descriptor.value.
     */
    open fun onDescriptorReadSafe(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
        value: ByteArray,
    ) {
    }

    @Deprecated(
        message = "Deprecated in Java",
    )
    final override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
    ) {
        // Same snapshot and null-to-empty rule as the deprecated characteristic read, applied to
        // the descriptor's value.
        val copy = descriptor.value?.copyOf() ?: ByteArray(0)
        handler.post { onDescriptorReadSafe(gatt, descriptor, status, copy) }
    }

    final override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
        value: ByteArray,
    ) {
        handler.post { onDescriptorReadSafe(gatt, descriptor, status, value) }
    }

    open fun onDescriptorWriteSafe(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {}
    final override fun onDescriptorWrite(
        gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int,
    ) {
        handler.post { onDescriptorWriteSafe(gatt, descriptor, status) }
    }

    open fun onReliableWriteCompletedSafe(gatt: BluetoothGatt, status: Int) {}
    final override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        handler.post { onReliableWriteCompletedSafe(gatt, status) }
    }

    open fun onReadRemoteRssiSafe(gatt: BluetoothGatt, rssi: Int, status: Int) {}
    final override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        handler.post { onReadRemoteRssiSafe(gatt, rssi, status) }
    }

    open fun onMtuChangedSafe(gatt: BluetoothGatt, mtu: Int, status: Int) {}
    final override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        handler.post { onMtuChangedSafe(gatt, mtu, status) }
    }

    /**
     * The PHY hooks carry the same API level O annotation as the overrides that forward to them.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    open fun onPhyUpdateSafe(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {}

    @RequiresApi(Build.VERSION_CODES.O)
    final override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        handler.post { onPhyUpdateSafe(gatt, txPhy, rxPhy, status) }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    open fun onPhyReadSafe(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {}

    @RequiresApi(Build.VERSION_CODES.O)
    final override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
        handler.post { onPhyReadSafe(gatt, txPhy, rxPhy, status) }
    }

    /**
     * Receives the connection interval, latency and timeout unchanged, together with the status,
     * on the main thread.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    open fun onConnectionUpdatedSafe(gatt: BluetoothGatt, interval: Int, latency: Int, timeout: Int, status: Int) {}
    @RequiresApi(Build.VERSION_CODES.O)
    final override fun onConnectionUpdated(gatt: BluetoothGatt, interval: Int, latency: Int, timeout: Int, status: Int) {
        handler.post { onConnectionUpdatedSafe(gatt, interval, latency, timeout, status) }
    }
}

package com.mirizo.blelib

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import com.mirizo.blelib.master.request.Request
import java.util.LinkedList
import java.util.UUID

/**
 * One device link as BleManager tracks it: the device and its GATT handle, the setup state (MTU,
 * services, bond) and the queue of GATT operations, which runs one at a time.
 */
class BluetoothConnection(
    val macAddress: String,
    val uuid: UUID,
    val deviceId: Short?
) {
    lateinit var bluetoothDevice: BluetoothDevice
    var bluetoothGatt: BluetoothGatt? = null
    var connectionState = BleManager.STATE_DISCONNECTED
    var servicesDiscovered = false
    var bondOk = false
    var mtuSize: Int? = null
    var operationInProgress = false
    val operationQueue = LinkedList<Request>()

    /**
     * Connected, or connected and set up.
     */
    val isConnected: Boolean
        get() = connectionState == BleManager.STATE_CONNECTED || connectionState == BleManager.STATE_READY

    fun clearRequests() {
        operationQueue.clear()
        operationInProgress = false
    }
}

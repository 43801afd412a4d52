/*
 * Gives an implementing class bonding-state listener handling. The class supplies the main-thread
 * Handler and the callback list, and the default methods register each callback once and post
 * pairing events to the callbacks.
 */
package com.mirizo.blelib.notifier

import android.os.Handler

import com.mirizo.blelib.BluetoothConnection

interface BleBondingNotifier {
    val mainHandler: Handler
    val bondingStateCallbacks: MutableList<BondingStateCallback>

    fun addBondingStateCallback(callback: BondingStateCallback) {
        if (!bondingStateCallbacks.contains(callback))
            bondingStateCallbacks.add(callback)
    }

    fun removeBondingStateCallback(callback: BondingStateCallback) {
        bondingStateCallbacks.remove(callback)
    }

    fun notifyPairingStarted(connection: BluetoothConnection) {
        // Checked on the calling thread; when callbacks exist, delivery happens later on the
        // handler's thread, iterating the list as it stands at that time.
        if (bondingStateCallbacks.isEmpty()) return
        mainHandler.post {
            bondingStateCallbacks.forEach { it.onPairingStarted(connection) }
        }
    }

    fun notifyPaired(connection: BluetoothConnection) {
        if (bondingStateCallbacks.isEmpty()) return
        mainHandler.post {
            bondingStateCallbacks.forEach { it.onDevicePaired(connection) }
        }
    }

    fun notifyNotPaired(connection: BluetoothConnection) {
        if (bondingStateCallbacks.isEmpty()) return
        mainHandler.post {
            bondingStateCallbacks.forEach { it.onDeviceNotPaired(connection) }
        }
    }


    /**
     * Receives the start of pairing, its success or its failure for a BluetoothConnection.
     */
    interface BondingStateCallback {
        fun onPairingStarted(connection: BluetoothConnection)
        fun onDevicePaired(connection: BluetoothConnection)
        fun onDeviceNotPaired(connection: BluetoothConnection)
    }
}

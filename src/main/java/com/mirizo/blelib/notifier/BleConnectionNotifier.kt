/*
 * Gives an implementing class connection-state listener handling, using the Handler and callback
 * list the class supplies. Callbacks are added at most once and are told of connections,
 * disconnections and failed connection attempts.
 */
package com.mirizo.blelib.notifier

import android.os.Handler

import com.mirizo.blelib.BluetoothConnection

interface BleConnectionNotifier {
    val mainHandler: Handler
    val connectionStateCallbacks: MutableList<ConnectionStateCallback>

    /**
     * A duplicate registration is ignored, so a callback gets each event only once.
     */
    fun addConnectionStateCallback(callback: ConnectionStateCallback) {
        if (!connectionStateCallbacks.contains(callback))
            connectionStateCallbacks.add(callback)
    }

    fun removeConnectionStateCallback(callback: ConnectionStateCallback) {
        connectionStateCallbacks.remove(callback)
    }

    fun notifyDisconnected(connection: BluetoothConnection) {
        // An empty list ends the call at once; otherwise one block is posted, and each callback
        // present when it runs gets the event in registration order.
        if (connectionStateCallbacks.isEmpty()) return
        mainHandler.post {
            connectionStateCallbacks.forEach { it.onDeviceDisconnected(connection) }
        }
    }

    fun notifyConnected(connection: BluetoothConnection) {
        if (connectionStateCallbacks.isEmpty()) return
        mainHandler.post {
            connectionStateCallbacks.forEach { it.onDeviceConnected(connection) }
        }
    }

    fun notifyConnectFailed(connection: BluetoothConnection) {
        if (connectionStateCallbacks.isEmpty()) return
        mainHandler.post {
            connectionStateCallbacks.forEach { it.onConnectFailed(connection) }
        }
    }

    interface ConnectionStateCallback {
        fun onDeviceConnected(connection: BluetoothConnection)
        fun onDeviceDisconnected(connection: BluetoothConnection)
        fun onConnectFailed(connection: BluetoothConnection)
    }
}

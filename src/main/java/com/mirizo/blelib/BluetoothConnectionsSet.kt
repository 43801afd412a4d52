package com.mirizo.blelib

import android.bluetooth.BluetoothGatt

/**
 * The tracked connections, at most one per MAC address: adding a connection for an address
 * replaces the one held for it.
 */
class BluetoothConnectionsSet : Iterable<BluetoothConnection> {

    private val connections = LinkedHashMap<String, BluetoothConnection>()

    fun getConnection(gatt: BluetoothGatt): BluetoothConnection? =
        connections.values.firstOrNull { it.bluetoothGatt == gatt }

    fun getConnection(macAddress: String): BluetoothConnection? = connections[macAddress]

    fun add(connection: BluetoothConnection) {
        connections[connection.macAddress] = connection
    }

    fun remove(connection: BluetoothConnection) {
        if (connections[connection.macAddress] === connection) {
            connections.remove(connection.macAddress)
        }
    }

    fun contains(connection: BluetoothConnection) = connections[connection.macAddress] === connection

    fun clear() = connections.clear()

    override fun iterator(): Iterator<BluetoothConnection> = connections.values.toList().iterator()
}

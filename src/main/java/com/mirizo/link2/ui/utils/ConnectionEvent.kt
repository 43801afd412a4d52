/*
 * Pairs a connection outcome with its device and optional explanatory text.
 */
package com.mirizo.link2.ui.utils

import android.bluetooth.BluetoothDevice

data class ConnectionEvent(
    val result: ConnectResult,
    val bluetoothDevice: BluetoothDevice,
    val message: String? = null
)

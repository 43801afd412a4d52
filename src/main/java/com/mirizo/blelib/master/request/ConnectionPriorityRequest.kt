/*
 * Request tagged PRIORITY, carrying a connection priority for one GATT connection.
 */
package com.mirizo.blelib.master.request

import android.bluetooth.BluetoothGatt

class ConnectionPriorityRequest(
    val priority: Int,
    val gatt: BluetoothGatt
    ) : Request(Type.PRIORITY)

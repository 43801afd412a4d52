/*
 * Request tagged MTU, carrying the MTU size wanted for one GATT connection.
 */
package com.mirizo.blelib.master.request

import android.bluetooth.BluetoothGatt

class MtuRequest (
    val size: Int,
    val gatt: BluetoothGatt
) : Request(Type.MTU)

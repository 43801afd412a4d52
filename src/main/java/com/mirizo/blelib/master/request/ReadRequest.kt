/*
 * Request to read one characteristic; the caller sets its type, and Request.newReadRequest uses
 * READ.
 */
package com.mirizo.blelib.master.request

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

class ReadRequest(
    type: Type,
    val gatt: BluetoothGatt,
    val characteristic: BluetoothGattCharacteristic?
) : Request(type)

/*
 * Write request holding the target characteristic, the bytes to write and the write type.
 */
package com.mirizo.blelib.master.request

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic

class WriteRequest(
    type: Type,
    val gatt: BluetoothGatt,
    val characteristic: BluetoothGattCharacteristic?,
    val writeType: Int,
    val value: ByteArray?
) : Request(type) {

    /**
     * Takes value before writeType and swaps them for the primary constructor;
     * Request.newWriteRequest calls this one.
     */
    constructor(
        type: Type,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        writeType: Int
    ) : this(
        type,
        gatt,
        characteristic,
        writeType,
        value
    )

    /**
     * For requests without a payload: value is null and the write type is WRITE_TYPE_DEFAULT.
     */
    constructor(
        type: Type,
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic
    ) : this(
        type,
        gatt,
        characteristic,
        BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,
        null
    )
}

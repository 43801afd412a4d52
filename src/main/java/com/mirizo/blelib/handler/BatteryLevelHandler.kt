/*
 * Fans out battery readings: onBatteryLevelReceived takes the first byte of the raw GATT value and
 * posts one task to the main looper, which calls each registered callback with that level.
 * Callbacks are held once each in a copy-on-write list, so adding or removing one while a delivery
 * loop runs does not disturb that loop.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Specific handler for battery level.
 */
object BatteryLevelHandler {
    val TAG = "BatteryLevelHandler"

    private val mainHandler = Handler(Looper.getMainLooper())
    private val batteryLevelCallbacks = CopyOnWriteArrayList<BatteryLevelCallback>()

    interface BatteryLevelCallback {
        fun onBatteryLevelReceived(gatt: BluetoothGatt,level: Int)
    }

    fun addBatteryLevelCallback(batterLevelCallback: BatteryLevelCallback) {
        if(batteryLevelCallbacks.contains(batterLevelCallback).not()) {
            batteryLevelCallbacks.add(batterLevelCallback)
        }
    }

    fun removeBatteryLevelCallback(batterLevelCallback: BatteryLevelCallback) {
        batteryLevelCallbacks.remove(batterLevelCallback)
    }

    fun onBatteryLevelReceived(gatt: BluetoothGatt,data: ByteArray) {
        Log.d(TAG, "onBatteryLevelReceived")

        // With no callbacks, nothing is read or posted; otherwise data must hold at least one
        // byte.
        if(batteryLevelCallbacks.isEmpty()) return

        val batteryLevel = data[0].toInt()
        mainHandler.post{
            for (callback in batteryLevelCallbacks) {
                callback.onBatteryLevelReceived(gatt,batteryLevel)
            }
        }
    }
}

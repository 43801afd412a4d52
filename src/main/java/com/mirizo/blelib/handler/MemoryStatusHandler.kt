/*
 * Parses memory status bytes from a device and delivers the result to registered callbacks on the
 * main thread. Nothing is parsed when no callback is registered, and a null parse result delivers
 * nothing.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mirizo.blelib.parser.MemoryStatusParser
import com.mirizo.blelib.profiles.MemoryProfile

object MemoryStatusHandler {

    val TAG = MemoryStatusHandler::class.java.simpleName

    interface MemoryStatusCallback {
        fun onMemoryStatusReceived(gatt: BluetoothGatt, memoryStatus: MemoryProfile.MemoryStatus)
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private var memoryStatusCallbacks = mutableListOf<MemoryStatusCallback>()

    /**
     * A callback already in the list, by equals, is not added twice.
     */
    fun addMemoryStatusCallback(memoryStatusCallback: MemoryStatusCallback) {
        if (!memoryStatusCallbacks.contains(memoryStatusCallback))
            memoryStatusCallbacks.add(memoryStatusCallback)
    }

    fun removeMemoryStatusCallback(memoryStatusCallback: MemoryStatusCallback) {
        memoryStatusCallbacks.remove(memoryStatusCallback)
    }

    fun onMemoryStatusReceived(gatt: BluetoothGatt, data: ByteArray) {
        Log.d(TAG, "onMemoryStatusReceived")
        if (memoryStatusCallbacks.isEmpty())
            return
        MemoryStatusParser.parserMemoryStatus(data)?.let { status ->
            mainHandler.post {
                // Iterates a copy, so a callback may add or remove callbacks during delivery
                // without breaking the loop.
                memoryStatusCallbacks.toList().forEach {
                    it.onMemoryStatusReceived(gatt, status)
                }
            }
        }
    }
}

/*
 * Receives raw Generic Access values (device name and appearance) and passes them on as strings to
 * registered listeners on the main thread. The callback list is a plain ArrayList; add and remove
 * fill it, and posted blocks read it.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper
import com.mirizo.blelib.BufferReader

object GenericAccessProfileHandler {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val genericAccessProfileCallbacks: MutableList<GenericAccessProfileCallback> = ArrayList()

    interface GenericAccessProfileCallback {
        fun onDeviceNameReceived(gatt: BluetoothGatt, deviceName: String)

        fun onAppearanceReceived(gatt: BluetoothGatt, appearance: String)

    }

    /**
     * A callback already present (by equals) is not added twice.
     */
    fun addGenericAccessProfileCallback(genericAccessProfileCallback: GenericAccessProfileCallback){
        if(!genericAccessProfileCallbacks.contains(genericAccessProfileCallback)){
            genericAccessProfileCallbacks.add(genericAccessProfileCallback)
        }
    }

    fun removeGenericAccessProfileCallback(genericAccessProfileCallback: GenericAccessProfileCallback){
        genericAccessProfileCallbacks.remove(genericAccessProfileCallback)
    }

    /**
     * Nothing is decoded when no listener is registered; String(data) decodes the bytes as UTF-8
     * on the caller's thread, before posting.
     */
    fun onDeviceNameReceived(gatt: BluetoothGatt, data: ByteArray) {
        if (genericAccessProfileCallbacks.isEmpty()) {
            return
        }
        val deviceName = String(data)
        mainHandler.post {
            genericAccessProfileCallbacks.forEach {
                it.onDeviceNameReceived(gatt,deviceName)
            }
        }
    }

    /**
     * Unlike the device name, the value is read from the bytes inside the posted block, so the
     * reading runs on the main thread; listeners get the Int as decimal text, e.g. 833 becomes
     * "833".
     */
    fun onAppearanceReceived(gatt: BluetoothGatt, data: ByteArray) {
        if (genericAccessProfileCallbacks.isEmpty()) {
            return
        }

        mainHandler.post {
            val bufferReader = BufferReader(data)
            val appearance = bufferReader.readInt(2)
            genericAccessProfileCallbacks.forEach {
                it.onAppearanceReceived(gatt,appearance.toString())
            }
        }

    }

}

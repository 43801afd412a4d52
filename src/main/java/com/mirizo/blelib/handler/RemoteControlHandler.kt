/*
 * Parses raw remote-control bytes received over GATT with RemoteControlParser and hands the
 * results to every registered RemoteControllerCallback on the main thread. Each on...Received
 * method parses on the calling thread, then posts one block to the main looper that delivers the
 * parsed value to the callbacks. Registration, removal and delivery all share one callback list.
 */
package com.mirizo.blelib.handler

import android.bluetooth.BluetoothGatt
import android.os.Handler
import android.os.Looper

import com.mirizo.blelib.parser.RemoteControlParser
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile.Event
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile.InputCapability
import com.mirizo.blelib.profiles.SigmaRemoteControlProfile.ServiceVersion

object RemoteControlHandler {

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds each callback at most once, in registration order, which is also the order of
     * delivery.
     */
    private val remoteControllerCallbacks = mutableListOf<RemoteControllerCallback>()

    fun addRemoteControllerCallback(remoteControllerCallback: RemoteControllerCallback) {
        if (!remoteControllerCallbacks.contains(remoteControllerCallback))
            remoteControllerCallbacks.add(remoteControllerCallback)
    }

    fun removeRemoteControllerCallback(remoteControllerCallback: RemoteControllerCallback) {
        remoteControllerCallbacks.remove(remoteControllerCallback)
    }

    fun onServiceVersionReceived(
        gatt: BluetoothGatt,
        data: ByteArray
    ) {
        // With no callbacks registered, the bytes are not parsed at all.
        if (remoteControllerCallbacks.isEmpty()) return

        val serviceVerion: ServiceVersion? = RemoteControlParser.parseServiceVerion(data)

        // A null parse result means nothing is posted, so callbacks get no service-version event
        // for that data.
        if (serviceVerion != null) {
            mainHandler.post {
                // The list is copied when the block runs, so a callback can add or remove
                // callbacks during delivery without disturbing this loop.
                remoteControllerCallbacks.toMutableList().forEach { callback ->
                    callback.onServiceVersionReceived(gatt, serviceVerion)
                }
            }
        }
    }

    fun onInputCapabilitiesReceived(
        gatt: BluetoothGatt,
        data: ByteArray
    ) {
        if (remoteControllerCallbacks.isEmpty()) return

        val inputs: List<InputCapability> = RemoteControlParser.parseInputCapabilities(data)

        mainHandler.post {
            remoteControllerCallbacks.toMutableList().forEach { callback ->
                callback.onInputCapabilitiesReceived(gatt, inputs)
            }
        }
    }

    fun onControlEventesReceived(
        gatt: BluetoothGatt,
        data: ByteArray
    ) {
        if (remoteControllerCallbacks.isEmpty()) return

        val events: List<Event> = RemoteControlParser.parseControlEvents(data);

        mainHandler.post {
            remoteControllerCallbacks.toMutableList().forEach { callback ->
                callback.onControlEventesReceived(gatt, events)
            }
        }
    }

    interface RemoteControllerCallback {
        fun onServiceVersionReceived(gatt: BluetoothGatt, serviceVersion: ServiceVersion)
        fun onInputCapabilitiesReceived(gatt: BluetoothGatt, inputs: List<InputCapability>)
        fun onControlEventesReceived(gatt: BluetoothGatt, events: List<Event>)
    }
}

/*
 * Lets an implementing class tell registered listeners which of three services a BluetoothDevice
 * has connected to: navigation, notification or time. The listeners are called on the thread of
 * the Handler the class supplies. Each notify method only forwards the device; its caller decides
 * when a device counts as connected.
 */
package com.mirizo.blelib.notifier

import android.bluetooth.BluetoothDevice
import android.os.Handler

interface BleDescriptorWriteRequestNotifier {
    val mainHandler: Handler
    val registeredCallbacks: MutableList<RegisteredCallback>

    /**
     * A callback already in the list is not added again.
     */
    fun addRegisteredCallback(callback: RegisteredCallback) {
        if (!registeredCallbacks.contains(callback))
            registeredCallbacks.add(callback)
    }

    fun removeRegisteredCallback(callback: RegisteredCallback) {
        registeredCallbacks.remove(callback)
    }

    fun notifyDeviceConnectedToNavigationService(device: BluetoothDevice) {
        // Skips posting when nobody is listening, so a callback registered after this check misses
        // the event.
        if (registeredCallbacks.isEmpty()) return
        mainHandler.post {
            registeredCallbacks.forEach { it.onDeviceConnectedToNavigationService(device) }
        }
    }

    fun notifyDeviceConnectedToNotificationService(device: BluetoothDevice) {
        if (registeredCallbacks.isEmpty()) return
        mainHandler.post {
            registeredCallbacks.forEach { it.onDeviceConnectedToNotificationService(device) }
        }
    }

    fun notifyDeviceConnectedToTimeService(device: BluetoothDevice) {
        if (registeredCallbacks.isEmpty()) return
        mainHandler.post {
            registeredCallbacks.forEach { it.onDeviceConnectedToTimeService(device) }
        }
    }

    interface RegisteredCallback {
        fun onDeviceConnectedToNavigationService(device: BluetoothDevice)
        fun onDeviceConnectedToNotificationService(device: BluetoothDevice)
        fun onDeviceConnectedToTimeService(device: BluetoothDevice)
    }
}

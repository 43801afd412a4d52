/*
 * Resets the live sensor values held in VirtualBCManager when an accessory disconnects, based on
 * the accessory's category; categories not listed leave that state untouched.
 */
package com.mirizo.link2.backend

import com.mirizo.link2.backend.accessories.AccessoryCategory
import com.mirizo.link2.backend.serviceHandler.ForegroundServiceBleHandler

object DisconnectAccessoryConsumer : io.reactivex.rxjava3.functions.Consumer<ForegroundServiceBleHandler.DisconnectEventAccessory> {
    override fun accept(t: ForegroundServiceBleHandler.DisconnectEventAccessory) {
        when (t.category) {
            AccessoryCategory.SENSOR_CAD -> {
                VirtualBCManager.lastCadence = null
            }
            AccessoryCategory.SENSOR_HR -> {
                VirtualBCManager.lastHeartRate = null
            }
            // Losing the speed sensor clears the wheel RPM history, stops the speed timeout and
            // drops both revolution counts, so a reconnect starts from fresh readings.
            AccessoryCategory.SENSOR_SPD -> {
                VirtualBCManager.lastWheelRpm = arrayListOf()
                VirtualBCManager.stopSpeedSensorTimeout()
                VirtualBCManager.lastWheelRevolutions = null
                VirtualBCManager.currentWheelRevolutions = null
            }
            // The combined sensor resets cadence and the full speed state together, the union of
            // the cadence and speed branches above.
            AccessoryCategory.SENSOR_CSC -> {
                VirtualBCManager.lastCadence = null
                VirtualBCManager.lastWheelRpm = arrayListOf()
                VirtualBCManager.stopSpeedSensorTimeout()
                VirtualBCManager.lastWheelRevolutions = null
                VirtualBCManager.currentWheelRevolutions = null
            }
            else -> {
                // ignore
            }
        }
    }
}

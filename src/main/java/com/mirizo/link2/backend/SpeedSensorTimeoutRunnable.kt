/*
 * On timeout, drops the stored runnable reference and resets the wheel RPM list to a single zero.
 */
package com.mirizo.link2.backend

object SpeedSensorTimeoutRunnable : Runnable {
    override fun run() {
        VirtualBCManager.speedSensorTimeoutRunnable = null
        VirtualBCManager.lastWheelRpm = mutableListOf(0)
    }
}

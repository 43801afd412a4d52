/*
 * Abstract sensor contract: subclasses report whether the sensor exists and start or stop
 * listening, and readings go out through one stored callback that each new listener replaces.
 */
package com.mirizo.link2.backend.sensors

import android.hardware.SensorEvent

abstract class MeasurableSensors constructor(protected val sensorType: Int) {
    protected var onSensorEventChanged: ((SensorEvent) -> Unit)? = null

    fun setOnSensorEventChangedListener(listener: (SensorEvent) -> Unit) {
        onSensorEventChanged = listener
    }

    abstract val doesSensorExist: Boolean

    abstract fun startListening()

    abstract fun stopListening()
}

/*
 * Wraps one platform sensor behind MeasurableSensors. startListening fetches SensorManager and the
 * default sensor of sensorType and registers this object, and stopListening unregisters it.
 * onSensorChanged forwards events of the matching type to onSensorEventChanged. On a device
 * without sensorFeature, each of these returns at once.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * A phone sensor of the given type; it exists when the device declares the feature. Readings go
 * to the listener set through setOnSensorEventChangedListener.
 */
abstract class AndroidSensor(
    private val context: Context,
    private val sensorFeature: String,
    sensorType: Int
) : MeasurableSensors(sensorType), SensorEventListener {

    override val doesSensorExist: Boolean
        get() = context.packageManager.hasSystemFeature(sensorFeature)

    private lateinit var sensorManager: SensorManager
    private var sensor: Sensor? = null

    override fun startListening() {
        if (!doesSensorExist) {
            return
        }
        // Looked up on the first start only. If there is no default sensor of the type, sensor
        // stays null and no listener is ever registered.
        if (!::sensorManager.isInitialized && sensor == null) {
            sensorManager = context.getSystemService(SensorManager::class.java)
            sensor = sensorManager.getDefaultSensor(sensorType)
        }
        sensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun stopListening() {
        // Also covers a stop before any start, when there is no manager to call.
        if (!doesSensorExist || !::sensorManager.isInitialized) {
            return
        }
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (!doesSensorExist) {
            return
        }
        // Events of other sensor types, or a null event, are ignored.
        if (event?.sensor?.type == sensorType) {
            onSensorEventChanged?.invoke(event)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}

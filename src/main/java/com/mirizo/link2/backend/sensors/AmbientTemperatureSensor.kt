/*
 * Binds the ambient temperature feature flag and sensor type to the AndroidSensor base class.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor

class AmbientTemperatureSensor(context: Context): AndroidSensor (context, PackageManager.FEATURE_SENSOR_AMBIENT_TEMPERATURE,Sensor.TYPE_AMBIENT_TEMPERATURE)

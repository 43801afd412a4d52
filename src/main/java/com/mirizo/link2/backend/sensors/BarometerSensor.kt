/*
 * Pairs the barometer feature flag with the pressure sensor type for AndroidSensor.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor

class BarometerSensor(context: Context): AndroidSensor (context, PackageManager.FEATURE_SENSOR_BAROMETER, Sensor.TYPE_PRESSURE)

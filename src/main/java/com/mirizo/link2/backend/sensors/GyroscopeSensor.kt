/*
 * Supplies AndroidSensor with the gyroscope feature flag and the gyroscope sensor type.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor

class GyroscopeSensor(context: Context): AndroidSensor (context, PackageManager.FEATURE_SENSOR_GYROSCOPE,Sensor.TYPE_GYROSCOPE)

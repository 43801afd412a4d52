/*
 * Configures AndroidSensor with the step counter feature flag and the step counter sensor type.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor

class StepCounterSensor(context: Context): AndroidSensor (context, PackageManager.FEATURE_SENSOR_STEP_COUNTER,
    Sensor.TYPE_STEP_COUNTER)

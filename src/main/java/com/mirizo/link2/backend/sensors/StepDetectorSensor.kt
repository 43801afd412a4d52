/*
 * Configures AndroidSensor with the step detector feature flag and the step detector sensor type.
 */
package com.mirizo.link2.backend.sensors

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor

class StepDetectorSensor(context: Context): AndroidSensor (context, PackageManager.FEATURE_SENSOR_STEP_DETECTOR,
    Sensor.TYPE_STEP_DETECTOR)

/*
 * Categories that accessory types are sorted into; isSensor treats every category but REMOTE as a
 * sensor.
 */
package com.mirizo.link2.backend.accessories

enum class AccessoryCategory {
    SENSOR_HR, SENSOR_CAD, SENSOR_SPD, SENSOR_CSC, REMOTE
}

/*
 * Parses stored lowercase codes into GPS power modes. GPS_GLONASS and GPS_GALILEO use the shorter
 * codes "glonass" and "galileo", and unknown codes throw.
 */
package com.mirizo.core.type

enum class GPSPowerMode(val matchCode: String) {
  OFF("off"),
  GPS_ONLY("gps_only"),
  GPS_GLONASS("glonass"),
  GPS_GALILEO("galileo");

  companion object {
      private val map = entries.associateBy(GPSPowerMode::matchCode)
      fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
  }
}

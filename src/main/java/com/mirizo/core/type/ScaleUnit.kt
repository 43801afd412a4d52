/*
 * Parses the codes "metric", "imperial" and "custom" into ScaleUnit values; unmatched strings
 * throw IllegalArgumentException.
 */
package com.mirizo.core.type

enum class ScaleUnit(val matchCode: String) {
  METRIC("metric"),
  IMPERIAL("imperial"),
  CUSTOM("custom");

  companion object {
    private val map = entries.associateBy(ScaleUnit::matchCode)
    fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
  }
}

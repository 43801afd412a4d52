/*
 * Turns the stored strings "plus" and "minus" into enum constants through a map built once from
 * entries, and throws on any other string.
 */
package com.mirizo.core.type

enum class DistancePlusMinusStatus(val matchCode: String) {
  PLUS("plus"), MINUS("minus");

  companion object {
    private val map = entries.associateBy(DistancePlusMinusStatus::matchCode)
    fun fromValue(value: String)= map[value] ?: throw IllegalArgumentException("Not valid $value")
  }
}

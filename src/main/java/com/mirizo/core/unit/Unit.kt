package com.mirizo.core.unit

/**
 * A unit of one kind (length, speed, weight) with its ratio to the base unit of that kind, as
 * each Factory states it: amount * ratio gives base units, base units / ratio give this unit.
 */
abstract class Unit(val matchCode: String, val ratio: Float) {

    fun convertToBaseUnit(amount: Float): Float = amount * ratio

    fun convertFromBaseUnit(amount: Float): Float = amount / ratio
}

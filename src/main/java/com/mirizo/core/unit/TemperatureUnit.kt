/*
 * Converts temperatures to and from Celsius as the base unit, using explicit formulas rather than
 * a ratio, and fromValue maps "celsius" or "fahrenheit" to the shared instances.
 */
package com.mirizo.core.unit

class TemperatureUnit(val matchCode: String) {

    fun convertToBaseUnit(amount: Float): Float = when(this) {
        // Example: 212 gives (212 - 32) * 5 / 9 = 100, while CELSIUS falls through to else
        // unchanged.
        FAHRENHEIT -> (amount - 32) * 5 / 9
        else -> amount
    }

    fun convertFromBaseUnit(amount: Float): Float = when(this) {
        FAHRENHEIT -> amount * 9 / 5 + 32
        else -> amount
    }

    companion object Factory {
        val CELSIUS = TemperatureUnit("celsius")
        val FAHRENHEIT = TemperatureUnit("fahrenheit")
        private val map = listOf(CELSIUS, FAHRENHEIT)
                .associateBy(TemperatureUnit::matchCode)

        fun fromValue(value: String) = map[value]
                ?: throw IllegalArgumentException("Not valid $value")

        fun values(): Array<TemperatureUnit> = map.values.toTypedArray()
    }
}

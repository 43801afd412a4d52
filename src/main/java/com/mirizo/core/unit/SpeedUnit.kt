/*
 * Defines speed units whose ratios are relative to MPS at 1, so KMH carries 1/3.6 ≈ 0.277778, and
 * fromValue resolves "kmh", "mph" or "mps" and throws otherwise.
 */
package com.mirizo.core.unit

class SpeedUnit(matchCode: String, ratio: Float) : Unit(matchCode, ratio) {
    companion object Factory {
        val KMH = SpeedUnit("kmh", 0.277778f)
        val MPH = SpeedUnit("mph", 0.44704f)
        val MPS = SpeedUnit("mps", 1f)

        private val map = listOf(KMH, MPH, MPS)
                .associateBy(SpeedUnit::matchCode)

        fun fromValue(value: String) = map[value]
                ?: throw IllegalArgumentException("Not valid $value")

        fun values(): Array<SpeedUnit> = map.values.toTypedArray()
    }
}

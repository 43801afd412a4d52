/*
 * Defines weight units whose ratios are in grams, with GRAMM at 1, KG at 1000 and LB at 453.59237,
 * and fromValue resolves "kg", "g" or "lb" and throws otherwise.
 */
package com.mirizo.core.unit

class WeightUnit(matchCode: String, ratio: Float) : Unit(matchCode, ratio) {
    companion object Factory {
        val KG = WeightUnit("kg", 1000f)
        val GRAMM = WeightUnit("g", 1f)
        val LB = WeightUnit("lb", 453.59237f)
        private val map = listOf(KG, GRAMM, LB)
                .associateBy(WeightUnit::matchCode)

        fun fromValue(value: String) = map[value]
                ?: throw IllegalArgumentException("Not valid $value")

        fun values(): Array<WeightUnit> = map.values.toTypedArray()
    }
}

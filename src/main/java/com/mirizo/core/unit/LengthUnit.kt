/*
 * Defines length units as Unit instances whose ratios are relative to CENTIMETER, which has 1, so
 * METER has 100 and KILOMETER 100000.
 */
package com.mirizo.core.unit

class LengthUnit(matchCode: String, ratio: Float) : Unit(matchCode, ratio) {
    companion object Factory {
        val MILE = LengthUnit("mile", 1609.34f * 100)
        val KILOMETER = LengthUnit("kilometer", 1000f * 100)
        val METER = LengthUnit("meter", 100f)
        val FEET = LengthUnit("feet", 0.3048f * 100)
        val CENTIMETER = LengthUnit("centimeter", 1f)
        var MILLIMETER = LengthUnit("millimeter", 0.1f)
        /**
         * fromValue resolves this unit only from "inches".
         */
        val INCH = LengthUnit("inches", 2.54f)
        /**
         * associateBy keeps list order, so values() returns the units from MILE down to INCH.
         */
        private val map = listOf(MILE, KILOMETER, METER, FEET, CENTIMETER, INCH)
                .associateBy(LengthUnit::matchCode)

        fun fromValue(value: String) = map[value]
                ?: throw IllegalArgumentException("Not valid $value")

        fun values(): Array<LengthUnit> = map.values.toTypedArray()
    }
}

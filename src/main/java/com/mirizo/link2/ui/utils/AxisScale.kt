/*
 * Computes, once at construction, a rounded tick spacing in meters for an axis from minPoint to
 * maxPoint with the given number of ticks. With a length unit, the step is rounded in that unit
 * and converted back to meters. Without one, it is rounded directly. Sub-unit steps set
 * fractionDigits to 1.
 */
package com.mirizo.link2.ui.utils

import com.mirizo.core.unit.LengthUnit
import com.mirizo.core.unit.kilometers
import com.mirizo.core.unit.meters
import com.mirizo.core.unit.miles
import kotlin.math.floor

class AxisScale(
    var minPoint: Double,
    var maxPoint: Double,
    var ticks: Int,
    private val distanceUnit: LengthUnit? = null
) {
    var tickSpacing = 0f
        private set
    var fractionDigits = 0
        private set

    init {
        calculate()
    }

    private fun calculate() {
        // The ticks marks leave ticks - 1 gaps, so ticks must be at least 2. For example, 0 to 23
        // with 4 ticks gives 7.67, which rounds to 5.
        tickSpacing = niceNum((maxPoint - minPoint) / (ticks - 1))
    }

    // Rounds the range (in meters) down to a readable step in the display unit
    private fun niceNum(range: Double): Float = distanceUnit?.let {
        val value: Float = when (it) {
            LengthUnit.Factory.KILOMETER -> range.meters.kilometers.amount
            LengthUnit.Factory.MILE -> range.meters.miles.amount
            else -> range.meters.amount
        }
        val maxLimit: Float = when (it) {
            LengthUnit.Factory.KILOMETER -> 1.kilometers.meters.amount
            LengthUnit.Factory.MILE -> 1.miles.meters.amount
            else -> 1.meters.amount
        }
        val tickValue: Float = when {
            // In kilometers, a 2500 m step is 2.5 km, so it floors to 2 km and returns 2000 m. A
            // 400 m step is below the limit and keeps one decimal: 0.4 km.
            range < maxLimit -> (floor(value * 10) / 10).coerceAtLeast(0.1f)
            value > 5f -> floor(value / 5) * 5
            else -> floor(value)
        }
        when (it) {
            LengthUnit.Factory.KILOMETER -> tickValue.kilometers.meters.amount
            LengthUnit.Factory.MILE -> tickValue.miles.meters.amount
            else -> tickValue.meters.amount
        }.also {
            if (range < maxLimit) fractionDigits = 1
        }
    } ?: when {
        range < 1f -> floor(range.toFloat() * 10) / 10
        range.toFloat() > 5f -> floor(range.toFloat() / 5) * 5
        else -> floor(range.toFloat())
    }.also {
        if (range < 1f) fractionDigits = 1
    }
}

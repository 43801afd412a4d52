/*
 * Converts values through chains of unit extension properties and get functions, and compares the
 * floats within a tolerance because each step can round.
 */
package com.mirizo.core.unit

import org.junit.Assert.assertEquals
import org.junit.Test

class UnitConversionTest {

    @Test
    fun lengthChainsConvertThroughTheBaseUnit() {
        assertEquals(1.5f, 1500.meters.kilometers.amount, 1e-4f)
        assertEquals(350.4f, getMeters(getMillimeters(350400)).amount, 1e-3f)
        assertEquals(1609.34f, 1.miles.meters.amount, 1e-2f)
        // One foot is 30.48 cm, which is 12 inches.
        assertEquals(12, 1.feet.centimeters.inches.amount.toInt())
        assertEquals(1000f, 3.28084f.getMeters().getMillimeters().amount / 3.28084f, 1e-2f)
    }

    @Test
    fun speedWeightAndTemperatureChains() {
        assertEquals(36f, getKmh(getMps(10)).amount, 1e-2f)
        assertEquals(10f, 36.kmh.mps.amount, 1e-3f)
        // 70000 g is 70 kg, which is about 154.32 lb.
        assertEquals(154.32f, 70000f.gramm.kg.lb.amount, 1e-2f)
        assertEquals(70000f, 70f.getKg().getGramm().amount, 1e-2f)
        assertEquals(100f, getCelsius(getFahrenheit(212)).amount, 1e-4f)
        // -40 is the same value in Celsius and Fahrenheit.
        assertEquals(-40f, (-40).celsius.fahrenheit.amount, 1e-4f)
    }
}

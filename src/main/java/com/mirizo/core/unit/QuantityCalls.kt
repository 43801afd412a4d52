/*
 * Gives function forms of the properties in Quantity.kt, each forwarding to the property of the
 * same name. There are two kinds: top-level functions that take the value as a parameter, and
 * extension functions on Number or Quantity.
 */
package com.mirizo.core.unit

// The callers also write the properties of Quantity.kt in their getter form, getMeters(x) and
// x.getMeters(): these forward to the properties.

fun getMillimeters(value: Number) = value.millimeters
fun getMeters(value: Number) = value.meters
fun getFeet(value: Number) = value.feet
fun getMps(value: Number) = value.mps
fun getKmh(value: Number) = value.kmh
fun getMph(value: Number) = value.mph
fun getCelsius(value: Number) = value.celsius
fun getFahrenheit(value: Number) = value.fahrenheit

/**
 * These overloads take a Quantity and so convert it; the ones above take a Number and only wrap
 * it.
 */
fun getMillimeters(value: Quantity<LengthUnit>) = value.millimeters
fun getMeters(value: Quantity<LengthUnit>) = value.meters
fun getKilometers(value: Quantity<LengthUnit>) = value.kilometers
fun getFeet(value: Quantity<LengthUnit>) = value.feet
fun getMiles(value: Quantity<LengthUnit>) = value.miles
fun getMps(value: Quantity<SpeedUnit>) = value.mps
fun getKmh(value: Quantity<SpeedUnit>) = value.kmh
fun getMph(value: Quantity<SpeedUnit>) = value.mph
fun getCelsius(value: Quantity<TemperatureUnit>) = value.celsius
fun getFahrenheit(value: Quantity<TemperatureUnit>) = value.fahrenheit

/**
 * An extension function compiles to a static method whose first parameter is its receiver, so
 * Number.getMeters() would clash with getMeters(value: Number) in the same file. JvmName gives it
 * another JVM name, while Kotlin callers still write getMeters().
 */
@JvmName("millimetersOf") fun Number.getMillimeters() = millimeters
@JvmName("metersOf") fun Number.getMeters() = meters
@JvmName("grammOf") fun Number.getGramm() = gramm
@JvmName("kgOf") fun Number.getKg() = kg
@JvmName("celsiusOf") fun Number.getCelsius() = celsius

/**
 * Sharing a JVM name with the Number extensions is allowed, because the receiver types differ.
 */
@JvmName("millimetersOf") fun Quantity<LengthUnit>.getMillimeters() = millimeters
@JvmName("metersOf") fun Quantity<LengthUnit>.getMeters() = meters
@JvmName("kilometersOf") fun Quantity<LengthUnit>.getKilometers() = kilometers
@JvmName("milesOf") fun Quantity<LengthUnit>.getMiles() = miles
@JvmName("grammOf") fun Quantity<WeightUnit>.getGramm() = gramm
@JvmName("kgOf") fun Quantity<WeightUnit>.getKg() = kg
@JvmName("fahrenheitOf") fun Quantity<TemperatureUnit>.getFahrenheit() = fahrenheit

/*
 * Builds Quantity values from plain numbers and converts them between units of one kind through
 * that kind's base unit. A property on Number only wraps the value, as a Float, with the named
 * unit. The property of the same name on a Quantity converts the amount into that unit. Length,
 * speed and weight share one generic convert bounded by Unit, while temperature has an overload of
 * its own that calls TemperatureUnit's own pair of methods.
 */
package com.mirizo.core.unit

/**
 * An amount in a unit, e.g. 1500.meters.kilometers.amount gives 1.5.
 */
class Quantity<T>(val amount: Float, val unit: T)

/**
 * Converts in two steps through the base unit: the amount times the source ratio, then divided by
 * the target ratio. A source ratio of 1000 and a target ratio of 1 turn 1.5 into 1500.
 */
private fun <T : Unit> Quantity<T>.convert(to: T) =
        Quantity(to.convertFromBaseUnit(unit.convertToBaseUnit(amount)), to)

private fun Quantity<TemperatureUnit>.convert(to: TemperatureUnit) =
        Quantity(to.convertFromBaseUnit(unit.convertToBaseUnit(amount)), to)

/**
 * Number values become Float, so a large Long or Double loses precision before any conversion.
 */
val Number.millimeters get() = Quantity(toFloat(), LengthUnit.MILLIMETER)
val Number.centimeters get() = Quantity(toFloat(), LengthUnit.CENTIMETER)
val Number.meters get() = Quantity(toFloat(), LengthUnit.METER)
val Number.kilometers get() = Quantity(toFloat(), LengthUnit.KILOMETER)
val Number.inches get() = Quantity(toFloat(), LengthUnit.INCH)
val Number.feet get() = Quantity(toFloat(), LengthUnit.FEET)
val Number.miles get() = Quantity(toFloat(), LengthUnit.MILE)

/**
 * Converting to the unit already held still goes through the base unit, so the last float digits
 * can change.
 */
val Quantity<LengthUnit>.millimeters get() = convert(LengthUnit.MILLIMETER)
val Quantity<LengthUnit>.centimeters get() = convert(LengthUnit.CENTIMETER)
val Quantity<LengthUnit>.meters get() = convert(LengthUnit.METER)
val Quantity<LengthUnit>.kilometers get() = convert(LengthUnit.KILOMETER)
val Quantity<LengthUnit>.inches get() = convert(LengthUnit.INCH)
val Quantity<LengthUnit>.feet get() = convert(LengthUnit.FEET)
val Quantity<LengthUnit>.miles get() = convert(LengthUnit.MILE)

val Number.mps get() = Quantity(toFloat(), SpeedUnit.MPS)
val Number.kmh get() = Quantity(toFloat(), SpeedUnit.KMH)
val Number.mph get() = Quantity(toFloat(), SpeedUnit.MPH)

val Quantity<SpeedUnit>.mps get() = convert(SpeedUnit.MPS)
val Quantity<SpeedUnit>.kmh get() = convert(SpeedUnit.KMH)
val Quantity<SpeedUnit>.mph get() = convert(SpeedUnit.MPH)

val Number.gramm get() = Quantity(toFloat(), WeightUnit.GRAMM)
val Number.kg get() = Quantity(toFloat(), WeightUnit.KG)
val Number.lb get() = Quantity(toFloat(), WeightUnit.LB)

val Quantity<WeightUnit>.gramm get() = convert(WeightUnit.GRAMM)
val Quantity<WeightUnit>.kg get() = convert(WeightUnit.KG)
val Quantity<WeightUnit>.lb get() = convert(WeightUnit.LB)

val Number.celsius get() = Quantity(toFloat(), TemperatureUnit.CELSIUS)
val Number.fahrenheit get() = Quantity(toFloat(), TemperatureUnit.FAHRENHEIT)

val Quantity<TemperatureUnit>.celsius get() = convert(TemperatureUnit.CELSIUS)
val Quantity<TemperatureUnit>.fahrenheit get() = convert(TemperatureUnit.FAHRENHEIT)

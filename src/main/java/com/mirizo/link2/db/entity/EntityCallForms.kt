/*
 * Exposes properties of the entity classes through plain functions named getX(), isX() or setX(v),
 * each of which only reads or assigns one property and adds no logic. Where the same Kotlin name
 * exists both as an extension and as a top-level function taking the entity, both would compile to
 * one static method with the same JVM signature in the file class, so @JvmName gives one of them a
 * distinct JVM name. Kotlin callers use the declared names; Java callers call the renamed ones by
 * their @JvmName.
 */
package com.mirizo.link2.db.entity

// The entity extension properties in the forms their callers use: getX()/setX(v) on the receiver,
// or with the receiver as first argument.

fun Lap.getLapType() = lapType

/**
 * Read-only forms for Accessory; none of these has a setter here.
 */
fun Accessory.getSigmaAccessoryType() = sigmaAccessoryType
fun Accessory.getSensorSubInfo() = sensorSubInfo
fun Accessory.getBatteryLevel() = batteryLevel
fun Accessory.getShortSerial() = shortSerial

fun Device.getSigmaDeviceType() = sigmaDeviceType
/**
 * This and the extension above both compile to static getSigmaDeviceType(Device), so this one is
 * renamed; Kotlin still calls getSigmaDeviceType(device) and Java calls sigmaDeviceTypeOf(device).
 */
@JvmName("sigmaDeviceTypeOf") fun getSigmaDeviceType(device: Device) = device.sigmaDeviceType
fun Device.getShortSerial() = shortSerial
fun Device.getComputedSmallRotatedImageId() = computedSmallRotatedImageId
/**
 * Only the argument form exists for totalsAvailable, so no renaming is needed.
 */
fun getTotalsAvailable(device: Device) = device.totalsAvailable

/**
 * Trip forms are all extensions; there are no top-level Trip functions, so no name clashes.
 */
fun Trip.getHasMapLocationValues() = hasMapLocationValues
fun Trip.getDurationKey() = durationKey
fun Trip.getIntensityZoneRecoverEnd() = intensityZoneRecoverEnd
fun Trip.getIntensityZoneCardioEnd() = intensityZoneCardioEnd
fun Trip.getIntensityZoneFitnessEnd() = intensityZoneFitnessEnd
fun Trip.getIntensityZonePerformanceEnd() = intensityZonePerformanceEnd
fun Trip.getIntensityZoneSpeedEnd() = intensityZoneSpeedEnd
/**
 * The setters take nullable values, so passing null clears the zone end.
 */
fun Trip.setIntensityZoneRecoverEnd(value: Short?) { intensityZoneRecoverEnd = value }
fun Trip.setIntensityZoneCardioEnd(value: Short?) { intensityZoneCardioEnd = value }
fun Trip.setIntensityZoneFitnessEnd(value: Short?) { intensityZoneFitnessEnd = value }
fun Trip.setIntensityZonePerformanceEnd(value: Short?) { intensityZonePerformanceEnd = value }
fun Trip.setIntensityZoneSpeedEnd(value: Short?) { intensityZoneSpeedEnd = value }
fun Trip.getTimeInIntensityZoneRecover() = timeInIntensityZoneRecover
fun Trip.getTimeInIntensityZoneCardio() = timeInIntensityZoneCardio
fun Trip.getTimeInIntensityZoneFitness() = timeInIntensityZoneFitness
fun Trip.getTimeInIntensityZonePerformance() = timeInIntensityZonePerformance
fun Trip.getTimeInIntensityZoneSpeed() = timeInIntensityZoneSpeed
/**
 * Times take Int? while the zone ends above take Short?, matching the property types they assign.
 */
fun Trip.setTimeInIntensityZoneRecover(value: Int?) { timeInIntensityZoneRecover = value }
fun Trip.setTimeInIntensityZoneCardio(value: Int?) { timeInIntensityZoneCardio = value }
fun Trip.setTimeInIntensityZoneFitness(value: Int?) { timeInIntensityZoneFitness = value }
fun Trip.setTimeInIntensityZonePerformance(value: Int?) { timeInIntensityZonePerformance = value }
fun Trip.setTimeInIntensityZoneSpeed(value: Int?) { timeInIntensityZoneSpeed = value }

/**
 * The zone end forms for Sportprofile are top-level only and have no extension twins, so they keep
 * their names on the JVM.
 */
fun getIntensityZoneRecoverEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneRecoverEnd
fun getIntensityZoneCardioEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneCardioEnd
fun getIntensityZoneFitnessEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneFitnessEnd
fun getIntensityZonePerformanceEnd(sportprofile: Sportprofile) = sportprofile.intensityZonePerformanceEnd
fun getIntensityZoneSpeedEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneSpeedEnd
fun setIntensityZoneRecoverEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneRecoverEnd = value }
fun setIntensityZoneCardioEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneCardioEnd = value }
fun setIntensityZoneFitnessEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneFitnessEnd = value }
fun setIntensityZonePerformanceEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZonePerformanceEnd = value }
fun setIntensityZoneSpeedEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneSpeedEnd = value }
fun getIntensityZoneRecoverPercentageEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneRecoverPercentageEnd
fun getIntensityZoneCardioPercentageEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneCardioPercentageEnd
fun getIntensityZoneFitnessPercentageEnd(sportprofile: Sportprofile) = sportprofile.intensityZoneFitnessPercentageEnd
fun getIntensityZonePerformancePercentageEnd(sportprofile: Sportprofile) = sportprofile.intensityZonePerformancePercentageEnd
/**
 * These extensions clash with the top-level percentage getters just above, so each gets its own
 * JVM name, such as recoverPercentageEndOf.
 */
@JvmName("recoverPercentageEndOf") fun Sportprofile.getIntensityZoneRecoverPercentageEnd() = intensityZoneRecoverPercentageEnd
@JvmName("cardioPercentageEndOf") fun Sportprofile.getIntensityZoneCardioPercentageEnd() = intensityZoneCardioPercentageEnd
@JvmName("fitnessPercentageEndOf") fun Sportprofile.getIntensityZoneFitnessPercentageEnd() = intensityZoneFitnessPercentageEnd
@JvmName("performancePercentageEndOf") fun Sportprofile.getIntensityZonePerformancePercentageEnd() = intensityZonePerformancePercentageEnd
/**
 * The percentage setters have only the argument form, so they need no renaming.
 */
fun setIntensityZoneRecoverPercentageEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneRecoverPercentageEnd = value }
fun setIntensityZoneCardioPercentageEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneCardioPercentageEnd = value }
fun setIntensityZoneFitnessPercentageEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZoneFitnessPercentageEnd = value }
fun setIntensityZonePerformancePercentageEnd(sportprofile: Sportprofile, value: Short?) { sportprofile.intensityZonePerformancePercentageEnd = value }

/**
 * Only the argument form is given for RoutePoint.
 */
fun getRoutingOption(routePoint: RoutePoint) = routePoint.routingOption

/**
 * Reads the property directly; the Kotlin name for a Boolean property starting with "is" is the
 * same as this function's.
 */
fun isRouting(route: Route) = route.isRouting
fun setRouting(route: Route, value: Boolean) { route.isRouting = value }
/**
 * Clashes with setRouting(route, value) above on the JVM, so Java calls this one as setRoutingOf.
 */
@JvmName("setRoutingOf") fun Route.setRouting(value: Boolean) { isRouting = value }
/**
 * Written without parentheses, isTemporary in the body refers to the property, not back to this
 * function.
 */
fun Route.isTemporary() = isTemporary
fun setTemporary(route: Route, value: Boolean) { route.isTemporary = value }
/**
 * Renamed to setTemporaryOf for the same clash as setRoutingOf.
 */
@JvmName("setTemporaryOf") fun Route.setTemporary(value: Boolean) { isTemporary = value }

/**
 * Extension only; the body reads the WorkoutStep property of the same name.
 */
fun WorkoutStep.isIntervalInfo() = isIntervalInfo

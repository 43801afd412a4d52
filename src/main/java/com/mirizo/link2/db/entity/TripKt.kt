/*
 * Maps the Trip's numbered intensity-zone fields onto named zones, and derives a location flag and
 * a duration bucket key. Each named zone ends where the next numbered zone starts, and each named
 * time sits one index below its numbered field, so Recover reads the time under zone 1.
 */
package com.mirizo.link2.db.entity

// convenience methods to access all intensity zones
var Trip.intensityZoneRecoverEnd: Short?
    get()  = this.intensityZone1Start
set(tmp) { this.intensityZone1Start = tmp }
var Trip.intensityZoneCardioEnd: Short?
    get()  = this.intensityZone2Start
set(tmp) { this.intensityZone2Start = tmp }
var Trip.intensityZoneFitnessEnd: Short?
    get()  = this.intensityZone3Start
set(tmp) { this.intensityZone3Start = tmp }
var Trip.intensityZonePerformanceEnd: Short?
    get()  = this.intensityZone4Start
set(tmp) { this.intensityZone4Start = tmp }
var Trip.intensityZoneSpeedEnd: Short?
    get()  = this.intensityZone4End
set(tmp) { this.intensityZone4End = tmp }

var Trip.timeInIntensityZoneRecover: Int?
    get()  = this.timeUnderIntensityZone
set(tmp) { this.timeUnderIntensityZone = tmp }
var Trip.timeInIntensityZoneCardio: Int?
    get()  = this.timeInIntensityZone1
set(tmp) { this.timeInIntensityZone1 = tmp }
var Trip.timeInIntensityZoneFitness: Int?
    get()  = this.timeInIntensityZone2
set(tmp) { this.timeInIntensityZone2 = tmp }
var Trip.timeInIntensityZonePerformance: Int?
    get()  = this.timeInIntensityZone3
set(tmp) { this.timeInIntensityZone3 = tmp }
// speed zone time includes the time spent above the highest zone
var Trip.timeInIntensityZoneSpeed: Int?
    get() {
    // Null only when both parts are null; otherwise a missing part counts as zero, so 120 in zone
    // 4 with a null over-time gives 120.
    if (this.timeInIntensityZone4 == null && this.timeOverIntensityZone == null) return null;
    return (this.timeInIntensityZone4 ?: 0) + (this.timeOverIntensityZone ?: 0)
}
set(tmp) { this.timeInIntensityZone4 = tmp }

/**
 * True only when both start coordinates are non-null and non-zero; the value is never null even
 * though the type allows it.
 */
val Trip.hasMapLocationValues: Boolean?
get() = this.latitudeStart != null && this.latitudeStart != 0.0 && this.longitudeStart != null && this.longitudeStart != 0.0

val Trip.durationKey: String get() {
    // Dividing by 100 and then by 60 turns 180000 into 30.0, which the inclusive bounds below put
    // in Less_30_min; a null trainingTime counts as 0.
    val minutes = ((trainingTime ?: 0) / 100.0) / 60.0;

    return when {
        minutes <= 5 -> "Less_5_min";
        minutes <= 30 -> "Less_30_min";
        minutes <= 60 -> "Less_60_min";
        minutes <= 90 -> "Less_90_min";
        minutes <= 120 -> "Less_120_min";
        minutes <= 150 -> "Less_150_min";
        minutes <= 180 -> "Less_180_min";
        minutes <= 210 -> "Less_210_min";
        minutes <= 240 -> "Less_240_min";
        minutes <= 270 -> "Less_270_min";
        minutes <= 300 -> "Less_300_min";
        else -> "Greater_300_min";
    }
}

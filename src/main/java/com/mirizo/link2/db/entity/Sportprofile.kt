/*
 * Holds one sport profile as a mutable data class, plus extension properties that give the
 * intensity zone boundary fields end-named aliases. Most settings are nullable and default to
 * null. Only guid, deviceGUID, modificationDate, sportId and unitId must be passed when
 * constructing. The aliases hold no state of their own: each reads and writes one constructor
 * field directly, so a change made through either name shows in the other.
 */
package com.mirizo.link2.db.entity

import com.garmin.fit.AutolapTrigger
import com.garmin.fit.LapTrigger
import com.garmin.fit.WktStepTarget
import com.mirizo.core.type.RoutingType
import com.mirizo.core.type.TireSize
import com.mirizo.core.type.WheelSizeBasedOn

/**
 * As a data class, equals, hashCode and copy cover every constructor property. Two profiles with
 * the same guid but a different modificationDate are therefore unequal. id and
 * modificationDateDeviceSync default to 0, and isFavored and isDeleted default to false.
 * powerZone7End is declared before powerZone7Start, so positional construction must follow this
 * order.
 */
data class Sportprofile(
    var id: Long = 0,
    var guid: String,
    var deviceGUID: String,
    var modificationDate: Long,
    var modificationDateDeviceSync: Long = 0,
    var isDeleted: Boolean = false,
    var alertDrinking: Boolean? = null,
    var alertDrinkingBasedOn: LapTrigger? = null,
    var alertDrinkingRepeat: Boolean? = null,
    var alertDrinkingValueDistance: Long? = null,
    var alertDrinkingValueTime: Long? = null,
    var alertEating: Boolean? = null,
    var alertEatingBasedOn: LapTrigger? = null,
    var alertEatingRepeat: Boolean? = null,
    var alertEatingValueDistance: Long? = null,
    var alertEatingValueTime: Long? = null,
    var alertCustom: Boolean? = null,
    var alertCustomBasedOn: LapTrigger? = null,
    var alertCustomRepeat: Boolean? = null,
    var alertCustomValueDistance: Long? = null,
    var alertCustomValueTime: Long? = null,
    var alertCustomText: String? = null,
    var intensityZone1Start: Short? = null,
    var intensityZone2Start: Short? = null,
    var intensityZone3Start: Short? = null,
    var intensityZone4Start: Short? = null,
    var intensityZone4End: Short? = null,
    var intensityZone1PercentageStart: Short? = null,
    var intensityZone2PercentageStart: Short? = null,
    var intensityZone3PercentageStart: Short? = null,
    var intensityZone4PercentageStart: Short? = null,
    var intensityZone4PercentageEnd: Short? = null,
    var isFavored: Boolean = false,
    var powerZone1Start: Int? = null,
    var powerZone2Start: Int? = null,
    var powerZone3Start: Int? = null,
    var powerZone4Start: Int? = null,
    var powerZone5Start: Int? = null,
    var powerZone6Start: Int? = null,
    var powerZone7End: Int? = null,
    var powerZone7Start: Int? = null,
    var zoneTargetFTP: Int? = null,
    var zoneTargetMaxHeartRate: Short? = null,
    var zoneTargetThresholdHeartRate: Short? = null,
    var sportId: Short,
    var avgCalculationPowerIncludeZero: Boolean? = null,
    var avgCalculationCadenceIncludeZero: Boolean? = null,
    var autoPause: Boolean? = null,
    var autolapTrigger: AutolapTrigger? = null,
    var autolapValueDistance: Long? = null,
    var autolapValueTime: Long? = null,
    var gpsStatus: Boolean? = null,
    var routingMajorRoads: RoutingType? = null,
    var routingUnpavedRoads: RoutingType? = null,
    var routingCycleRoads: RoutingType? = null,
    var routingOneWayRoads: Boolean? = null,
    var routingFerries: Boolean? = null,
    var targetZoneActive: Boolean? = null,
    var targetZoneType: WktStepTarget? = null,
    var targetZoneSpeedLowerLimit: Float? = null,
    var targetZoneSpeedUpperLimit: Float? = null,
    var targetZoneHRLowerLimit: Int? = null,
    var targetZoneHRUpperLimit: Int? = null,
    var targetZoneCadenceLowerLimit: Int? = null,
    var targetZoneCadenceUpperLimit: Int? = null,
    var targetZonePowerLowerLimit: Int? = null,
    var targetZonePowerUpperLimit: Int? = null,
    var wheelSizeBasedOn: WheelSizeBasedOn? = null,
    var wheelSize: Int? = null,
    var tireSize: TireSize? = null,
    var unitId: Short,
    var name: String? = null
)

/* accessors of intensity zone boundaries: each zone ends where the next one starts */
var Sportprofile.intensityZoneRecoverEnd: Short?
    get() = intensityZone1Start
    set(value) {
        // Worked example: setting intensityZoneRecoverEnd = 120 stores 120 in intensityZone1Start,
        // and reading intensityZone1Start then returns 120.
        intensityZone1Start = value
    }

/**
 * The getter and setter use the same backing field, so a value round-trips unchanged, including
 * null.
 */
var Sportprofile.intensityZoneCardioEnd: Short?
    get() = intensityZone2Start
    set(value) {
        intensityZone2Start = value
    }

var Sportprofile.intensityZoneFitnessEnd: Short?
    get() = intensityZone3Start
    set(value) {
        intensityZone3Start = value
    }

/**
 * Assigning null here clears intensityZone4Start itself; there is no separate stored value for the
 * alias.
 */
var Sportprofile.intensityZonePerformanceEnd: Short?
    get() = intensityZone4Start
    set(value) {
        intensityZone4Start = value
    }

/**
 * This is the only absolute-value alias that maps onto a field named End, intensityZone4End,
 * rather than onto a zone start.
 */
var Sportprofile.intensityZoneSpeedEnd: Short?
    get() = intensityZone4End
    set(value) {
        intensityZone4End = value
    }

/**
 * The percentage aliases follow the same pattern as the absolute ones, but they write to the
 * separate Percentage fields. Setting intensityZoneRecoverPercentageEnd = 60 changes
 * intensityZone1PercentageStart only and leaves intensityZone1Start as it was.
 */
var Sportprofile.intensityZoneRecoverPercentageEnd: Short?
    get() = intensityZone1PercentageStart
    set(value) {
        intensityZone1PercentageStart = value
    }

var Sportprofile.intensityZoneCardioPercentageEnd: Short?
    get() = intensityZone2PercentageStart
    set(value) {
        intensityZone2PercentageStart = value
    }

var Sportprofile.intensityZoneFitnessPercentageEnd: Short?
    get() = intensityZone3PercentageStart
    set(value) {
        intensityZone3PercentageStart = value
    }

/**
 * No range or ordering check is applied. Writing a value below intensityZoneFitnessPercentageEnd
 * is stored as given.
 */
var Sportprofile.intensityZonePerformancePercentageEnd: Short?
    get() = intensityZone4PercentageStart
    set(value) {
        intensityZone4PercentageStart = value
    }

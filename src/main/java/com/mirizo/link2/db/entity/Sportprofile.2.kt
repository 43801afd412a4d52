package com.mirizo.link2.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *
 * @property id - unique identifier
 * @property guid - unique identifier string
 * @property deviceGUID - unique identifier string of related device
 */
@Entity(tableName="sportprofile")
data class Sportprofile(
        @PrimaryKey(autoGenerate=true) var id: Long = 0L,
        var guid: String,
        var deviceGUID: String,
        var modificationDate: Long,
        var modificationDateDeviceSync: Long = 0L,
        var isDeleted: Boolean = false,
        var name: String? = null,
        var speedThresholdStart: Int? = null,
        var speedThresholdEnd: Int? = null,
        var heartRateThresholdStart: Int? = null,
        var heartRateThresholdEnd: Int? = null,
        var heartRateMax: Int? = null,
        var powerThreshold: Int? = null,
        var powerMax: Int? = null,
        var intensityZone1Start: Short? = null,
        var intensityZone2Start: Short? = null,
        var intensityZone3Start: Short? = null,
        var intensityZone4Start: Short? = null,
        var intensityZone4End: Short? = null,
        var profileIndex: Int,
        var sportId: Short,
        var totals: Int = 7,
        var calculationModeHR: Short,
        var intensityZone1PercentageStart: Short? = null,
        var intensityZone2PercentageStart: Short? = null,
        var intensityZone3PercentageStart: Short? = null,
        var intensityZone4PercentageStart: Short? = null,
        var calculationModePower: Short,
)

/* accessors of intensity zone boundaries: each zone ends where the next one starts */
var Sportprofile.intensityZoneRecoverEnd: Short?
    get() = intensityZone1Start
    set(value) {
        // Writing a zone end also moves the next zone's start, because both names share one stored
        // field.
        intensityZone1Start = value
    }

/**
 * Example: Cardio spans intensityZone1Start up to intensityZone2Start.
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

var Sportprofile.intensityZonePerformanceEnd: Short?
    get() = intensityZone4Start
    set(value) {
        intensityZone4Start = value
    }

/**
 * Speed is the only end not shared with a later start; it is stored in intensityZone4End.
 */
var Sportprofile.intensityZoneSpeedEnd: Short?
    get() = intensityZone4End
    set(value) {
        intensityZone4End = value
    }

/**
 * The percentage bounds follow the same shared-field rule, but there is no percentage counterpart
 * of intensityZone4End.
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

var Sportprofile.intensityZonePerformancePercentageEnd: Short?
    get() = intensityZone4PercentageStart
    set(value) {
        intensityZone4PercentageStart = value
    }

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

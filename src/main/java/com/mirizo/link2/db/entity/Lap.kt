/*
 * Room entity holding one lap's summary values for a trip, linked to the trip through tripId, plus
 * an extension property that sorts the lap into a marker category. Nearly every metric is
 * nullable, so a value that was not recorded stays null rather than becoming zero.
 */
package com.mirizo.link2.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garmin.fit.Event
import com.garmin.fit.Intensity
import com.garmin.fit.LapTrigger
import com.mirizo.core.type.MarkerType

/**
 * With autoGenerate, an id left at 0 tells Room to assign a new key when the row is inserted.
 */
@Entity
data class Lap(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var tripId: Long,
    var number: Int = 0,
    var averageBalanceLeft: Float? = null,
    var averageBalanceRight: Float? = null,
    var averageSpeed: Float? = null,
    var averageCadence: Float? = null,
    var averageHeartrate: Float? = null,
    var averagePower: Float? = null,
    var averageOCA: Float? = null,
    var averageOCP: Float? = null,
    var averageTemperature: Float? = null,
    var altitudeDownhill: Int? = null,
    var altitudeUphill: Int? = null,
    var calories: Int? = null,
    var distance: Float? = null,
    var event: Event? = null,
    var maximumAltitude: Int? = null,
    var maximumCadence: Short? = null,
    var maximumHeartrate: Short? = null,
    var maximumPower: Short? = null,
    var maximumSpeed: Float? = null,
    var maximumTemperature: Float? = null,
    var minimumAltitude: Int? = null,
    var minimumHeartrate: Short? = null,
    var minimumTemperature: Float? = null,
    var pedalSmoothLeft: Float? = null,
    var pedalSmoothRight: Float? = null,
    var powerNP: Short? = null,
    var workInKJ: Float? = null,
    var torqueEffectLeft: Float? = null,
    var torqueEffectRight: Float? = null,
    var totalElapsedTime: Int? = null,
    var trainingTime: Int? = null,
    var lapTrigger: LapTrigger? = null,
    var intensity: Intensity? = null,
    var startTime: Long? = null,
    var endTime: Long? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var title: String = "",
    var description: String = "",
    var isStandard: Boolean = false,
)

/**
 * Classifies the lap as a marker type; null means the lap fits none of the handled cases.
 */
val Lap.lapType: MarkerType?
    get() {
        // The standard flag is checked first, so a standard lap is always FIT_STANDARD_LAP
        // whatever its event or trigger.
        if (isStandard) {
            return MarkerType.FIT_STANDARD_LAP
        }
        // A null event, or any event other than WORKOUT_STEP and LAP, yields null.
        return when (event) {
            Event.WORKOUT_STEP -> MarkerType.SIMPLE_PHASE
            // Only a MANUAL trigger gives LAP; any other trigger, including null, gives AUTO_LAP.
            Event.LAP -> when (lapTrigger) {
                LapTrigger.MANUAL -> MarkerType.LAP
                else              -> MarkerType.AUTO_LAP
            }

            else               -> null
        }
    }

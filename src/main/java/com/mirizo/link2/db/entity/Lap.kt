package com.mirizo.link2.db.entity

import com.garmin.fit.Event
import com.garmin.fit.LapTrigger
import com.mirizo.core.type.MarkerType

val Lap.lapType: MarkerType?
    get() {
        // Standard flag overrides event type.
        if (isStandard) {
            return MarkerType.FIT_STANDARD_LAP
        }
        return when (event) {
            Event.WORKOUT_STEP -> MarkerType.SIMPLE_PHASE
            // Only manual triggers are plain laps; other triggers are auto laps.
            Event.LAP -> when (lapTrigger) {
                LapTrigger.MANUAL -> MarkerType.LAP
                else              -> MarkerType.AUTO_LAP
            }

            else               -> null
        }
    }

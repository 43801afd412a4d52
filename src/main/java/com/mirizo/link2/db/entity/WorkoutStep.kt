package com.mirizo.link2.db.entity

import com.garmin.fit.Intensity
import com.garmin.fit.WktStepDuration
import com.garmin.fit.WktStepTarget

// Single step of a workout
data class WorkoutStep(
    var id: Long = 0,
    
    var workoutId: Long,                    // Owning workout
    var messageIndex: Int = 0,               // Step order
    var stepName: String? = null,
    
    // Duration configuration
    var durationType: WktStepDuration,
    var durationValue: Long? = null,         // Generic fallback
    var durationTime: Int? = null,
    var durationDistance: Float? = null,
    var durationHr: Long? = null,
    var durationCalories: Long? = null,
    var durationStep: Long? = null,
    var durationPower: Long? = null,
    var durationReps: Long? = null,
    
    // Target configuration
    var targetType: WktStepTarget? = null,
    var targetValue: Long? = null,           // Generic fallback for target value
    var customTargetValueHigh: Long? = null,
    var customTargetValueLow: Long? = null,
    var targetSpeedZone: Long? = null,
    var targetHrZone: Long? = null,
    var targetCadenceZone: Long? = null,
    var targetPowerZone: Long? = null,
    
    // Custom target values
    var customTargetSpeedHigh: Float? = null,
    var customTargetHrHigh: Long? = null,
    var customTargetCadenceHigh: Long? = null,
    var customTargetPowerHigh: Long? = null,
    var customTargetSpeedLow: Float? = null,
    var customTargetHrLow: Long? = null,
    var customTargetCadenceLow: Long? = null,
    var customTargetPowerLow: Long? = null,
    
    // Repeat configuration
    var repeatSteps: Long? = null,
    var repeatTime: Int? = null,
    var repeatDistance: Float? = null,
    var repeatCalories: Long? = null,
    var repeatHr: Long? = null,
    var repeatPower: Long? = null,
    
    var intensity: Intensity? = null,
    var notes: String? = null
)

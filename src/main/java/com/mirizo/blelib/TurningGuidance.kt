/*
 * A mutable turn instruction whose defaults mean unset: null position and streets, zero distance,
 * INVALID direction.
 */
package com.mirizo.blelib

import com.garmin.fit.TurnType

data class TurningGuidance(
    var latitude: Double? = null,
    var longitude: Double? = null,
    var distance: Float = 0.0f,
    var street: String? = null,
    var street2: String? = null,
    var direction: TurnType = TurnType.INVALID,
    var exitNumber: Short? = null
) {

}

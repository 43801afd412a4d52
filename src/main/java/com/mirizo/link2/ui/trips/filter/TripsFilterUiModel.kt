/*
 * Carries the upper bounds for the filter screen's three range sliders.
 */
package com.mirizo.link2.ui.trips.filter

class TripsFilterUiModel(
    val maxDistance: Float?,
    val maxDuration: Float?,
    val maxAltitudeUp: Float?,
)

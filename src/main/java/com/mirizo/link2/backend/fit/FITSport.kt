/*
 * Holds a FIT sport plus a nullable subsport, built and read by FitConverter.
 */
package com.mirizo.link2.backend.fit

import com.garmin.fit.Sport
import com.garmin.fit.SubSport

data class FITSport(
    val sport : Sport,
    val subSport : SubSport?
)

/*
 * An immutable record of one navigation step: distance, street name and FIT turn type.
 */
package com.mirizo.blelib

import com.garmin.fit.TurnType

data class NavigationData(
    val distance : Int,
    val streetName : String,
    val turnType : TurnType
)

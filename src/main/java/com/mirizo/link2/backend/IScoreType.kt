/*
 * Extends the trip property type with a color, a min and max range as shorts, and two string
 * resource ids.
 */
package com.mirizo.link2.backend

import androidx.annotation.StringRes
import com.mirizo.link2.backend.tripPropertyType.TripPropertyType

interface IScoreType: TripPropertyType {
    val color: Int
    val min: Short
    val max: Short
    @get:StringRes
    val descriptionId: Int
    @get:StringRes
    val descriptionNumberId: Int
}

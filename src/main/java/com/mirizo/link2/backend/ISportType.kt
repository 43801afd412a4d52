/*
 * Extends the trip property type with a color, a short-label string resource id and an internal
 * key name.
 */
package com.mirizo.link2.backend

import androidx.annotation.StringRes
import com.mirizo.link2.backend.tripPropertyType.TripPropertyType

interface ISportType: TripPropertyType{
    val color: Int
    @get:StringRes
    val stringShortId: Int
    val internalKeyName: String
}

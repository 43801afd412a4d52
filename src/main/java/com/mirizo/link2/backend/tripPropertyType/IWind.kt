/*
 * Extends the trip property contract with a second, shorter string resource id.
 */
package com.mirizo.link2.backend.tripPropertyType

interface IWind : TripPropertyType {
    val stringShortId: Int
}

/*
 * One timed position fix; only fully located trip entries become these.
 */
package com.mirizo.link2.backend.samsungHealth

data class LocationData(
    val start_time: Long,
    val latitude: Float,
    val longitude: Float,
    val altitude: Float? = null,
    val accuracy: Float? = null
)

/*
 * One timed sensor sample, collected into the exercise's live_data blob.
 */
package com.mirizo.link2.backend.samsungHealth

data class LiveData(
    val start_time: Long?,
    val heart_rate: Float?,
    val cadence: Float?,
    val count: Int?,
    val power: Float?,
    val speed: Float?
)

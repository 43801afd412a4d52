/*
 * Holds one instruction of a GraphHopper route as read from JSON; only annotation_text has a
 * default, "-", which applies when that key is absent.
 */
package com.mirizo.link2.backend.routing

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GraphHopperInstruction(
    val annotation_text: String = "-",
    val distance: Double,
    val heading: Double?,
    val sign: Int,

    val annotation_importance: Int?,
    val interval: List<Int>,
    val text: String,
    val time: Int,
    val exit_number: Int?,
    val street_name: String,
    val street_name_2: String?,
    val last_heading: Double?,
    val turn_angle: Double?,
)

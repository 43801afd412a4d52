/*
 * Holds recipient numbers, coordinates, time text and name for one crash alert.
 */
package com.mirizo.link2.backend.crash

data class CrashMessageContent(
    val numbers: List<String>,
    val latitude: Double,
    val longitude: Double,
    val date: String,
    val name: String,
)

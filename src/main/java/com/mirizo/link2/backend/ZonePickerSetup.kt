/*
 * Holds the settings for a zone picker: title, defaults and limits for each bound, range and step
 * size, unit label and an optional value converter.
 */
package com.mirizo.link2.backend

class ZonePickerSetup (
    var titleId: Int,
    var lowerDefault: Float,
    var lowerLimit: Float?,
    var upperDefault: Float,
    var upperLimit: Float?,
    var minimum: Int,
    var maximum: Int,
    var stepSize: Int,
    var unitString: String,
    val converter: ((Float) -> Float)? = null,
    var upperLimitEnabled: Boolean = true,
    var lowerLimitEnabled: Boolean = true)

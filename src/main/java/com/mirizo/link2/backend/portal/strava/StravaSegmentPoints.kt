/*
 * Holds rows of untyped values as arrays, next to a list of field names.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StravaSegmentPoints (
    val values : List<Array<Any>>,
    val fields : List<String>
        )

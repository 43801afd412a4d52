/*
 * Converts StravaPolylineMap to and from a JSON object with the keys id, polyline and
 * summary_polylineval. fromJson matches each name against a prebuilt Options table. It reads id
 * through the non-null string adapter and both polylines through the nullable one, and skips any
 * other key. toJson always writes all three keys in a fixed order.
 */
package com.mirizo.link2.backend.portal.strava

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StravaPolylineMapJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StravaPolylineMap>() {
    /**
     * The order of these names sets the indices 0, 1 and 2 that fromJson's when branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "polyline", "summary_polylineval")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "polyline"
    )

    override fun fromJson(reader: JsonReader): StravaPolylineMap {
        var id: String? = null
        var polyline: String? = null
        var summary_polylineval: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for id fails here. If the key is repeated, the last value
                // wins.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> polyline = nullableStringAdapter.fromJson(reader)
                // A polyline key may hold null or be absent; both leave the field null.
                2 -> summary_polylineval = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching the end without an id throws missingProperty, unlike a null id, which already
        // failed inside the loop.
        return StravaPolylineMap(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            polyline = polyline,
            summary_polylineval = summary_polylineval
        )
    }

    /**
     * The output keys mirror the options table, so the output of toJson can be read back by
     * fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: StravaPolylineMap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("polyline")
        nullableStringAdapter.toJson(writer, value_.polyline)
        writer.name("summary_polylineval")
        nullableStringAdapter.toJson(writer, value_.summary_polylineval)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(StravaPolylineMap)"
}

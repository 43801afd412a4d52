/*
 * Moshi adapter that turns a JSON object into a KomootPoint and back. Reading matches each name
 * against a fixed option list, skips unknown names, and fails on null or absent fields. Writing
 * emits lat, lng and alt in that order.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("UNCHECKED_CAST")
public class KomootPointJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootPoint>() {
    /**
     * The position in this list is the index selectName returns, matching the 0, 1 and 2 branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng", "alt")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "lat")

    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("KomootPoint").append(')')
    }

    public override fun fromJson(reader: JsonReader): KomootPoint {
        var lat: Float? = null
        var lng: Float? = null
        var alt: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value. For {"lat":1.5,"x":0,"lng":2,"alt":9}
            // the x pair is skipped and KomootPoint(1.5, 2.0, 9.0) results.
            when (reader.selectName(options)) {
                0 -> lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
                1 -> lng = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
                2 -> alt = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alt", "alt", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are detected only here, after the whole object has been consumed.
        return KomootPoint(
            lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
            lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
            alt = alt ?: throw Util.missingProperty("alt", "alt", reader)
        )
    }

    /**
     * Writes all three fields through the same float adapter used for reading.
     */
    public override fun toJson(writer: JsonWriter, value_: KomootPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lat")
        floatAdapter.toJson(writer, value_.lat)
        writer.name("lng")
        floatAdapter.toJson(writer, value_.lng)
        writer.name("alt")
        floatAdapter.toJson(writer, value_.alt)
        writer.endObject()
    }
}

/*
 * Reads and writes a KomootWaypoint as a JSON object with keys location and index. Each value is
 * handled by an adapter fetched once from the given Moshi when this adapter is built. fromJson
 * collects the two fields into nullable locals while looping over the keys, then builds the
 * waypoint only after the whole object is consumed. Because of this, a null value and a missing
 * key both end in an exception. toJson writes both keys in a fixed order.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for [KomootWaypoint], in the form of a generated adapter.
 */
class KomootWaypointJsonAdapter(moshi: Moshi) : JsonAdapter<KomootWaypoint>() {

    /**
     * Names are matched by position: selectName returns 0 for location, 1 for index and -1 for any
     * other key. Reordering this list means reordering the when branches below.
     */
    private val options = JsonReader.Options.of("location", "index")
    private val komootLocationAdapter: JsonAdapter<KomootLocation> =
        moshi.adapter(KomootLocation::class.java, emptySet(), "location")
    /**
     * Reads use the reader's integer parsing, so a fractional value such as 2.5 is rejected rather
     * than truncated.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "index")

    override fun toString(): String = "GeneratedJsonAdapter(KomootWaypoint)"

    override fun fromJson(reader: JsonReader): KomootWaypoint {
        var location: KomootLocation? = null
        var index: Int? = null
        reader.beginObject()
        // For {"index":3,"extra":1,"location":{...}} the loop sees 1, -1, 0: index becomes 3,
        // extra is skipped with its value, then location is read. A repeated key overwrites the
        // earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> location = komootLocationAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "location", "location", reader)
                1 -> index = intAdapter.fromJson(reader)
                    ?: throw com.squareup.moshi.internal.Util.unexpectedNull(
                        "index", "index", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // Missing-key checks run only here, after endObject, so an object lacking index fails only
        // after all its other content has been read.
        return KomootWaypoint(
            location = location
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "location", "location", reader),
            index = index
                ?: throw com.squareup.moshi.internal.Util.missingProperty(
                    "index", "index", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: KomootWaypoint?) {
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("location")
        komootLocationAdapter.toJson(writer, value.location)
        writer.name("index")
        intAdapter.toJson(writer, value.index)
        writer.endObject()
    }
}

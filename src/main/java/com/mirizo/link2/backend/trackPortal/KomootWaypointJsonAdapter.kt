/*
 * Maps KomootWaypoint to and from a JSON object with two required members, "location" and "index".
 * The nested location is handled by Moshi's KomootLocation adapter and the index by its Int
 * adapter. Members may appear in any order, and unknown ones are skipped. fromJson collects both
 * into nullable locals and builds the waypoint only after the object closes.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootWaypointJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KomootWaypoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("location", "index")

  private val komootLocationAdapter: JsonAdapter<KomootLocation> =
      moshi.adapter(KomootLocation::class.java, emptySet(), "location")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "index")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KomootWaypoint").append(')')
    }

  override fun fromJson(reader: JsonReader): KomootWaypoint {
    var location: KomootLocation? = null
    // Typed Int? rather than Int so that "not yet seen" can be told apart from a real index of 0.
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> location = komootLocationAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("location", "location", reader)
        1 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KomootWaypoint(
        location = location ?: throw Util.missingProperty("location", "location", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootWaypoint?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("location")
    komootLocationAdapter.toJson(writer, value.location)
    writer.name("index")
    intAdapter.toJson(writer, value.index)
    writer.endObject()
  }
}

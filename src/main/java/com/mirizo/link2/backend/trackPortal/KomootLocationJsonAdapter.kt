/*
 * Converts KomootLocation to and from a JSON object with the keys lat and lng. A single Float
 * adapter from the shared Moshi instance reads and writes both values. Decoding accepts the keys
 * in any order and skips unknown keys. Both keys must be present and non-null, or it throws.
 * Encoding refuses a null value and always writes lat before lng.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootLocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootLocation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lat", "lng")

  /**
   * One adapter serves both fields because each is a Float; the lat label does not restrict it to
   * that field.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "lat")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KomootLocation").append(')') }

  override fun fromJson(reader: JsonReader): KomootLocation {
    var lat: Float? = null
    var lng: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The indices follow the order given to Options.of, so 0 is lat and 1 is lng.
      when (reader.selectName(options)) {
        0 -> {
          lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        }
        1 -> {
          lng = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"lat":1.5} gets past the loop but throws here because lng is missing.
    return KomootLocation(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootLocation?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The key order is fixed, so output is always lat then lng, whatever order the input used.
    writer.name("lat")
    floatAdapter.toJson(writer, value.lat)
    writer.name("lng")
    floatAdapter.toJson(writer, value.lng)
    writer.endObject()
  }
}

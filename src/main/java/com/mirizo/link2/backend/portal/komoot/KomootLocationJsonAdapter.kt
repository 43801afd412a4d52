/*
 * Converts KomootLocation to and from a JSON object with lat and lng numbers. One Float adapter
 * from Moshi serves both fields. fromJson gathers each value into a nullable local and then throws
 * if either is null or absent. toJson writes lat before lng.
 */
package com.mirizo.link2.backend.portal.komoot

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
   * This adapter is shared by lat and lng because both are Float.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "lat")

  /**
   * 36 = 21 prefix characters + 14 for the class name + 1 parenthesis.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("KomootLocation").append(')') }

  public override fun fromJson(reader: JsonReader): KomootLocation {
    var lat: Float? = null
    var lng: Float? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either coordinate is rejected at once rather than becoming a default
        // Float.
        0 -> lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat", reader)
        1 -> lng = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"lat": 1.5} ends with lng still null, so this step fails with a
    // missing-property error for lng.
    return KomootLocation(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KomootLocation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lat")
    floatAdapter.toJson(writer, value_.lat)
    writer.name("lng")
    floatAdapter.toJson(writer, value_.lng)
    writer.endObject()
  }
}

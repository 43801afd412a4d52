/*
 * Reads and writes KomootPoint as a JSON object with float fields lat, lng and alt, delegating
 * each number to Moshi's float adapter. fromJson fills nullable locals while scanning keys, then
 * builds the point only if all three were seen.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class KomootPointJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<KomootPoint>() {
  /**
   * Each name's index is the branch number used in fromJson's when, so this order must match those
   * branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "lat",
      "lng",
      "alt",
  )

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "lat")

  /**
   * Capacity 33 is the exact length of "GeneratedJsonAdapter(KomootPoint)": 21 + 11 + 1
   * characters.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("KomootPoint").append(')') }

  override fun fromJson(reader: JsonReader): KomootPoint {
    var lat: Float? = null
    var lng: Float? = null
    var alt: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a field throws at once; a repeated key overwrites the earlier value.
        0 -> lat = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "lat",
            reader)
        1 -> lng = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lng", "lng",
            reader)
        2 -> alt = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alt", "alt",
            reader)
        else -> {
          // Unknown keys and their values are skipped, so extra fields in the input are tolerated.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three keys absent from the object throws a missing-property error here.
    return KomootPoint(
        lat = lat ?: throw Util.missingProperty("lat", "lat", reader),
        lng = lng ?: throw Util.missingProperty("lng", "lng", reader),
        alt = alt ?: throw Util.missingProperty("alt", "alt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootPoint?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in lat, lng, alt order, whatever order they were read in.
    writer.beginObject()
    writer.name("lat")
    floatAdapter.toJson(writer, value.lat)
    writer.name("lng")
    floatAdapter.toJson(writer, value.lng)
    writer.name("alt")
    floatAdapter.toJson(writer, value.alt)
    writer.endObject()
  }
}

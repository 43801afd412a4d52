/*
 * Reads and writes SearchManagerResponseGeometry JSON objects with Moshi: a nullable type string
 * plus a nullable list of coordinate numbers. Both fields are optional and are written back in a
 * fixed order.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchManagerResponseGeometryJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchManagerResponseGeometry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "coordinates")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * Float::class.javaObjectType supplies the boxed Float as the list's element type, so
   * coordinates are held at single precision.
   */
  private val nullableListOfFloatAdapter: JsonAdapter<List<Float>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "coordinates")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("SearchManagerResponseGeometry").append(')') }

  /**
   * A missing or null key yields a null field; unknown keys are skipped, and a repeated key keeps
   * its last value.
   */
  override fun fromJson(reader: JsonReader): SearchManagerResponseGeometry {
    var type: String? = null
    var coordinates: List<Float>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> coordinates = nullableListOfFloatAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SearchManagerResponseGeometry(
      type = type,
      coordinates = coordinates
    )
  }

  /**
   * Throws on a null geometry rather than writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SearchManagerResponseGeometry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("coordinates")
    nullableListOfFloatAdapter.toJson(writer, value_.coordinates)
    writer.endObject()
  }
}

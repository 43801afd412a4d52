/*
 * Reads and writes SearchManagerResponseFeature JSON objects with Moshi, handing the geometry and
 * properties sub-objects to their own adapters. Every field is optional, so fromJson never throws
 * for an absent or null key. toJson writes all three keys in a fixed order.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SearchManagerResponseFeatureJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchManagerResponseFeature>() {
  /**
   * Indices 0 to 2 match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "geometry", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableSearchManagerResponseGeometryAdapter:
      JsonAdapter<SearchManagerResponseGeometry?> =
      moshi.adapter(SearchManagerResponseGeometry::class.java, emptySet(), "geometry")

  private val nullableSearchManagerResponsePropertiesAdapter:
      JsonAdapter<SearchManagerResponseProperties?> =
      moshi.adapter(SearchManagerResponseProperties::class.java, emptySet(), "properties")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SearchManagerResponseFeature").append(')') }

  /**
   * An absent key and an explicit JSON null both leave a field null. Unknown keys are skipped
   * together with their values, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): SearchManagerResponseFeature {
    var type: String? = null
    var geometry: SearchManagerResponseGeometry? = null
    var properties: SearchManagerResponseProperties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> geometry = nullableSearchManagerResponseGeometryAdapter.fromJson(reader)
        2 -> properties = nullableSearchManagerResponsePropertiesAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SearchManagerResponseFeature(
      type = type,
      geometry = geometry,
      properties = properties
    )
  }

  /**
   * Rejects a null feature; this adapter must be wrapped with nullSafe() to write one.
   */
  override fun toJson(writer: JsonWriter, value_: SearchManagerResponseFeature?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("geometry")
    nullableSearchManagerResponseGeometryAdapter.toJson(writer, value_.geometry)
    writer.name("properties")
    nullableSearchManagerResponsePropertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}

/*
 * Converts SearchManagerResponse objects to and from JSON with Moshi, handling only the "features"
 * key. One list adapter, built once from the supplied Moshi instance, does the element work in
 * both directions. Reading tolerates and discards any other keys, while writing always emits
 * exactly one "features" entry.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchManagerResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchManagerResponse>() {
  /**
   * Index 0 here is the "features" name; selectName returns -1 for any name not in this list,
   * which drives the skip branch below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("features")

  private val nullableListOfSearchManagerResponseFeatureAdapter:
      JsonAdapter<List<SearchManagerResponseFeature>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      SearchManagerResponseFeature::class.java), emptySet(), "features")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SearchManagerResponse").append(')') }

  override fun fromJson(reader: JsonReader): SearchManagerResponse {
    var features: List<SearchManagerResponseFeature>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing key or a JSON null leaves features null; if the key repeats, the later value
        // overwrites the earlier one.
        0 -> features = nullableListOfSearchManagerResponseFeatureAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next hasNext/selectName would
          // read it as a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SearchManagerResponse(
        features = features)
  }

  override fun toJson(writer: JsonWriter, value_: SearchManagerResponse?) {
    if (value_ == null) {
      // This adapter refuses a null root value instead of writing JSON null; callers needing that
      // must use a nullSafe wrapper.
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("features")
    nullableListOfSearchManagerResponseFeatureAdapter.toJson(writer, value_.features)
    writer.endObject()
  }
}

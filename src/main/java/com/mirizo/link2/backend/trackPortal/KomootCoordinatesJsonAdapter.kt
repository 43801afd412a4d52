/*
 * Converts KomootCoordinates to and from a JSON object whose only known key, items, holds a list
 * of KomootPoint. Both directions pass the list to an element adapter taken from the shared Moshi
 * instance when this adapter is built. Decoding reads keys in any order, skips unknown ones, and
 * fails if items is null or absent. Encoding refuses a null value and writes the single items
 * field.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootCoordinatesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootCoordinates>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * Resolved once here, so each parse reuses the same list adapter instead of looking it up again.
   */
  private val listOfKomootPointAdapter: JsonAdapter<List<KomootPoint>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KomootPoint::class.java), emptySet(),
      "items")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("KomootCoordinates").append(')') }

  override fun fromJson(reader: JsonReader): KomootCoordinates {
    var items: List<KomootPoint>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, so 0 means items and -1 means any other key.
      when (reader.selectName(options)) {
        0 -> {
          // If items appears twice, the later value overwrites the earlier one.
          items = listOfKomootPointAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
              "items", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value keeps the reader positioned at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {} or {"other":1} throws here because items was never set.
    return KomootCoordinates(
        items = items ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootCoordinates?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfKomootPointAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}

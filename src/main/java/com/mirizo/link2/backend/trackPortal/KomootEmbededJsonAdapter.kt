/*
 * Converts KomootEmbeded to and from a JSON object whose only known key, tours, holds a list of
 * KomootTour. A list adapter built once from the shared Moshi instance handles every element.
 * Decoding reads keys in any order and ignores unknown ones. It throws if tours is null or
 * missing. Encoding refuses a null value and writes only the tours field.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class KomootEmbededJsonAdapter(
    moshi: Moshi
) : JsonAdapter<KomootEmbeded>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tours")

  private val listOfKomootTourAdapter: JsonAdapter<List<KomootTour>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, KomootTour::class.java), emptySet(),
      "tours")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("KomootEmbeded").append(')') }

  override fun fromJson(reader: JsonReader): KomootEmbeded {
    var tours: List<KomootTour>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 matches tours, and -1 stands for any key that is not in options.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null fails at once, while a missing key fails later at construction.
          tours = listOfKomootTourAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tours",
              "tours", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value are consumed before the loop goes on.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"page":1} ends the loop with tours still null and throws here.
    return KomootEmbeded(
        tours = tours ?: throw Util.missingProperty("tours", "tours", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootEmbeded?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tours")
    listOfKomootTourAdapter.toJson(writer, value.tours)
    writer.endObject()
  }
}

/*
 * Reads and writes KomootEmbeded JSON objects that hold a required tours array. fromJson scans the
 * keys and passes the tours value to a list adapter that Moshi builds for List<KomootTourData>. It
 * rejects a tours value that is null or missing. toJson writes that single field.
 */
package com.mirizo.link2.backend.portal.komoot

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

  /**
   * A parameterized type is needed because the element type of List is erased at runtime; this
   * asks Moshi for an adapter of KomootTourData lists.
   */
  private val listOfKomootTourDataAdapter: JsonAdapter<List<KomootTourData>> =
      moshi.adapter<List<KomootTourData>>(Types.newParameterizedType(List::class.java,
      KomootTourData::class.java), emptySet(), "tours")

  /**
   * 35 = 21 prefix characters + 13 for the class name + 1 parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("KomootEmbeded").append(')') }

  public override fun fromJson(reader: JsonReader): KomootEmbeded {
    var tours: List<KomootTourData>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for tours fails right here with an unexpected-null error instead
        // of being stored.
        0 -> tours = listOfKomootTourDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("tours", "tours", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, tours is still null and a missing-property error is thrown. For
    // example, {} fails here.
    return KomootEmbeded(
        tours = tours ?: throw Util.missingProperty("tours", "tours", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KomootEmbeded?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tours")
    listOfKomootTourDataAdapter.toJson(writer, value_.tours)
    writer.endObject()
  }
}

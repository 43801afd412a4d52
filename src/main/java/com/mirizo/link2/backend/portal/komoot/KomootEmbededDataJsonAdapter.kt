/*
 * Converts KomootEmbededData to and from a JSON object with two optional fields. fromJson walks
 * the object key by key and matches each name against options. It hands each matched value to a
 * field adapter obtained from the Moshi instance at construction. toJson writes both fields back
 * in a fixed order, coordinates first.
 */
package com.mirizo.link2.backend.portal.komoot

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KomootEmbededDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KomootEmbededData>() {
  /**
   * The order of names fixes what selectName returns: 0 means coordinates, 1 means directions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "directions")

  private val nullableKomootCoordinatesAdapter: JsonAdapter<KomootCoordinates?> =
      moshi.adapter<KomootCoordinates?>(KomootCoordinates::class.java, emptySet(), "coordinates")

  private val nullableKomootDirectionsAdapter: JsonAdapter<KomootDirections?> =
      moshi.adapter<KomootDirections?>(KomootDirections::class.java, emptySet(), "directions")

  /**
   * The capacity 39 equals the finished string's length: 21 prefix characters, 17 for the class
   * name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("KomootEmbededData").append(')') }

  public override fun fromJson(reader: JsonReader): KomootEmbededData {
    var coordinates: KomootCoordinates? = null
    var directions: KomootDirections? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coordinates = nullableKomootCoordinatesAdapter.fromJson(reader)
        1 -> directions = nullableKomootDirectionsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys leave a field null, so an empty object {} yields both fields null; no
    // missing-property check applies here. A repeated key keeps the last value read.
    return KomootEmbededData(
        coordinates = coordinates,
        directions = directions,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: KomootEmbededData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are emitted for every value; how a null field is written is left to the field
    // adapter and the writer.
    writer.name("coordinates")
    nullableKomootCoordinatesAdapter.toJson(writer, value_.coordinates)
    writer.name("directions")
    nullableKomootDirectionsAdapter.toJson(writer, value_.directions)
    writer.endObject()
  }
}

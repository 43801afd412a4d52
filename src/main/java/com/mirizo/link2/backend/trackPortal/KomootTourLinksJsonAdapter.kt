/*
 * Maps KomootTourLinks to and from a JSON object with the members "coordinates", "surfaces" and
 * "directions". All three share one nullable KomootTourLink adapter, so unlike the single-link
 * adapter nothing here is required: a missing or null member leaves that property null, and
 * reading never fails for absence. Unknown members are skipped, and toJson always writes all three
 * names in this fixed order.
 */
package com.mirizo.link2.backend.trackPortal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class KomootTourLinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<KomootTourLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coordinates", "surfaces",
      "directions")

  /**
   * One adapter serves all three properties. The "coordinates" name passed here is only the field
   * name Moshi uses in error messages, even when reading the other two.
   */
  private val nullableKomootTourLinkAdapter: JsonAdapter<KomootTourLink?> =
      moshi.adapter(KomootTourLink::class.java, emptySet(), "coordinates")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("KomootTourLinks").append(')')
    }

  override fun fromJson(reader: JsonReader): KomootTourLinks {
    var coordinates: KomootTourLink? = null
    var surfaces: KomootTourLink? = null
    var directions: KomootTourLink? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> coordinates = nullableKomootTourLinkAdapter.fromJson(reader)
        1 -> surfaces = nullableKomootTourLinkAdapter.fromJson(reader)
        2 -> directions = nullableKomootTourLinkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return KomootTourLinks(
        coordinates = coordinates,
        surfaces = surfaces,
        directions = directions
    )
  }

  override fun toJson(writer: JsonWriter, value: KomootTourLinks?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coordinates")
    nullableKomootTourLinkAdapter.toJson(writer, value.coordinates)
    writer.name("surfaces")
    nullableKomootTourLinkAdapter.toJson(writer, value.surfaces)
    writer.name("directions")
    nullableKomootTourLinkAdapter.toJson(writer, value.directions)
    writer.endObject()
  }
}

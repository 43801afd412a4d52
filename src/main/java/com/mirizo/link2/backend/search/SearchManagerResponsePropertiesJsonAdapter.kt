/*
 * Converts SearchManagerResponseProperties to and from JSON with Moshi, field by field. Reading
 * matches each key against a fixed name table by position and routes the value to one of two
 * shared adapters, one for the thirteen string fields and one for the float list. Writing emits
 * all fourteen keys in a fixed order, whatever order they were read in.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SearchManagerResponsePropertiesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SearchManagerResponseProperties>() {
  /**
   * The position of each name is the index tested in fromJson, so inserting or reordering a name
   * shifts every later branch; for example "osm_id" is 12 and "extent" is 13.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "street", "housenumber",
      "postcode", "city", "state", "county", "country", "countrycode", "osm_key", "osm_value",
      "osm_type", "osm_id", "extent")

  /**
   * A single string adapter serves all thirteen string fields; the "name" argument only labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * The list's element type uses the boxed Float class, since list elements are stored as objects
   * and not as primitive floats.
   */
  private val nullableListOfFloatAdapter: JsonAdapter<List<Float>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Float::class.javaObjectType),
      emptySet(), "extent")

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SearchManagerResponseProperties").append(')') }

  override fun fromJson(reader: JsonReader): SearchManagerResponseProperties {
    // Every local starts as null, so any key that never appears in the input ends up null in the
    // constructed object.
    var name: String? = null
    var street: String? = null
    var housenumber: String? = null
    var postcode: String? = null
    var city: String? = null
    var state: String? = null
    var county: String? = null
    var country: String? = null
    var countrycode: String? = null
    var osm_key: String? = null
    var osm_value: String? = null
    var osm_type: String? = null
    var osm_id: String? = null
    var extent: List<Float>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes the key and returns its index in options, or -1 when the key is not
      // listed.
      when (reader.selectName(options)) {
        0 -> name = nullableStringAdapter.fromJson(reader)
        1 -> street = nullableStringAdapter.fromJson(reader)
        2 -> housenumber = nullableStringAdapter.fromJson(reader)
        3 -> postcode = nullableStringAdapter.fromJson(reader)
        4 -> city = nullableStringAdapter.fromJson(reader)
        5 -> state = nullableStringAdapter.fromJson(reader)
        6 -> county = nullableStringAdapter.fromJson(reader)
        7 -> country = nullableStringAdapter.fromJson(reader)
        8 -> countrycode = nullableStringAdapter.fromJson(reader)
        9 -> osm_key = nullableStringAdapter.fromJson(reader)
        10 -> osm_value = nullableStringAdapter.fromJson(reader)
        11 -> osm_type = nullableStringAdapter.fromJson(reader)
        12 -> osm_id = nullableStringAdapter.fromJson(reader)
        // extent is read as a list of floats; a JSON null here leaves it null rather than empty.
        13 -> extent = nullableListOfFloatAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader positioned at the next key, so
          // unknown entries of any shape, such as nested objects, are discarded.
          reader.skipValue()
        }
      }
    }
    // endObject requires the loop to have consumed every entry, which the skip branch guarantees
    // for unlisted keys.
    reader.endObject()
    // A repeated key keeps only its last value, because each branch overwrites its local.
    return SearchManagerResponseProperties(
        name = name,
        street = street,
        housenumber = housenumber,
        postcode = postcode,
        city = city,
        state = state,
        county = county,
        country = country,
        countrycode = countrycode,
        osm_key = osm_key,
        osm_value = osm_value,
        osm_type = osm_type,
        osm_id = osm_id,
        extent = extent)
  }

  override fun toJson(writer: JsonWriter, value_: SearchManagerResponseProperties?) {
    // A null root value is rejected here; callers that need JSON null must wrap this adapter with
    // nullSafe.
    if (value_ == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and each one is written even when
    // its value is null.
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value_.street)
    writer.name("housenumber")
    nullableStringAdapter.toJson(writer, value_.housenumber)
    writer.name("postcode")
    nullableStringAdapter.toJson(writer, value_.postcode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value_.city)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value_.state)
    writer.name("county")
    nullableStringAdapter.toJson(writer, value_.county)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value_.country)
    writer.name("countrycode")
    nullableStringAdapter.toJson(writer, value_.countrycode)
    writer.name("osm_key")
    nullableStringAdapter.toJson(writer, value_.osm_key)
    writer.name("osm_value")
    nullableStringAdapter.toJson(writer, value_.osm_value)
    writer.name("osm_type")
    nullableStringAdapter.toJson(writer, value_.osm_type)
    writer.name("osm_id")
    nullableStringAdapter.toJson(writer, value_.osm_id)
    writer.name("extent")
    nullableListOfFloatAdapter.toJson(writer, value_.extent)
    writer.endObject()
  }
}

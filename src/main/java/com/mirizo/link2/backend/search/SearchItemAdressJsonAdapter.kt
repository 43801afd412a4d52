/*
 * Reads and writes SearchItemAdress as a JSON object of eight nullable string fields with Moshi.
 * fromJson records in a bit mask which keys appeared and uses it to choose between the plain
 * constructor and a cached reflective constructor that fills in defaults. toJson always writes all
 * eight keys in a fixed order, handing null fields to the string adapter.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchItemAdressJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItemAdress>() {
  /**
   * The key order here fixes the indices selectName returns: 0 for houseNumber through 7 for
   * state. The branches and mask bits in fromJson depend on these indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("houseNumber", "street",
      "name", "postcode", "city", "county", "country", "state")

  /**
   * One nullable String adapter serves all eight fields, for both reading and writing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "houseNumber")

  @Volatile
  private var constructorRef: Constructor<SearchItemAdress>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SearchItemAdress").append(')') }

  override fun fromJson(reader: JsonReader): SearchItemAdress {
    var houseNumber: String? = null
    var street: String? = null
    var name: String? = null
    var postcode: String? = null
    var city: String? = null
    var county: String? = null
    var country: String? = null
    var state: String? = null
    // All bits start set. Each key read clears its own bit, from houseNumber (value 1) through
    // state (value 128), so a bit still set marks a parameter left to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A key not in options has its value skipped, so extra fields in the input do not stop
          // parsing.
          reader.skipValue()
        }
        0 -> {
          houseNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          street = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          postcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          county = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          country = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
      }
    }
    reader.endObject()
    // The low eight bits are all clear only when every key appeared, so the direct call is enough.
    // JSON holding only city leaves mask 0xffffffef and takes the reflective path.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      SearchItemAdress(
        houseNumber = houseNumber,
        street = street,
        name = name,
        postcode = postcode,
        city = city,
        county = county,
        country = country,
        state = state
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<SearchItemAdress> = this.constructorRef ?:
          SearchItemAdress::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells this constructor which parameters get their declared defaults. The trailing
      // null fills the marker parameter.
      localConstructor.newInstance(
          houseNumber,
          street,
          name,
          postcode,
          city,
          county,
          country,
          state,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: SearchItemAdress?) {
    if (value == null) {
      // The signature allows null, but this adapter only writes non-null addresses.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("houseNumber")
    // A null field goes to the string adapter, so the writer's serializeNulls setting decides
    // whether the key appears with null or is dropped.
    nullableStringAdapter.toJson(writer, value.houseNumber)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("postcode")
    nullableStringAdapter.toJson(writer, value.postcode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("county")
    nullableStringAdapter.toJson(writer, value.county)
    writer.name("country")
    nullableStringAdapter.toJson(writer, value.country)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.endObject()
  }
}

/*
 * Converts SearchItem objects to and from JSON objects with Moshi, using a per-type adapter
 * created once when the adapter is built. Reading collects the fields into locals and uses a
 * bitmask to track which of the four defaulted parameters appeared. It then builds the item with
 * the normal constructor, or, when any default is needed, with Kotlin's synthetic defaults
 * constructor, which it finds by reflection and caches in constructorRef. Writing emits all nine
 * fields in a fixed order.
 */
package com.mirizo.link2.backend.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchItemJsonAdapter(moshi: Moshi) : JsonAdapter<SearchItem>() {
  /**
   * Name indices 0 to 8 here must match the branches in fromJson, so reordering or inserting names
   * changes which local each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "query", "name",
      "latitude", "longitude", "isFavored", "type", "address", "routingType")

  /**
   * Used for id, query and name, which are required and must not be JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "latitude")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFavored")

  /**
   * Shared by type and routingType, and accepts JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  private val nullableSearchItemAdressAdapter: JsonAdapter<SearchItemAdress?> =
      moshi.adapter(SearchItemAdress::class.java, emptySet(), "address")

  @Volatile
  private var constructorRef: Constructor<SearchItem>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SearchItem").append(')') }

  override fun fromJson(reader: JsonReader): SearchItem {
    var id: String? = null
    var query: String? = null
    var name: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    // This false is only a placeholder: when isFavored is absent, its mask bit stays set and the
    // constructor's own default is used instead.
    var isFavored: Boolean = false
    var type: String? = null
    var address: SearchItemAdress? = null
    var routingType: String? = null
    // Bits 5 to 8 stand for isFavored, type, address and routingType. Starting at -1 marks every
    // one as needing its default, and each key that is present clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key present with JSON null throws unexpectedNull here, while an absent required key
        // throws missingProperty after the loop; a repeated key overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> query = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("query", "query",
            reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        3 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
            "latitude", reader)
        4 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
            "longitude", reader)
        5 -> {
          isFavored = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavored",
              "isFavored", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          address = nullableSearchItemAdressAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          routingType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffe1f is -1 with bits 5 to 8 cleared, meaning all four defaulted keys were present. For
    // example, a body with only isFavored and type gives 0xffffff9f, so the reflective branch runs
    // and address and routingType keep their defaults.
    if (mask0 == 0xfffffe1f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SearchItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        query = query ?: throw Util.missingProperty("query", "query", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
        longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
        isFavored = isFavored,
        type = type,
        address = address,
        routingType = routingType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchItem> = this.constructorRef ?:
          SearchItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Double::class.java, Double::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, SearchItemAdress::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // A parameter whose mask bit is still set ignores the value passed here, such as the null
      // for an absent address.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          query ?: throw Util.missingProperty("query", "query", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
          longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
          isFavored,
          type,
          address,
          routingType,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Throws on a null item; every field, including null optional ones, goes to its adapter in the
   * declared order.
   */
  override fun toJson(writer: JsonWriter, value_: SearchItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("query")
    stringAdapter.toJson(writer, value_.query)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value_.latitude)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value_.longitude)
    writer.name("isFavored")
    booleanAdapter.toJson(writer, value_.isFavored)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("address")
    nullableSearchItemAdressAdapter.toJson(writer, value_.address)
    writer.name("routingType")
    nullableStringAdapter.toJson(writer, value_.routingType)
    writer.endObject()
  }
}

/*
 * Converts between JSON and SigmaCloudResponseList, where type and dataList are required and
 * dataType is optional with a default of null. fromJson reads known keys into locals, skips the
 * rest, and tracks in a bit mask whether dataType was seen. When it was, the constructor is called
 * directly. Otherwise the default-argument constructor, cached in constructorRef, is invoked
 * reflectively with the mask so the default applies.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SigmaCloudResponseListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudResponseList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "dataList", "dataType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val listOfSigmaCloudDataAdapter: JsonAdapter<List<SigmaCloudData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SigmaCloudData::class.java),
      emptySet(), "dataList")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "dataType")

  /**
   * Filled on the first object lacking dataType and reused after that; volatile makes a stored
   * reference visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<SigmaCloudResponseList>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SigmaCloudResponseList)"

  override fun fromJson(reader: JsonReader): SigmaCloudResponseList {
    var type: String? = null
    var dataList: List<SigmaCloudData>? = null
    var dataType: String? = null
    // A set bit marks a defaulted parameter that was absent from the JSON.
    var bitColumns: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        1 -> {
          dataList = listOfSigmaCloudDataAdapter.fromJson(reader)
          // Rejects a JSON null for dataList with a JsonDataException; unlike dataType, null is
          // not an allowed value here.
          if (dataList == null) {
            throw Util.unexpectedNull("dataList", "dataList", reader)
          }
        }
        2 -> {
          dataType = nullableStringAdapter.fromJson(reader)
          // Bit 2 is dataType's parameter position. Clearing it records that the key appeared,
          // even with a null value.
          bitColumns = bitColumns and 0xFFFFFFFB.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"type":"a","dataList":[]} leaves the mask at -1, which differs from 0xFFFFFFFB.
    // The reflective path then runs with bit 2 set, and dataType takes its default.
    if (bitColumns == 0xFFFFFFFB.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SigmaCloudResponseList(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          dataList = dataList ?: throw Util.missingProperty("dataList", "dataList", reader),
          dataType = dataType
      )
    } else {
      val localConstructor: Constructor<SigmaCloudResponseList> = this.constructorRef ?:
          SigmaCloudResponseList::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Missing required keys throw here, before the mask and the null marker argument are passed.
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          dataList ?: throw Util.missingProperty("dataList", "dataList", reader),
          dataType,
          bitColumns,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SigmaCloudResponseList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("dataList")
    listOfSigmaCloudDataAdapter.toJson(writer, value_.dataList)
    writer.name("dataType")
    nullableStringAdapter.toJson(writer, value_.dataType)
    writer.endObject()
  }
}

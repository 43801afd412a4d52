/*
 * Reads and writes SigmaCloudFilteredDataList as a JSON object with the keys type, lastSync, list,
 * deviceGUID and dataType. fromJson collects each known key into a local through an adapter per
 * value type, skips unknown keys, and clears a bit for each optional key it sees. After the object
 * closes, it calls the constructor directly when all three optional keys were present. Otherwise
 * it calls Kotlin's default-argument constructor through reflection with the bit mask, so absent
 * keys take their declared defaults. The reflected constructor is cached in constructorRef across
 * calls.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SigmaCloudFilteredDataListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudFilteredDataList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "lastSync", "list",
      "deviceGUID", "dataType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastSync")

  private val nullableListOfSigmaCloudDataAdapter:
      JsonAdapter<List<SigmaCloudData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SigmaCloudData::class.java), emptySet(),
      "list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceGUID")

  /**
   * Holds the cached default-argument constructor. Volatile makes a value stored by one thread
   * visible to others, and concurrent first calls may each look it up before one of them stores
   * it.
   */
  @Volatile
  private var constructorRef: Constructor<SigmaCloudFilteredDataList>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SigmaCloudFilteredDataList)"

  override fun fromJson(reader: JsonReader): SigmaCloudFilteredDataList {
    var type: String? = null
    var lastSync: Long? = null
    var list: List<SigmaCloudData>? = null
    var deviceGUID: String? = null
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
          lastSync = longAdapter.fromJson(reader)
          if (lastSync == null) {
            throw Util.unexpectedNull("lastSync", "lastSync", reader)
          }
        }
        2 -> {
          list = nullableListOfSigmaCloudDataAdapter.fromJson(reader)
          // Bit 2 matches list's position in the constructor. It is cleared even when the JSON
          // value is null, since a present null still counts as given.
          bitColumns = bitColumns and 0xFFFFFFFB.toInt()
        }
        3 -> {
          deviceGUID = nullableStringAdapter.fromJson(reader)
          bitColumns = bitColumns and 0xFFFFFFF7.toInt()
        }
        4 -> {
          dataType = nullableStringAdapter.fromJson(reader)
          bitColumns = bitColumns and 0xFFFFFFEF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE3 is -1 with bits 2, 3 and 4 cleared, so it means every optional key appeared.
    // Example: JSON lacking deviceGUID leaves 0xFFFFFFEB, which fails this test and takes the
    // reflective path.
    if (bitColumns == 0xFFFFFFE3.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SigmaCloudFilteredDataList(
          type = type ?: throw Util.missingProperty("type", "type", reader),
          lastSync = lastSync ?: throw Util.missingProperty("lastSync", "lastSync", reader),
          list = list,
          deviceGUID = deviceGUID,
          dataType = dataType
      )
    } else {
      // The looked-up signature is the declared parameters plus an Int mask and the marker type.
      // Bits 0 and 1 stay set but have no effect, because type and lastSync have no defaults.
      val localConstructor: Constructor<SigmaCloudFilteredDataList> = this.constructorRef ?:
          SigmaCloudFilteredDataList::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaPrimitiveType, List::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          type ?: throw Util.missingProperty("type", "type", reader),
          lastSync ?: throw Util.missingProperty("lastSync", "lastSync", reader),
          list,
          deviceGUID,
          dataType,
          bitColumns,
          null
      )
    }
  }

  /**
   * Writes all five names every time. Whether a null list, deviceGUID or dataType appears as null
   * or is dropped is decided by the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SigmaCloudFilteredDataList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("lastSync")
    longAdapter.toJson(writer, value_.lastSync)
    writer.name("list")
    nullableListOfSigmaCloudDataAdapter.toJson(writer, value_.list)
    writer.name("deviceGUID")
    nullableStringAdapter.toJson(writer, value_.deviceGUID)
    writer.name("dataType")
    nullableStringAdapter.toJson(writer, value_.dataType)
    writer.endObject()
  }
}

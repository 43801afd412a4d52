/*
 * Converts SigmaCloudDataList to and from JSON with Moshi. type and lastSync are required. list
 * and deviceGUID are tracked in a mask that chooses between the primary constructor and a cached
 * reflected default-argument constructor. The list field is parsed by a Moshi adapter for
 * List<SigmaCloudData>, which decodes each element as a SigmaCloudData record.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SigmaCloudDataListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudDataList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "lastSync",
      "list", "deviceGUID")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "lastSync")

  /**
   * It is built from a parameterized List<SigmaCloudData> type so that each element is decoded as
   * SigmaCloudData rather than as a raw map.
   */
  private val nullableListOfSigmaCloudDataAdapter: JsonAdapter<List<SigmaCloudData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SigmaCloudData::class.java),
      emptySet(), "list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "deviceGUID")

  @Volatile
  private var constructorRef: Constructor<SigmaCloudDataList>? = null

  /**
   * Capacity 40 matches the text length: 21 + 18 + 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SigmaCloudDataList").append(')')
    }

  override fun fromJson(reader: JsonReader): SigmaCloudDataList {
    var type: String? = null
    var lastSync: Long? = null
    var list: List<SigmaCloudData>? = null
    var deviceGUID: String? = null
    // Only bits 2 (list) and 3 (deviceGUID) are ever cleared; the required fields at positions 0
    // and 1 leave their bits set.
    var mask0 = -1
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
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            deviceGUID = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 means both optional keys appeared, so all four values are passed directly. For
    // example, a body with only type and lastSync keeps the mask at -1 and goes to the reflected
    // constructor, where list and deviceGUID default to null.
    if (mask0 == 0xfffffff3.toInt()) {
        return SigmaCloudDataList(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        lastSync = lastSync ?: throw Util.missingProperty("lastSync", "lastSync", reader),
        list = list,
        deviceGUID = deviceGUID
        )
    } else {
        // The signature is String, long, List, String, the int mask and the default-constructor
        // marker, matching Kotlin's synthetic default-argument constructor. It is resolved once
        // and stored in constructorRef.
        val localConstructor = this.constructorRef ?:
          SigmaCloudDataList::class.java.getDeclaredConstructor(String::class.java,
            Long::class.javaPrimitiveType, List::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        lastSync ?: throw Util.missingProperty("lastSync", "lastSync", reader),
        list,
        deviceGUID,
        mask0,
        null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: SigmaCloudDataList?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("lastSync")
    longAdapter.toJson(writer, value.lastSync)
    writer.name("list")
    // A null list goes through the nullable list adapter, so it is written as JSON null or
    // dropped, depending on serializeNulls.
    nullableListOfSigmaCloudDataAdapter.toJson(writer, value.list)
    writer.name("deviceGUID")
    nullableStringAdapter.toJson(writer, value.deviceGUID)
    writer.endObject()
  }
}

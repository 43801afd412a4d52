/*
 * Converts SigmaCloudData to and from JSON with Moshi. fromJson accepts keys in any order and
 * rejects a null or absent GUID or modificationDate. It records in a bit mask which optional
 * fields appeared. If all four appeared, it calls the primary constructor; otherwise it calls a
 * reflected default-argument constructor, cached in constructorRef, which fills in the rest.
 * toJson writes all six keys in a fixed order.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SigmaCloudDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudData>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson must
   * follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("GUID",
      "modificationDate", "toDelete", "url", "status", "activityDate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "GUID")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "modificationDate")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "toDelete")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "activityDate")

  @Volatile
  private var constructorRef: Constructor<SigmaCloudData>? = null

  /**
   * Capacity 36 equals the final text length: 21 + 14 + 1.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SigmaCloudData").append(')')
    }

  override fun fromJson(reader: JsonReader): SigmaCloudData {
    var guid: String? = null
    var modificationDate: Long? = null
    var toDelete: Boolean? = null
    var url: String? = null
    var status: String? = null
    var activityDate: Long? = null
    // Starts with every bit set. Bit i is cleared when constructor parameter i is read, and only
    // parameters 2 to 5, the optional ones, are tracked.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            guid = stringAdapter.fromJson(reader)
            // A JSON null for a required field fails here; an absent key fails later with
            // missingProperty.
            if (guid == null) {
                throw Util.unexpectedNull("GUID", "GUID", reader)
            }
        }
        1 -> {
            modificationDate = longAdapter.fromJson(reader)
            if (modificationDate == null) {
                throw Util.unexpectedNull("modificationDate", "modificationDate", reader)
            }
        }
        2 -> {
            toDelete = nullableBooleanAdapter.fromJson(reader)
            // 0xfffffffb clears bit 2, which marks toDelete as supplied even when its value was
            // JSON null.
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            url = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            status = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            activityDate = nullableLongAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc3 has bits 2 to 5 cleared, so it matches only when all four optional keys were
    // present. For example, if only url is present, the mask is 0xfffffff7 and the else branch
    // runs.
    if (mask0 == 0xffffffc3.toInt()) {
        return SigmaCloudData(
        GUID = guid ?: throw Util.missingProperty("GUID", "GUID", reader),
        modificationDate = modificationDate ?:
          throw Util.missingProperty("modificationDate", "modificationDate", reader),
        toDelete = toDelete,
        url = url,
        status = status,
        activityDate = activityDate
        )
    } else {
        // The synthetic constructor takes the six values, the mask and a marker. Any mask bit
        // still set tells it to replace that parameter with its default, which is null for every
        // optional field here.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = this.constructorRef ?:
          SigmaCloudData::class.java.getDeclaredConstructor(String::class.java,
            Long::class.javaPrimitiveType, Boolean::class.javaObjectType, String::class.java,
            String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
        return localConstructor.newInstance(
        guid ?: throw Util.missingProperty("GUID", "GUID", reader),
        modificationDate ?: throw Util.missingProperty("modificationDate",
          "modificationDate", reader),
        toDelete,
        url,
        status,
        activityDate,
        mask0,
        null
        )
    }
  }

  override fun toJson(writer: JsonWriter, value: SigmaCloudData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("GUID")
    stringAdapter.toJson(writer, value.GUID)
    writer.name("modificationDate")
    longAdapter.toJson(writer, value.modificationDate)
    writer.name("toDelete")
    // Null optional values go through the nullable adapters; whether their keys are emitted
    // depends on the writer's serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value.toDelete)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("activityDate")
    nullableLongAdapter.toJson(writer, value.activityDate)
    writer.endObject()
  }
}

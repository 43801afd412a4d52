/*
 * Converts between JSON and SigmaCloudResponseHeader, whose two keys, dataTimestamp and dataLists,
 * are both required. fromJson reads them in any order into nullable locals and skips other keys.
 * Each value goes to a Long adapter or to a List adapter that in turn uses the
 * SigmaCloudResponseList adapter. Only after endObject does it check that both keys were seen, and
 * it then calls the constructor directly, since no parameter has a default.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SigmaCloudResponseHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudResponseHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataTimestamp", "dataLists")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "dataTimestamp")

  private val listOfSigmaCloudResponseListAdapter: JsonAdapter<List<SigmaCloudResponseList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SigmaCloudResponseList::class.java),
      emptySet(), "dataLists")

  override fun toString(): String = "GeneratedJsonAdapter(SigmaCloudResponseHeader)"

  override fun fromJson(reader: JsonReader): SigmaCloudResponseHeader {
    var dataTimestamp: Long? = null
    var dataLists: List<SigmaCloudResponseList>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dataTimestamp = longAdapter.fromJson(reader)
          if (dataTimestamp == null) {
            throw Util.unexpectedNull("dataTimestamp", "dataTimestamp", reader)
          }
        }
        // An explicit null list fails, while an empty JSON array is accepted and yields an empty
        // list.
        1 -> dataLists = listOfSigmaCloudResponseListAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dataLists", "dataLists", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SigmaCloudResponseHeader(
        dataTimestamp = dataTimestamp ?: throw Util.missingProperty("dataTimestamp",
            "dataTimestamp", reader),
        dataLists = dataLists ?: throw Util.missingProperty("dataLists", "dataLists", reader)
    )
  }

  /**
   * A null header is refused rather than written as JSON null; callers needing that must wrap the
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: SigmaCloudResponseHeader?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataTimestamp")
    longAdapter.toJson(writer, value_.dataTimestamp)
    writer.name("dataLists")
    listOfSigmaCloudResponseListAdapter.toJson(writer, value_.dataLists)
    writer.endObject()
  }
}

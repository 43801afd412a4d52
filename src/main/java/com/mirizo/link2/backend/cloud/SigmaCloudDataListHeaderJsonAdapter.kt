/*
 * Reads and writes SigmaCloudDataListHeader as a JSON object holding one dataList object, and
 * hands that object's contents to Moshi's adapter for SigmaCloudDataList.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SigmaCloudDataListHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudDataListHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataList")

  private val sigmaCloudDataListAdapter: JsonAdapter<SigmaCloudDataList> =
      moshi.adapter(SigmaCloudDataList::class.java, emptySet(), "dataList")

  /**
   * Capacity 46 is the exact text length: 21 + 24 + 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SigmaCloudDataListHeader").append(')')
    }

  override fun fromJson(reader: JsonReader): SigmaCloudDataListHeader {
    var dataList: SigmaCloudDataList? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            dataList = sigmaCloudDataListAdapter.fromJson(reader)
            // dataList is required, so an explicit JSON null throws unexpectedNull here; any other
            // keys are skipped.
            if (dataList == null) {
                throw Util.unexpectedNull("dataList", "dataList", reader)
            }
        }
        -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because the only field is required, no mask or reflected constructor is needed, and a
    // missing key throws missingProperty here.
    return SigmaCloudDataListHeader(
        dataList = dataList ?: throw Util.missingProperty("dataList", "dataList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SigmaCloudDataListHeader?) {
    // Writing a null header throws, because this adapter handles only non-null values.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataList")
    sigmaCloudDataListAdapter.toJson(writer, value.dataList)
    writer.endObject()
  }
}

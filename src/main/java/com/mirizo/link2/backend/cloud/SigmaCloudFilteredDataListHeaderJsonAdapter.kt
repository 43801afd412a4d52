/*
 * Converts between JSON and SigmaCloudFilteredDataListHeader using Moshi's streaming reader and
 * writer. fromJson walks the object's keys and hands the dataList value to the nested
 * SigmaCloudFilteredDataList adapter taken from the Moshi instance. It skips every other key and
 * builds the header only once the object is closed. toJson writes that single key back through the
 * same nested adapter.
 */
package com.mirizo.link2.backend.cloud

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SigmaCloudFilteredDataListHeaderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SigmaCloudFilteredDataListHeader>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataList")

  private val sigmaCloudFilteredDataListAdapter: JsonAdapter<SigmaCloudFilteredDataList> =
      moshi.adapter(SigmaCloudFilteredDataList::class.java, emptySet(), "dataList")

  override fun toString(): String = "GeneratedJsonAdapter(SigmaCloudFilteredDataListHeader)"

  override fun fromJson(reader: JsonReader): SigmaCloudFilteredDataListHeader {
    var dataList: SigmaCloudFilteredDataList? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for dataList fails at once, and a repeated key overwrites the earlier value.
        0 -> dataList = sigmaCloudFilteredDataListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataList", "dataList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing dataList key is reported only here, after the whole object has been read.
    return SigmaCloudFilteredDataListHeader(
        dataList = dataList ?: throw Util.missingProperty("dataList", "dataList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SigmaCloudFilteredDataListHeader?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataList")
    sigmaCloudFilteredDataListAdapter.toJson(writer, value_.dataList)
    writer.endObject()
  }
}

/*
 * Converts ChangelogResponse to and from JSON with Moshi through its single key, logList. Each
 * entry is parsed by the list adapter obtained from moshi, so this class only handles the outer
 * object: unknown keys are skipped, and a null or absent logList throws. An empty array gives an
 * empty list.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ChangelogResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChangelogResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("logList")

  /**
   * A parameterized type is needed because the list's element type is erased at runtime, and Moshi
   * would otherwise not know how to read the entries.
   */
  private val listOfChangelogSingeLogResponseAdapter:
      JsonAdapter<List<ChangelogSingeLogResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ChangelogSingeLogResponse::class.java), emptySet(), "logList")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("ChangelogResponse").append(')') }

  override fun fromJson(reader: JsonReader): ChangelogResponse {
    reader.beginObject()
    var logList: List<ChangelogSingeLogResponse>? = null
    var selectedName: Int = -1
    while (reader.hasNext()) {
      selectedName = reader.selectName(options)
      when (selectedName) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Example: {"logList":null} throws unexpectedNull here, while {} passes the loop and
        // throws missingProperty when the object is built.
        0 -> logList = listOfChangelogSingeLogResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("logList", "logList", reader)
      }
    }

    reader.endObject()

    return ChangelogResponse(
      logList = logList ?: throw Util.missingProperty("logList", "logList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangelogResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("logList")
    listOfChangelogSingeLogResponseAdapter.toJson(writer, value_.logList)

    writer.endObject()
  }
}

/*
 * Converts ChangelogSingeLogResponse to and from a JSON object with Moshi. fromJson reads the
 * object's keys in one pass, matches each against options by index and keeps the value in a local
 * variable. It builds the result only after endObject, so a missing required field is found at the
 * end. toJson writes the four fields in a fixed order. Both string adapters are taken from the
 * supplied Moshi once, at construction, and reused.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [ChangelogSingeLogResponse] with Moshi.
 */
public class ChangelogSingeLogResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangelogSingeLogResponse>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson test, so reordering this list swaps fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "changeLogText", "fileURL",
      "priority")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "fileURL")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ChangelogSingeLogResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ChangelogSingeLogResponse {
    var id: String? = null
    var changeLogText: String? = null
    var fileURL: String? = null
    var priority: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while an absent key is only caught
        // after the loop with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> changeLogText = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("changeLogText", "changeLogText", reader)

        // fileURL is the only field that may be null or missing and simply stays null.
        2 -> fileURL = nullableStringAdapter.fromJson(reader)

        3 -> priority = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("priority", "priority", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked only now, so a key appearing twice keeps its last value without
    // error.
    return ChangelogSingeLogResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        changeLogText = changeLogText ?: throw Util.missingProperty("changeLogText",
            "changeLogText", reader),
        fileURL = fileURL,
        priority = priority ?: throw Util.missingProperty("priority", "priority", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChangelogSingeLogResponse?) {
    // A null value is rejected here; a nullable value needs the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("changeLogText")
    stringAdapter.toJson(writer, value_.changeLogText)
    writer.name("fileURL")
    nullableStringAdapter.toJson(writer, value_.fileURL)
    writer.name("priority")
    stringAdapter.toJson(writer, value_.priority)
    writer.endObject()
  }
}

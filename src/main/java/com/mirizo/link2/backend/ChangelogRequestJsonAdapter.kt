/*
 * Converts ChangelogRequest to and from a JSON object with Moshi. fromJson matches each key
 * against the options table, passes each known value to one shared String adapter, skips unknown
 * keys, and builds the object only after the object closes, throwing if any of the three keys held
 * null or was absent. toJson writes the three keys in a fixed order and rejects a null value.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChangelogRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChangelogRequest>() {
  /**
   * Positions in this list must match the branch numbers 0, 1 and 2 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "appVersion",
      "language")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "platform")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ChangelogRequest").append(')') }

  override fun fromJson(reader: JsonReader): ChangelogRequest {
    reader.beginObject()
    var platform: String? = null
    var appVersion: String? = null
    var language: String? = null
    var selectedName: Int = -1
    while (reader.hasNext()) {
      // Returns the index of the key in options, or -1 for a key not listed.
      selectedName = reader.selectName(options)
      when (selectedName) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null throws unexpectedNull here, which differs from a missing key,
        // reported below as missingProperty.
        0 -> platform = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("platform", "platform", reader)
        1 -> appVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("appVersion", "appVersion", reader)
        // A repeated key overwrites the value read earlier, so the last one wins.
        2 -> language = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("language", "language", reader)
      }
    }

    reader.endObject()

    // Example: {"platform":"a","appVersion":"b"} leaves language null, so this throws
    // missingProperty for language.
    return ChangelogRequest(
      platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
      appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
      language = language ?: throw Util.missingProperty("language", "language", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangelogRequest?) {
    // A value wrapped with nullSafe writes JSON null instead of reaching this throw.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)

    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)

    writer.name("language")
    stringAdapter.toJson(writer, value_.language)

    writer.endObject()
  }
}

/*
 * Converts OpinionPollRequest to and from a flat JSON object of seven string fields. One string
 * adapter from Moshi serves every key. fromJson collects values into nullable locals while
 * scanning keys in any order, then builds the object only after the closing brace. toJson writes
 * the keys back in declaration order. An explicit null in any field throws at once, an absent
 * field throws once reading ends, and unrecognised keys are skipped so they do not stop decoding.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OpinionPollRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OpinionPollRequest>() {
  /**
   * selectName maps "platform" to 0 through "devices" to 6; the when branches in fromJson must use
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "appVersion",
      "language", "datetime", "country", "gender", "devices")

  /**
   * A single non-null String adapter is enough because every property has the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("OpinionPollRequest").append(')') }

  public override fun fromJson(reader: JsonReader): OpinionPollRequest {
    // Locals start null so the code can tell a key that never appeared from one that was read.
    var platform: String? = null
    var appVersion: String? = null
    var language: String? = null
    var datetime: String? = null
    var country: String? = null
    var gender: String? = null
    var devices: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Input order does not matter; for {"gender":"f","platform":"x",...}, index 5 is handled
      // before index 0.
      when (reader.selectName(options)) {
        0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        1 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "appVersion", reader)
        2 -> language = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("language",
            "language", reader)
        3 -> datetime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("datetime",
            "datetime", reader)
        4 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        5 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
            reader)
        6 -> devices = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices",
            "devices", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are checked top to bottom, so with both gender and devices missing, the gender
    // error is thrown and devices is never checked.
    return OpinionPollRequest(
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
        language = language ?: throw Util.missingProperty("language", "language", reader),
        datetime = datetime ?: throw Util.missingProperty("datetime", "datetime", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        devices = devices ?: throw Util.missingProperty("devices", "devices", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OpinionPollRequest?): Unit {
    // Null values are rejected; use nullSafe() when the request itself may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in declaration order and none is skipped, because every property is
    // non-null.
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("datetime")
    stringAdapter.toJson(writer, value_.datetime)
    writer.name("country")
    stringAdapter.toJson(writer, value_.country)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("devices")
    stringAdapter.toJson(writer, value_.devices)
    writer.endObject()
  }
}

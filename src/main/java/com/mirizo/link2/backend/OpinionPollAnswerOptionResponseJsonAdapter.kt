/*
 * Converts poll answer options between JSON objects and OpinionPollAnswerOptionResponse using
 * Moshi's streaming reader and writer. fromJson walks the object one key at a time, matches each
 * name against a fixed options table and hands the value to a per-type adapter that Moshi supplies
 * at construction. toJson writes the same four keys in a fixed order. All four properties are
 * required: an explicit JSON null fails at once, and a missing key fails after the object closes.
 * Unknown keys are skipped.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OpinionPollAnswerOptionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OpinionPollAnswerOptionResponse>() {
  /**
   * selectName returns the index in this list ("id"=0 through "type"=3), so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "position",
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * Shared by title and type, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OpinionPollAnswerOptionResponse").append(')') }

  public override fun fromJson(reader: JsonReader): OpinionPollAnswerOptionResponse {
    // Each local stays null until its key is read; if a key repeats, the later value overwrites
    // the earlier one.
    var id: Long? = null
    var title: String? = null
    var position: Int? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required keys are checked only after the object is fully consumed, so missingProperty
    // reports whichever one never appeared.
    reader.endObject()
    return OpinionPollAnswerOptionResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        position = position ?: throw Util.missingProperty("position", "position", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OpinionPollAnswerOptionResponse?): Unit {
    // A null value is rejected, so callers that write nullable options must wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

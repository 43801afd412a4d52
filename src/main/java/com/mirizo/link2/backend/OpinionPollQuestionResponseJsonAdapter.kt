/*
 * Converts a poll question between JSON and OpinionPollQuestionResponse, following the same
 * key-by-key loop as the other adapters. It differs in two ways. The title is nullable, so it
 * needs no null or missing check. The nested answer options are decoded by the list adapter that
 * Moshi resolves for their element type, which applies per-item rules. id, position and
 * answerOptionsList are required, and unknown keys are skipped.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class OpinionPollQuestionResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OpinionPollQuestionResponse>() {
  /**
   * The when branches in fromJson rely on this index order: "answerOptionsList" is index 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "position",
      "answerOptionsList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  /**
   * The nullable adapter lets title accept an explicit JSON null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "position")

  /**
   * Types.newParameterizedType builds the List<OpinionPollAnswerOptionResponse> type at runtime,
   * because a class literal cannot carry the element type Moshi needs to pick the item adapter.
   */
  private val listOfOpinionPollAnswerOptionResponseAdapter:
      JsonAdapter<List<OpinionPollAnswerOptionResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OpinionPollAnswerOptionResponse::class.java), emptySet(), "answerOptionsList")

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("OpinionPollQuestionResponse").append(')') }

  public override fun fromJson(reader: JsonReader): OpinionPollQuestionResponse {
    var id: Long? = null
    var title: String? = null
    var position: Int? = null
    var answerOptionsList: List<OpinionPollAnswerOptionResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // There is no throw here, so both JSON null and an absent key leave title as null.
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> position = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position",
            "position", reader)
        // An empty JSON array is accepted and yields an empty list; only null or absence fails.
        3 -> answerOptionsList =
            listOfOpinionPollAnswerOptionResponseAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("answerOptionsList", "answerOptionsList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OpinionPollQuestionResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title,
        position = position ?: throw Util.missingProperty("position", "position", reader),
        answerOptionsList = answerOptionsList ?: throw
            Util.missingProperty("answerOptionsList", "answerOptionsList", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OpinionPollQuestionResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("title")
    // The key is written even when title is null; whether the pair appears in the output depends
    // on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("position")
    intAdapter.toJson(writer, value_.position)
    writer.name("answerOptionsList")
    listOfOpinionPollAnswerOptionResponseAdapter.toJson(writer, value_.answerOptionsList)
    writer.endObject()
  }
}

/*
 * Converts an OpinionPollResponse to and from a JSON object with the keys "id" and
 * "questionsList". Reading fills local variables while it walks the object's keys, then builds the
 * response once the object is closed. Writing always emits both keys in a fixed order.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OpinionPollResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OpinionPollResponse>() {
  /**
   * The order of these names sets the index that selectName returns: 0 for "id" and 1 for
   * "questionsList". The when branches in fromJson depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "questionsList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val listOfOpinionPollQuestionResponseAdapter:
      JsonAdapter<List<OpinionPollQuestionResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OpinionPollQuestionResponse::class.java), emptySet(), "questionsList")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OpinionPollResponse").append(')') }

  /**
   * Both fields are required. An explicit JSON null fails at once with unexpectedNull, and a key
   * that is absent fails with missingProperty after endObject. If a key appears twice, the later
   * value wins.
   */
  override fun fromJson(reader: JsonReader): OpinionPollResponse {
    var id: Long? = null
    var questionsList: List<OpinionPollQuestionResponse>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = longAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            questionsList = listOfOpinionPollQuestionResponseAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("questionsList", "questionsList", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra server fields don't stop
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OpinionPollResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        questionsList = questionsList ?: throw Util.missingProperty("questionsList",
            "questionsList", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OpinionPollResponse?) {
    // A null value is rejected here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("questionsList")
    listOfOpinionPollQuestionResponseAdapter.toJson(writer, value.questionsList)
    writer.endObject()
  }
}

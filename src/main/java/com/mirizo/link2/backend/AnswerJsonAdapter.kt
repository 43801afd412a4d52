/*
 * Converts Answer objects to and from JSON objects with Moshi. Reading keeps each known field in a
 * nullable local and skips unknown names along with their values. It builds the Answer only after
 * the closing brace, so an absent id fails there, while an explicit null id fails as soon as it is
 * read. Writing emits all three names in a fixed order, including value when it is null.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [Answer].
 */
class AnswerJsonAdapter(moshi: Moshi) : JsonAdapter<Answer>() {
    /**
     * The index order here drives the when branches in fromJson: 0 is questionId, 1 is optionId
     * and 2 is value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("questionId", "optionId", "value")
    /**
     * Shared by questionId and optionId.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "questionId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun toString() = "GeneratedJsonAdapter(Answer)"

    override fun fromJson(reader: JsonReader): Answer {
        var questionId: Long? = null
        var optionId: Long? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for an id throws at once rather than leaving the id unset.
                0 -> questionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("questionId", "questionId", reader)
                1 -> optionId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("optionId", "optionId", reader)
                // A null value is accepted and stored as is.
                2 -> value = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // -1 means a name that is not in options; the name and the value are both
                    // skipped so the reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a name repeats, the last value read wins; an absent id throws here, for example
        // {"optionId":2} fails on questionId.
        return Answer(
            questionId = questionId ?: throw Util.missingProperty("questionId", "questionId", reader),
            optionId = optionId ?: throw Util.missingProperty("optionId", "optionId", reader),
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: Answer?) {
        // Null input is rejected; to write null, wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("questionId"); longAdapter.toJson(writer, value.questionId)
        writer.name("optionId"); longAdapter.toJson(writer, value.optionId)
        writer.name("value"); nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}

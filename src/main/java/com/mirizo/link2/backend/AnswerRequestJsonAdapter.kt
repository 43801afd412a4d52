/*
 * Converts AnswerRequest objects to and from JSON with Moshi, using six required fields. fromJson
 * fills nullable locals as names arrive in any order. It throws at once on an explicit null and
 * throws at the end for any absent field. Nested answers pass through a List<Answer> adapter
 * obtained from Moshi, which hands each element to whatever Answer adapter Moshi supplies.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JsonAdapter for [AnswerRequest].
 */
class AnswerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AnswerRequest>() {
    /**
     * Positions 0 to 5 match the when branches in fromJson; reordering one without the other
     * assigns values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("opinionPollId", "platform", "country", "gender", "devices", "answerList")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "opinionPollId")
    /**
     * One non-null String adapter serves platform, country, gender and devices.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "platform")
    /**
     * Built from a parameterized List<Answer> type so that Moshi resolves the element type; the
     * raw List class would lose it.
     */
    private val listOfAnswerAdapter: JsonAdapter<List<Answer>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Answer::class.java), emptySet(), "answerList"
    )

    override fun toString() = "GeneratedJsonAdapter(AnswerRequest)"

    override fun fromJson(reader: JsonReader): AnswerRequest {
        var opinionPollId: Long? = null
        var platform: String? = null
        var country: String? = null
        var gender: String? = null
        var devices: String? = null
        var answerList: List<Answer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> opinionPollId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("opinionPollId", "opinionPollId", reader)
                1 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform", "platform", reader)
                2 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                3 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                4 -> devices = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devices", "devices", reader)
                // An empty array is accepted; only a JSON null list throws.
                5 -> answerList = listOfAnswerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("answerList", "answerList", reader)
                -1 -> {
                    // Unknown names are skipped together with their whole value, including nested
                    // arrays and objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, a body without gender throws here, after the whole object has been
        // consumed.
        return AnswerRequest(
            opinionPollId = opinionPollId ?: throw Util.missingProperty("opinionPollId", "opinionPollId", reader),
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            country = country ?: throw Util.missingProperty("country", "country", reader),
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            devices = devices ?: throw Util.missingProperty("devices", "devices", reader),
            answerList = answerList ?: throw Util.missingProperty("answerList", "answerList", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AnswerRequest?) {
        // Accepts non-null values only; wrap the adapter with nullSafe() to write null.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("opinionPollId"); longAdapter.toJson(writer, value.opinionPollId)
        writer.name("platform"); stringAdapter.toJson(writer, value.platform)
        writer.name("country"); stringAdapter.toJson(writer, value.country)
        writer.name("gender"); stringAdapter.toJson(writer, value.gender)
        writer.name("devices"); stringAdapter.toJson(writer, value.devices)
        // Every field is written every time, in declared order, with answerList last.
        writer.name("answerList"); listOfAnswerAdapter.toJson(writer, value.answerList)
        writer.endObject()
    }
}

/*
 * Serializes and parses NewsTrackerRequest with Moshi. Both fields are mandatory. fromJson keeps
 * each field in a nullable local and rejects an explicit JSON null as soon as it is read. After
 * the object closes, it rejects any field that never appeared. toJson writes newsId, then
 * isFirstClick.
 */
package com.mirizo.link2.backend

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewsTrackerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NewsTrackerRequest>() {

    /**
     * Index 0 is newsId and index 1 is isFirstClick, matching the branches in fromJson.
     */
    private val options = JsonReader.Options.of("newsId", "isFirstClick")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),"newsId")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isFirstClick")

    override fun toJson(writer: JsonWriter, value_: NewsTrackerRequest?) {
        if (value_ == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("newsId")
        longAdapter.toJson(writer, value_.newsId)
        writer.name("isFirstClick")
        booleanAdapter.toJson(writer, value_.isFirstClick)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): NewsTrackerRequest {
        var newsId: Long? = null
        var isFirstClick: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    newsId = longAdapter.fromJson(reader)
                    if (newsId == null) {
                        throw Util.unexpectedNull("newsId", "newsId", reader)
                    }
                }
                1 -> {
                    isFirstClick = booleanAdapter.fromJson(reader)
                    if (isFirstClick == null) {
                        throw Util.unexpectedNull("isFirstClick", "isFirstClick", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"newsId":3} passes this check but fails the next one for isFirstClick.
        if (newsId == null) {
            throw Util.missingProperty("newsId", "newsId", reader)
        }
        if (isFirstClick == null) {
            throw Util.missingProperty("isFirstClick", "isFirstClick", reader)
        }
        // Both locals are known to be non-null after the checks, so they pass as Long and Boolean.
        return NewsTrackerRequest(newsId, isFirstClick)
    }

    override fun toString(): String = "GeneratedJsonAdapter(NewsTrackerRequest)"
}
